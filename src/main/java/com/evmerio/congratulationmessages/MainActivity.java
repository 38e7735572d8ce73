package com.evmerio.congratulationmessages;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The grid of message pages and, after a tap on one, that page's messages with their pictures and
 * stars. Back from the messages returns to the grid; Back from the grid sets exitbool, so the
 * splash screen shows its exit prompt.
 */
public class MainActivity extends AppCompatActivity {

	public static boolean exitbool = false;
	/** Set by FavoriteActivity on Back, so the shown stars are read again. */
	public static boolean check_paused = false;
	/** The page last tapped in the grid. */
	public static int pos = 0;
	/** Where message pictures are fetched from; read from the image_url setting. */
	public static String image_url = "";
	public static Typeface face1;
	/** 1 on xlarge screens, 2 on large ones, 0 on others. */
	public static int screen_size;
	/** Screen width in pixels. */
	public static int sw;

	private static final int[] pageImages = {R.drawable.page1, R.drawable.page2, R.drawable.page3,
			R.drawable.page4, R.drawable.page5, R.drawable.page6};

	DataBaseHelper basehelper;
	GridView gridView;
	RecyclerView messagesView;
	ImageLoader imgloader;
	ArrayList<String> titles;
	ArrayList<String> msgs, msgIds, favs, images;
	String pageTitle, pageUrl;
	int pageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		image_url = getString(R.string.image_url);
		face1 = Typeface.createFromAsset(getAssets(), "fonts/JosefinSlab-SemiBold.ttf");
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		sw = metrics.widthPixels;
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		screen_size = size == Configuration.SCREENLAYOUT_SIZE_XLARGE ? 1
				: size == Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 0;

		basehelper = new DataBaseHelper(getApplicationContext());
		try {
			basehelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imgloader = new ImageLoader(getApplicationContext());

		titles = basehelper.getSubCategory();
		ArrayList<Integer> gimg = new ArrayList<>();
		for (int i = 0; i < titles.size(); i++) {
			gimg.add(pageImages[i % pageImages.length]);
		}
		gridView = findViewById(R.id.grid);
		gridView.setAdapter(new GridAdapter(this, gimg, titles));
		gridView.setOnItemClickListener((parent, view, position, id) -> showPage(position));

		messagesView = findViewById(R.id.messages);
		messagesView.setLayoutManager(new LinearLayoutManager(this));
	}

	/** Lists the messages of the page at this grid position. */
	void showPage(int position) {
		pos = position;
		pageTitle = titles.get(position);
		pageId = basehelper.getpage_id(pageTitle);
		msgs = basehelper.getMessages(pageId);
		msgIds = basehelper.getMessagesId(pageId);
		favs = basehelper.getFavorite(pageId);
		images = basehelper.getMessageImage(pageId);
		pageUrl = basehelper.getUrl(pageId);
		messagesView.setAdapter(new MessageAdapter());
		gridView.setVisibility(View.GONE);
		messagesView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (check_paused) {
			check_paused = false;
			// FavoriteActivity replaced the database file: the next query opens the new one.
			basehelper.close();
			if (messagesView.getVisibility() == View.VISIBLE) {
				favs = basehelper.getFavorite(pageId);
				messagesView.getAdapter().notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (messagesView.getVisibility() == View.VISIBLE) {
			messagesView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		} else {
			exitbool = true;
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_favorites) {
			startActivity(new Intent(this, FavoriteActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The picture url of a message, for this screen and FavoriteActivity. For example, a message
	 * "12" of the page "Wedding" with pg_url "wedding" gives image_url +
	 * "Wedding/uploads/12-wedding.jpg". Hosts without ".com", or on amazonaws, drop the "/uploads"
	 * segment.
	 */
	static String pictureUrl(String title, String id, String pageUrl) {
		if (image_url.contains(".com") && !image_url.contains("amazonaws")) {
			return image_url + title + "/uploads/" + id + "-" + pageUrl + ".jpg";
		}
		return image_url + title + "/" + id + "-" + pageUrl + ".jpg";
	}

	class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.page_message, parent, false));
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, int position) {
			final String id = msgIds.get(position);
			holder.txtview.setText(Html.fromHtml(msgs.get(position)));
			if (images.get(position).equals("1")) {
				holder.msgimg.setVisibility(View.VISIBLE);
				imgloader.DisplayImage(pictureUrl(pageTitle, id, pageUrl), holder.msgimg, Integer.parseInt(id));
			} else {
				holder.msgimg.setImageDrawable(null);
				holder.msgimg.setVisibility(View.GONE);
			}
			holder.imgfav.setImageResource(favs.get(position).equals("1") ? R.drawable.stars1 : R.drawable.inactive);
			holder.imgfav.setOnClickListener(v -> {
				int row = holder.getAdapterPosition();
				int favorite = favs.get(row).equals("1") ? 0 : 1;
				basehelper.updateFavorite(favorite, Integer.parseInt(msgIds.get(row)));
				favs.set(row, String.valueOf(favorite));
				notifyItemChanged(row);
			});
		}

		@Override
		public int getItemCount() {
			return msgIds.size();
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			final TextView txtview;
			final ImageView msgimg, imgfav;

			ViewHolder(View v) {
				super(v);
				txtview = v.findViewById(R.id.quotestxt);
				msgimg = v.findViewById(R.id.imgmsg);
				imgfav = v.findViewById(R.id.favimg);
				txtview.setTypeface(face1);
			}
		}
	}
}
