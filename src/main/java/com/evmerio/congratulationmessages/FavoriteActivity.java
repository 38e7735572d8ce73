/*
 * Shows the user's favourite messages, read from the local database into index-aligned lists, in a
 * RecyclerView driven by the inner RecyclerAdapter. Each row can unmark the favourite, copy or
 * share the text, and share or save its picture, and each action logs a Flurry and Google
 * Analytics event. Star taps only record unmarkPending and favpos; onBackPressed later consumes
 * them. The handlers pass results through shared fields: msg2 holds the composed share text, and
 * url and favs feed saveImage. Ads run alongside: a native banner loads first, and the standard
 * banner is requested only when it fails.
 */
package com.evmerio.congratulationmessages;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ironsource.mediationsdk.IronSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for the favourites screen; the list fields are filled once in onCreate, and the adapter
 * keeps references to the same list objects.
 */
public class FavoriteActivity extends AppCompatActivity {

	AdLoader adLoader;
	DataBaseHelper basehelper;
	File shfile;
	RecyclerView recyclerview;
	TextView ifNoFavoriteMessage;
	/**
	 * Parallel lists, one entry per favourite at the same index: favid holds numeric ids as
	 * strings, favmsg the HTML message text and favimg a picture flag whose value picks the row
	 * type.
	 */
	ArrayList<String> favmsg = new ArrayList<>(), favid = new ArrayList<>(),
			favimg = new ArrayList<>(), pg_id = new ArrayList<>();
	ArrayList<String> category = new ArrayList<>();
	public static String image_url = "";
	public ImageLoader imgloader;
	public RecyclerView.Adapter Radapter;
	Context mcontext;
	ImageView image;
	public Typeface face1, face2;
	private int favImageFlag;
	/**
	 * Set to true in onBackPressed just before finishing; static so it can be read after this
	 * instance is gone.
	 */
	public static boolean backpressed;
	AdRequest adRequest;
	String url, msg2, link = "https://play.google.com/store/apps/details?id=com.evmerio.congratulationmessages",
			appname = "Congratulation Messages";
	int width, height;
	public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 111;
	/**
	 * Either 0 or 1: a star tap sets 1, and onBackPressed turns it back to 0 after applying the
	 * unmark to favid.
	 */
	int unmarkPending=0;
	/**
	 * Adapter position of the most recent star tap; read only when unmarkPending is 1.
	 */
	static int favpos;

	public static final String AD_UNIT_ID = MyApplication.AD_UNIT_ID_BANNER;
	/**
	 * The banner view created in onCreate; the lifecycle methods resume, pause and destroy it.
	 */
	public static AdView adView;
	Activity activity;
	// Tracker class for Google analytics.
	public static Tracker mTracker;

	// The page title and page url of each favourite, index for index with favid; its picture URL
	// is built from them.
	ArrayList<String> subcat = new ArrayList<>(), pageurl = new ArrayList<>();
	/**
	 * Both handles open the same "MYPREFERENCE" file, so the two editors write to one store.
	 */
	static SharedPreferences sharedPreferences, sharedPreferencesAds;
	static SharedPreferences.Editor editor, editorAds;
	private NativeAd nativeAd;

	/**
	 * cat is the subcategory at MainActivity.pos; favs holds the subcategory of the last save tap
	 * and is read by saveImage for its analytics event.
	 */
	static String cat, favs;



