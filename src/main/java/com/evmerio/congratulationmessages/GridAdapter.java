/*
 * Fills a grid of categories: each cell shows the drawable at gimg's position and the label at
 * stext's position. The cell count comes from stext alone, so gimg must be at least as long.
 * Inflated cells are reused through a ViewHolder stored as the view's tag. Font and text size are
 * set only when a cell is first inflated, while text, image and height are set on every call.
 */
package com.evmerio.congratulationmessages;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

	private Context c;
	private LayoutInflater inflater = null;
	ViewHolder holder;
	private ArrayList<String> stext, stext2;
	ImageView imageview;
	private Context context;
	int width, height;
	ArrayList<Integer> gimg;

	public GridAdapter(Context c, ArrayList<Integer> gimg, ArrayList<String> stext) {

		this.c = c;
		this.gimg = gimg;
		this.stext = stext;
		inflater = LayoutInflater.from(c);
		context = c;

	}

	@Override
	public int getCount() {
		Log.e("stext.sixe", "......"+stext.size());
		return stext.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself rather than a data item.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
 
		Log.e("Total Collection",".....".concat(stext+""));
		if (convertView == null) {

			holder = new ViewHolder();

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.grid_items, null);

			holder.image = convertView.findViewById(R.id.gridimage);

			holder.gridtext = convertView.findViewById(R.id.gridtext);

			holder.gridtext.setTypeface(MainActivity.face1);

			holder.gridtext.setTextSize(26);
			// Text size follows MainActivity.screen_size: 1 gives 30, 2 gives 26, and any other
			// value gives 17, so the 26 set just before is always replaced.
			if (MainActivity.screen_size == 1) {
				holder.gridtext.setTextSize(30);

			} else if (MainActivity.screen_size == 2) {
				holder.gridtext.setTextSize(26);

			} else {
				holder.gridtext.setTextSize(17);
			}

			// Tags record the position at inflation time only, so a reused cell keeps the position
			// it was first built for.
			holder.image.setTag(Integer.valueOf(position));
			holder.gridtext.setTag(Integer.valueOf(position));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String text = stext.get(position);

		// The two general headings keep their full text; other labels drop the prefix, so
		// "Congratulations Birthday" becomes "Birthday".
		if (text.equalsIgnoreCase("Congratulations Messages") ||
				text.equalsIgnoreCase("Congratulations Quotes")) {
			holder.gridtext.setText(text);

		} else {
			text = text.replace("Congratulations ", "");
			holder.gridtext.setText(text);
		}

		imageview = holder.image;
		imageview.setImageResource(gimg.get(position));
		// Image height is a third of MainActivity.sw, for example 360 when it is 1080.
		imageview.getLayoutParams().height = MainActivity.sw / 3;

		return convertView;
	}

	class ViewHolder {

		public TextView gridtext;
		public ImageView image;

	}

}