	/**
	 * Order matters here: the content view must be set before any findViewById call, and the
	 * database must be created before the favourite lists are read.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//***********

		activity = this;

		System.gc();

		//**************

		super.onCreate(savedInstanceState);
		// Every view lookup below depends on this layout.
		setContentView(R.layout.activity_favorite);

		//********** Shared Preference Initialization ********************

		sharedPreferences = getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
		sharedPreferencesAds = getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
		editorAds = sharedPreferencesAds.edit();
		editor = sharedPreferences.edit();

		//****** Interstitial Ad*************************

		if (activity != null) {
			// An interstitial is requested on entry; onBackPressed requests one again on exit.
			InterstitialAds.displayInterstitial(activity);
		}

		// Obtain the shared Tracker instance.
		MyApplication application = (MyApplication) getApplication();
		// Stored in a static field so the adapter's click handlers can send events through it.
		mTracker = application.getTracker();

		basehelper = new DataBaseHelper(getApplicationContext());

		// face1 styles the title, the row text and the row buttons.
		face1 = Typeface.createFromAsset(getAssets(), "fonts/JosefinSlab-SemiBold.ttf");

		face2 = Typeface.createFromAsset(getAssets(), "fonts/JosefinSlab-Regular.ttf");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// A blank title plus a custom view lets the title use the asset font instead of the
		// default action bar text.
		getSupportActionBar().setTitle(" ");

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.action_bar_title, null);
		getSupportActionBar().setCustomView(v);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		TextView title = v.findViewById(R.id.action_bar_title);
		title.setText(getResources().getString(R.string.favorites));

		title.setTypeface(face1);

		ifNoFavoriteMessage = findViewById(R.id.no_favorite_text);

		// The text size follows the screen size class: xlarge gives 32 for the title and 35 for
		// the empty message, large gives 28 and 30, and every other size gives 22 and 22.
		if ((getApplicationContext().getResources()
				.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			title.setTextSize(32);
			ifNoFavoriteMessage.setTextSize(35);
		}  else if ((getApplicationContext().getResources()
				.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_LARGE) {
			title.setTextSize(28);
			ifNoFavoriteMessage.setTextSize(30);
		} else  {

			title.setTextSize(22);
			ifNoFavoriteMessage.setTextSize(22);
		}

		// A failure here is only printed, so the reads below still run against whatever database
		// exists.
		try {
			basehelper.createDataBase();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		new Async().execute();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		this.width = displaymetrics.widthPixels;
		this.height = displaymetrics.heightPixels;

		recyclerview = findViewById(R.id.favlist);
		image = findViewById(R.id.imgmsg);
		recyclerview.setHasFixedSize(true);
		// Each of these reads returns a new list that replaces the field's initial empty list.
		favid = basehelper.getFavoriteMessagesid();
		Log.e("favid", "" + favid);
		favmsg = basehelper.getFavoriteMessages();
		Log.e("favMsg", "" + favmsg);
		favimg = basehelper.getfavImage();
		Log.e("favi", "" + favimg);
		category = basehelper.getSubCategory();
		// MainActivity.pos must be a valid index into the subcategory list, or get throws and
		// onCreate fails.
		cat = category.get(MainActivity.pos);

		// subcat and pageurl are built to match favid index for index, because the adapter's
		// analytics calls and picture URLs read them by position. Each id must parse as an int,
		// or parseInt throws NumberFormatException and onCreate fails.
		for (int i = 0; i < favid.size(); i++) {

			subcat.add(i, basehelper.getFavSubcat(Integer.parseInt(favid.get(i))));
			pageurl.add(i, basehelper.getFavPageurl(Integer.parseInt(favid.get(i))));
		}

		// An empty favourites list shows the explanatory text; otherwise the text is removed from
		// the layout.
		if (favid.size()==0){
			ifNoFavoriteMessage.setVisibility(View.VISIBLE);
		} else {
			ifNoFavoriteMessage.setVisibility(View.GONE);
		}

		// The adapter receives the same favid object that onBackPressed later edits, so that edit
		// shows up on the next bind.
		Radapter = new RecyclerAdapter(getApplicationContext(),
				favid, favmsg, favimg, cat, url);
		recyclerview.setAdapter(Radapter);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerview.setLayoutManager(layoutManager);

		//************ Banner Ad **********************************************

		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		final LinearLayout add = findViewById(R.id.adsLayout);

		if (isNetworkAvailable()){
			add.addView(adView);
		}

		add.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		//************ Native Banner Ad **********************************************

		// Instantiate an AdLoader.Builder object with the native banner AdUnitId.
		AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.AD_UNIT_ID_NATIVE_BANNER);

		final FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);

		builder.forNativeAd(
				new NativeAd.OnNativeAdLoadedListener() {
					// OnNativeAdLoadedListener implementation.
					@Override
					public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
						// You must call destroy on old ads when you are done with them,
						// otherwise you will have a memory leak.
						if (nativeAd != null) {
							// A newly loaded native ad replaces the previous one, so the old one
							// is destroyed first to release its resources.
							nativeAd.destroy();
						}
						nativeAd = unifiedNativeAd;


						// The ad layout is filled in, put into the placeholder in place of any
						// earlier ad, and the banner container is hidden so that only one ad
						// shows.
						NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);


						populateNativeAdView_Banner(unifiedNativeAd, adView);


						frameLayout.setVisibility(View.VISIBLE);
						frameLayout.removeAllViews();
						frameLayout.addView(adView);

						add.setVisibility(View.GONE);
						Log.e("NATIVE", "onAppInstallAdLoaded ");
					}

				});

		// If the native ad fails, the standard banner is loaded with the same request. adRequest
		// is already set at that point, because Req_Admob assigns it before calling loadAd.
		AdListener adListener =
				new AdListener() {
					@Override
					public void onAdFailedToLoad(LoadAdError errorCode) {

						Log.e("&&&&&&nat  " + errorCode, "failed");

						adView.loadAd(adRequest);
					}

				};

		// The loader must be built before Req_Admob runs, since Req_Admob calls loadAd on it.
		adLoader = builder.withAdListener(adListener).build();


		Req_Admob();

		// The banner container shows only after a banner loads and hides when a load fails, so a
		// failed banner leaves no empty strip.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError errorCode) {
				// Code to be executed when an ad request fails.
				Log.e("&&&&Ban", "Failed");

				add.setVisibility(View.GONE);

				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdOpened() {
				// Code to be executed when an ad opens an overlay that
				// covers the screen.
				super.onAdOpened();
			}

			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.

				add.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}

		});

		// With no network the container stays hidden, because the banner was never added to it.
		if (isNetworkAvailable() == false) {

			add.setVisibility(View.GONE);
		}

	}

	/**
	 * Starts a Flurry session that onStop ends, so every event logged while the screen is visible
	 * falls inside a session.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		new FlurryAgent.Builder()
				.build(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onStartSession(this);

	}


	/**
	 * Resumes the banner and IronSource, matching the pause calls in onPause.
	 */
	@Override
	public void onResume() {
		if (adView != null) {
			adView.resume();
		}
		IronSource.onResume(this);

		super.onResume();
	}

	@Override
	public void onPause() {

		if (adView != null) {
			adView.pause();
		}
		IronSource.onPause(this);
		super.onPause();
	}

	@Override
	public void onDestroy() {

		if (adView != null) {
			adView.destroy();
		}
		if (nativeAd != null) {
			nativeAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);

	}

	/**
	 * Copies msg2, the text last composed by a share handler, to the clipboard with its HTML
	 * removed. Honeycomb and later use ClipData; older releases use the legacy text clipboard.
	 */
	public void copyText() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Gets a handle to the clipboard service.
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
					getSystemService(Context.CLIPBOARD_SERVICE);

			// Creates a new text clip to put on the clipboard
			ClipData clip = ClipData.newPlainText(getApplicationContext().getResources().getString(R.string.label),Html.fromHtml(msg2));

			// Set the clipboard's primary clip.
			clipboard.setPrimaryClip(clip);
			Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.ClipboardCopied), Toast.LENGTH_SHORT)
					.show();
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
					getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData.newPlainText(getApplicationContext().getResources().getString(R.string.textlabel),
					getApplicationContext().getResources().getString(R.string.textclip));
			clipboard.setText(Html.fromHtml(msg2));
			Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.ClipboardCopied), Toast.LENGTH_SHORT)
					.show();
		}

	}



	/**
	 * Returns true only when there is an active network and it reports itself connected; no active
	 * network gives null and so false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	// Saves the image of the given url to the public pictures folder
	private void saveImage(String url,int id) throws IOException {

		// Gets the bitmap for this url and id from ImageLoader; the caller has already checked
		// that the image is cached. For id 42 the file is named "42.jpeg" on Android 10 and later,
		// and "42.jpg" on older releases.
		imgloader = new ImageLoader(getApplicationContext());
		Bitmap bitmap = imgloader.getBitmap(url, id);


		String name = id+".jpeg";

		// Relative path under the shared pictures folder, for example Pictures/<app name>.
		String path = Environment.DIRECTORY_PICTURES + "/" + getApplicationContext().getResources().getString(R.string.app_name);
		Uri uri;


		// On Android 10 and later the image goes through MediaStore under RELATIVE_PATH, which
		// needs no storage permission; this matches checkAndRequestPermissions returning true
		// there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {


			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			values.put(MediaStore.Images.Media.RELATIVE_PATH, path);

			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			ContentResolver resolver = getApplicationContext().getContentResolver();

			// A null uri means the insert failed; it is turned into an IOException that propagates
			// to the caller.
			uri = resolver.insert(uri, values);

			if(uri ==null) {
				try {
					throw new IOException("Failed .............");
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}

			OutputStream stream = null;
			try {
				// An open failure is only printed and leaves stream null, which the null check
				// below turns into a thrown IOException.
				stream = resolver.openOutputStream(uri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			if(stream ==null) {
				Log.e("Stream", "Stream is null");
				try {
					throw new IOException("Failed .............");
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}

			// Encodes as JPEG at quality 95. The stream is closed before the result is checked,
			// and a false result is thrown as IOException, so no success toast appears.
			boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
			stream.close();
			if(!compressed) {
				Log.e("Stream", "reached false");

				try {
					throw new IOException("Failed .............");
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}
			Toast.makeText(this,getApplicationContext().getString(R.string.ImageSave), Toast.LENGTH_LONG).show();

		} else {

			File file  = null;
			// The public directory already includes the app folder, and the app name is appended
			// once more, for example Pictures/<app name>/<app name>.
			String file_path = Environment.getExternalStoragePublicDirectory(path).getAbsolutePath() + "/" + getApplicationContext().getResources().getString(R.string.app_name);
			File dir = new File(file_path);
			if(!dir.exists())
				dir.mkdirs();
			file = new File(dir, id+".jpg");

			try {
				FileOutputStream fOut = new FileOutputStream(file);
				// Encoded as PNG here; the quality argument has no effect for PNG. A failed
				// encoding is not reported as saved.
				boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
				fOut.close();
				if (!compressed)
					throw new IOException("Failed .............");

				// Asks the media scanner to index the new file so that the gallery lists it.
				MediaScannerConnection.scanFile(getApplicationContext(),
						new String[] { file.toString() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
								Log.d("appname",
										"image is saved in gallery and gallery is refreshed.");
							}
						});
				Toast.makeText(this,getApplicationContext().getString(R.string.ImageSave), Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
		}
		//**************** Flurry Analytics ******************************************


		Map<String, String> articleParams = new HashMap<String, String>();
		// Records the save under the favs subcategory; the save handler sets favs before calling
		// this method.
		articleParams.put(getApplicationContext().getResources().getString(R.string.favsaveimage), favs);
		FlurryAgent.logEvent(getApplicationContext().getResources().getString(R.string.favsaveimage), articleParams);

		// Google analytics

		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory(getApplicationContext().getResources().getString(R.string.favsaveimage))
				.setAction(favs)
				.build());
		Log.e("Flurry", "" + getApplicationContext().getResources().getString(R.string.favsaveimage) + "  " + favs);


	}

	/**
	 * No menu resource is inflated, so the action bar shows only the home-up button.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home-up button goes through onBackPressed, so the interstitial and the pending
		// unmark are handled the same way as on the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		if (activity != null) {
			InterstitialAds.displayInterstitial(activity);
		}

		// unmarkPending is 1 only after a star tap on this screen. favpos holds the last tapped
		// row, so at most one row, the most recent, gets its id set to "0" here.
		if (unmarkPending==1){
			favid.set(favpos, "0");
			unmarkPending--;
		}
		// Sets static flags that other screens read, then finishes this screen directly instead of
		// calling the default back handling.
		MainActivity.check_paused=true;
		backpressed=true;
		finish();

	}


	private class Async extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}

	//****************** Native Banner Ad Implementation ******************************

	private void populateNativeAdView_Banner(NativeAd nativeAd, NativeAdView adView) {
		// Set the ad assets.
		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		// Each asset view is registered first so the get*View calls below return it. The ad SDK
		// needs these registrations to attribute clicks.
		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
		adView.setPriceView(adView.findViewById(R.id.appinstall_price));
		adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));


		// The headline is guaranteed to be in every NativeAd.
		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

		// These assets aren't guaranteed to be in every NativeAd, so it's important to
		// check before trying to display them.
		if (nativeAd.getCallToAction() == null) {
			// A missing call to action or price or rating leaves an invisible view that still
			// takes its space; a missing icon is removed from the layout with GONE.
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			if (adView.getCallToActionView() != null) {
				adView.getCallToActionView().setVisibility(View.VISIBLE);
				((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
			}
		}

		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			if (adView.getIconView() != null) {
				((ImageView) adView.getIconView()).setImageDrawable(
						nativeAd.getIcon().getDrawable());
				adView.getIconView().setVisibility(View.VISIBLE);
			}
		}



		if (nativeAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			if (adView.getPriceView() != null) {
				adView.getPriceView().setVisibility(View.VISIBLE);
				((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
			}
		}

		if (nativeAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			if (adView.getStarRatingView() != null) {
				((RatingBar) adView.getStarRatingView()).setRating(
						nativeAd.getStarRating().floatValue());
				adView.getStarRatingView().setVisibility(View.VISIBLE);
			}
		}

		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad.
		adView.setNativeAd(nativeAd);
	}
	//******************************************************************************
	void Req_Admob() {


		// Builds the one request that the native loader and the fallback banner both use, then
		// starts the native load.
		adRequest = new AdRequest.Builder().build();


		adLoader.loadAd(adRequest);

	}

	/**
	 * Binds one favourite per row. It keeps its own references to the id, message and picture-flag
	 * lists, and reads the outer activity's subcat, pageurl, basehelper and mTracker by position.
	 */
	public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
		ArrayList<String> favmsg, favid, favimg;
		private String pg_url, cat;
		Context context;
		ImageLoader imgloader;
		LayoutInflater inflater = null;
		Button btn;

		/**
		 * Each adapter creates its own ImageLoader for the row pictures and the share and save
		 * handlers.
		 */
		private RecyclerAdapter(Context ct, ArrayList<String> i, ArrayList<String> m, ArrayList<String> im, String c, String p) {


			favid = i;
			favmsg = m;
			favimg = im;
			context = ct;
			cat = c;
			pg_url = p;

			imgloader = new ImageLoader(context);
		}

		/**
		 * Returns 0 for a text-only row and 1 for a row with a picture. The test is contains("0"),
		 * so "0" gives 0, "1" gives 1, and "10" also gives 0.
		 */
		@Override public int getItemViewType(int position) {
			if (favimg.get(position).contains("0")){
				return 0;
			}else {
				return 1;
			}
		}

		// Create new views (invoked by the layout manager)
		@Override
		public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// create a new view
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.messages_list, parent, false);

			// Both view types inflate the same layout; they differ only in how onBindViewHolder
			// fills it.
			ViewHolder vh = new ViewHolder(v);

			return vh;
		}

		// Replace the contents of a view (invoked by the layout manager)
		@Override
		public void onBindViewHolder(final ViewHolder holder, int position) {
			// Listeners are set again on every bind and capture this bind's position, so each tap
			// acts on the row as it was when bound.
			final String msg = this.favmsg.get(position);

			Log.e("favmsg", msg);

			holder.txtview.setText(Html.fromHtml(msg));
			// Sets an initial star from the picture flag; the favourite check near the end of this
			// method overrides it.
			if (Integer.parseInt(this.favimg.get(position)) == 0) {
				holder.imgfav.setImageResource(R.drawable.inactive);
			} else {
				holder.imgfav.setImageResource(R.drawable.stars1);
			}

			// A star tap clears the favourite in the database at once, but favid keeps the row
			// until onBackPressed sets its id to "0", so the list does not shift while the screen
			// is open.
			holder.imgfav.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The clicked view is the star itself, so this lookup returns the same view.
					ImageView image = v.findViewById(R.id.favimg);
					image.setTag(holder.imgfav.getTag());
					try {
						basehelper.createDataBase();
					} catch (IOException e) {
						e.printStackTrace();
					}

					favImageFlag = Integer.parseInt(favimg.get(position));
					image.setImageResource(R.drawable.inactive);
					// Writes 0 for this id, which removes it from the ids that
					// getFavoriteMessagesid returns on the next bind.
					basehelper.updateFavorite(0, Integer.parseInt(favid.get(position)));
					Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.Unmarked), Toast.LENGTH_SHORT).show();

					favpos=position;
					unmarkPending=1;

					Log.e("Fav position", "...." + position);
				}
			});

			// Picture rows load their image by URL and id. Text rows shrink the image view to 0 by
			// 0; RecyclerView reuses holders only within the same view type, so this shrink stays
			// in text-row holders.
			if (getItemViewType(position)==1) {

				// The share and save handlers build the URL with the same rule, so their cache
				// checks look up the same key the display used.
				String url = MainActivity.pictureUrl(subcat.get(position), favid.get(position), pageurl.get(position));

				Log.e("url",""+url);
				this.imgloader.DisplayImage(url, holder.msgimg, Integer.parseInt(favid.get(position)));
			}else if(getItemViewType(position)==0){
				holder.msgimg.setImageDrawable(null);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.msgimg.getLayoutParams();
				params.height = 0;
				params.width = 0;

				holder.msgimg.getLayoutParams().height = 0;
				holder.msgimg.getLayoutParams().width = 0;
			}
			// Copies this row's message, HTML removed, as plain text, then logs the copy under the
			// row's subcategory.
			holder.copytext.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {

					// Gets a handle to the clipboard service.
					ClipboardManager clipboard = (ClipboardManager) getApplicationContext()
							.getSystemService(Context.CLIPBOARD_SERVICE);

					// Creates a new text clip to put on the clipboard
					ClipData clip = ClipData.newPlainText(
							getApplicationContext().getResources().getString(R.string.label),
							Html.fromHtml(favmsg.get(position)));

					clipboard.setPrimaryClip(clip);

					Toast.makeText(getApplicationContext(),
							getApplicationContext().getResources().getString(R.string.ClipboardCopied),
							Toast.LENGTH_SHORT).show();

					//**************** Flurry Analytics ***********************************************
					Map<String, String> articleParams = new HashMap<String, String>();
					articleParams.put(getApplicationContext().getResources().getString(R.string.favcopytext), subcat.get(position));
					FlurryAgent.logEvent(getApplicationContext().getResources().getString(R.string.favcopytext), articleParams);

					Log.e("Flurry", getApplicationContext().getResources().getString(R.string.copytext) + "  " + subcat.get(position));

					// Google analytics

					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory(getApplicationContext().getResources().getString(R.string.favcopytext))
							.setAction(subcat.get(position))
							.build());

				}
			});

			// The shared text is the message without HTML, followed by blank lines, the
			// R.string.such text and the store link. It is kept in msg2, which copyText also
			// reads.
			holder.sharetxt.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {

					String msg = Html.fromHtml(favmsg.get(position)).toString();
					msg2 = msg + "\n" + Html
							.fromHtml("<br><br>" + getApplicationContext().getResources().getString(R.string.such) + "<br>" + link);
					Intent i = new Intent();
					i.setAction(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_SUBJECT, "Congratulation Messages");
					i.putExtra(Intent.EXTRA_TEXT, msg2);
					startActivity(
							Intent.createChooser(i, getApplicationContext().getResources().getString(R.string.sharevia)));

					Map<String, String> articleParams = new HashMap<String, String>();
					articleParams.put("Fav Share Text", subcat.get(position));
					FlurryAgent.logEvent("Fav Share Text", articleParams);
					// Google analytics

					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Fav Share Text")
							.setAction(subcat.get(position))
							.build());

					Log.e("Flurry", "Fav Share Text" + "  " + subcat.get(position));

				}
			});

			// Sharing a picture needs the permission check to pass and the image to be cached. A
			// network connection is also required even when the image is already cached; otherwise
			// a retry dialog is shown.
			holder.shareimage.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {

					// On releases before Android 10 without permission, this requests it and
					// returns false, so the tap does nothing and must be repeated after the user
					// grants it.
					if (checkAndRequestPermissions()) {

						String url = MainActivity.pictureUrl(subcat.get(position), favid.get(position), pageurl.get(position));

						Log.e("URL", " " + url);

						if (imgloader.getCacheImage(url) == false) {
							Toast.makeText(getApplicationContext(), "Please try again after few seconds",
									Toast.LENGTH_LONG).show();
						} else {

							if (isNetworkAvailable() == true) {
								try {
									Bitmap image = imgloader.getBitmap(url, Integer.parseInt(favid.get(position)));

									FileOutputStream fos = null;

									// The copy is written to the app-specific pictures folder as
									// <id>.jpg, overwriting any earlier copy for the same id, and
									// is exposed through FileProvider rather than as a file path.
									shfile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), favid.get(position) + ".jpg");

									try {
										fos = new FileOutputStream(shfile);
										image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
										try {
											fos.flush();
											fos.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									} catch (FileNotFoundException e) {
										e.printStackTrace();
										Toast.makeText(getApplicationContext(), "Go to settings and allow storage permission for this app \"Congratulation Messages\"", Toast.LENGTH_LONG).show();
									}

									String msg = Html.fromHtml(favmsg.get(position)).toString();
									msg2 = msg + "\n" + Html.fromHtml("<br><br>" + getApplicationContext().getResources().getString(R.string.such) + "<br>" + link);
									// The authority string must match a FileProvider declared for
									// this app, or getUriForFile throws and the catch below ends
									// the share.
									Uri fileUri = FileProvider.getUriForFile(
											FavoriteActivity.this,
											"com.evmerio.congratulationmessages.provider",
											shfile);

									Intent i = new Intent();
									i.setAction(Intent.ACTION_SEND);
									i.setType("image/*");
									i.putExtra(Intent.EXTRA_SUBJECT, appname);
									i.putExtra(Intent.EXTRA_STREAM, fileUri);
									i.putExtra(Intent.EXTRA_TEXT, msg2);
									startActivity(Intent
											.createChooser(i, getApplicationContext().getResources().getString(R.string.sharevia)));


									Map<String, String> articleParams = new HashMap<String, String>();
									articleParams.put("fav Share Image ", subcat.get(position));
									FlurryAgent.logEvent("fav Share Image ", articleParams);

									//Google analytics

									mTracker.send(new HitBuilders.EventBuilder()
											.setCategory("fav Share Image")
											.setAction(subcat.get(position))
											.build());


									Log.e("Flurry", "" + getApplicationContext().getResources().getString(R.string.shareimage) + "  " + "fav Share Image");
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(FavoriteActivity.this);
								builder.setTitle(getApplicationContext().getResources().getString(R.string.errror));
								builder.setMessage(getApplicationContext().getResources().getString(R.string.error));

								builder.setCancelable(false)
										.setPositiveButton(getApplicationContext().getResources().getString(R.string.retry),
												new DialogInterface.OnClickListener() {
													// The retry repeats the write and the share if the
													// network is back. This intent carries the picture
													// but no message text, and uses a fixed chooser
													// title.
													@Override
													public void onClick(DialogInterface dialog, int id) {

														if (isNetworkAvailable() == true) {

															try {

																Log.e("URL ", "/////////   " + url);
																Bitmap image = imgloader.getBitmap(url,
																		Integer.parseInt(favid.get(position)));
																FileOutputStream fos = null;

																shfile = new File(
																		context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
																		favid.get(position) + ".jpg");

																try {
																	fos = new FileOutputStream(shfile);
																	image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
																	try {
																		fos.flush();
																		fos.close();
																	} catch (IOException e) {
																		e.printStackTrace();
																	}
																} catch (FileNotFoundException e) {
																	e.printStackTrace();
																	Toast.makeText(getApplicationContext(), "Go to settings and allow storage permission for this app \"Congratulation Messages\"", Toast.LENGTH_LONG).show();
																}

																Uri imageuri = FileProvider.getUriForFile(
																		FavoriteActivity.this,
																		"com.evmerio.congratulationmessages.provider",
																		shfile);
																Intent i = new Intent();
																i.setAction(Intent.ACTION_SEND);
																i.setType("image/*");
																i.putExtra(Intent.EXTRA_SUBJECT, appname);
																i.putExtra(Intent.EXTRA_STREAM, imageuri);
																startActivity(Intent.createChooser(i, "Share via..."));
															} catch (Exception e) {
																e.printStackTrace();
															}
														} else {

															Toast.makeText(FavoriteActivity.this,
																	getApplicationContext().getResources().getString(R.string.error),
																	Toast.LENGTH_SHORT).show();
														}
													}

												}).setNegativeButton(getApplicationContext().getResources().getString(R.string.cancel),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int id) {
														dialog.cancel();
													}
												});

								AlertDialog alert = builder.create();
								alert.show();
							}

						}
					}
				}
			});

			holder.saveimage.setOnClickListener(new View.OnClickListener() {
				// Sets the outer url and favs fields before calling saveImage, which reads favs
				// for its analytics. A cached image is saved directly; an uncached one gives a
				// toast when online, or a retry dialog when offline.
				@Override public void onClick(View view) {

					// Same permission rule as the share handler: on older releases the first tap
					// may only trigger the request.
					if (checkAndRequestPermissions()) {

						url = MainActivity.pictureUrl(subcat.get(position), favid.get(position), pageurl.get(position));

						Log.e("saveonclick", "...");

						//  *********** Flurry Analytics *************************

						favs = subcat.get(position);

						try {

							if (imgloader.getCacheImage(url) == true) {

								try {
									saveImage(url,Integer.parseInt(favid.get(position)));
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							else {

								if (isNetworkAvailable() == true) {
									// The cache is checked a second time here, so this path saves
									// only if the image became cached since the first check.
									if (imgloader.getCacheImage(url) == true) {

										try {
											saveImage(url,Integer.parseInt(favid.get(position)));
										} catch (IOException e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(getApplicationContext(), "Please try again after few seconds",
												Toast.LENGTH_LONG).show();
									}
								}

								else {
									AlertDialog.Builder builder = new AlertDialog.Builder(FavoriteActivity.this);
									builder.setTitle(getApplicationContext().getResources().getString(R.string.errror));
									builder.setMessage(getApplicationContext().getResources().getString(R.string.error));

									builder.setCancelable(false)
											.setPositiveButton(getApplicationContext().getResources().getString(R.string.retry),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int id) {

															// The retry rebuilds the URL and saves only if the
															// network is back and the image is cached; otherwise
															// it shows a toast.
															if (isNetworkAvailable() == true) {

																url = MainActivity.pictureUrl(subcat.get(position), favid.get(position), pageurl.get(position));

																Log.e("URL ", "/////////   " + url);

																if (imgloader.getCacheImage(url) == true) {

																	try {
																		saveImage(url,Integer.parseInt(favid.get(position)));
																	} catch (IOException e) {
																		e.printStackTrace();
																	}
																} else {
																	Toast.makeText(getApplicationContext(),
																			"Please try again after few seconds", Toast.LENGTH_LONG)
																			.show();
																}
															}

															else {

																Toast.makeText(FavoriteActivity.this,
																		getApplicationContext().getResources().getString(R.string.error),
																		Toast.LENGTH_SHORT).show();

															}
														}
													}).setNegativeButton(getApplicationContext().getResources().getString(R.string.cancel),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int id) {
															dialog.cancel();
														}
													});

									AlertDialog alert = builder.create();
									alert.show();
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});


			// Picture rows show the image area and the share-picture button; text rows hide the
			// image area and make both picture buttons invisible.
			if (getItemViewType(position)==1) {
				holder.rel2.setVisibility(View.VISIBLE);
				holder.shareimage.setVisibility(View.VISIBLE);
			}else {
				holder.rel2.setVisibility(View.GONE);
				holder.saveimage.setVisibility(View.INVISIBLE);
				holder.shareimage.setVisibility(View.INVISIBLE);
			}
			// This runs after the favimg check above and overrides it. The star is inactive for an
			// id that onBackPressed set to "0", or that the database no longer marks, so a row
			// unmarked here stays inactive when it is bound again.
			if (Integer.parseInt(favid.get(position)) == 0
					|| !basehelper.getFavoriteMessagesid().contains(favid.get(position))) {
				holder.imgfav.setImageResource(R.drawable.inactive);
			} else {
				holder.imgfav.setImageResource(R.drawable.stars1);

			}
			// Sets the message text again after the star has been chosen.
			holder.txtview.setText(Html.fromHtml(msg));
		}

		// Return the size of your dataset (invoked by the layout manager)
		@Override
		public int getItemCount() {

			// The row count comes from favid, so favmsg, favimg, subcat and pageurl must be at
			// least as long or binding throws.
			return favid.size();
		}

		/**
		 * Looks up each row's views once per holder, so binds only fill in values and listeners.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			// each data item is just a string in this case
			public ImageView msgimg;
			public TextView txtview;
			public LinearLayout linear;
			public Button shareimage;
			public ImageView saveimage;
			public ImageView copytext;
			public ImageView imgfav;
			public Button sharetxt;
			public RelativeLayout rel, rel2;

			public ViewHolder(View v) {
				super(v);

				msgimg = v.findViewById(R.id.imgmsg);
				txtview = v.findViewById(R.id.quotestxt);
				linear = v.findViewById(R.id.msgitm);
				shareimage = v.findViewById(R.id.sharebtnimg);
				// After super, itemView is the same view as v.
				saveimage = itemView.findViewById(R.id.saveimg);
				copytext = itemView.findViewById(R.id.copytext);
				imgfav = v.findViewById(R.id.favimg);
				sharetxt = v.findViewById(R.id.sharetxt);
				rel = v.findViewById(R.id.retext);
				rel2 = v.findViewById(R.id.reimg);


				// The activity's face1 must be loaded before any holder is created; onCreate loads
				// it before the adapter exists.
				txtview.setTypeface(face1);
				shareimage.setTypeface(face1);
				sharetxt.setTypeface(face1);
			}
		}

		/**
		 * On Android 10 and later it returns true without checking, since saveImage then uses
		 * MediaStore. On older releases it returns true only if write storage is already granted;
		 * otherwise it starts a permission request and returns false.
		 */
		public boolean checkAndRequestPermissions() {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

				return true;
			}

			int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

			List<String> listPermissionsNeeded = new ArrayList<>();

			if (writePermission != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}

			if (!listPermissionsNeeded.isEmpty()) {
				ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
				return false;
			}

			return true;
		}

		/**
		 * Request code passed with the storage permission request.
		 */
		public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
	}
}
