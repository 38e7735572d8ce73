/*
 * Drives FavoriteActivity the way a user reaches it, through MainActivity's menu, with pictures
 * served by a StubServer reading stubs/server. Each test marks favourites through its own
 * DataBaseHelper before MainActivity opens. It then checks the favourite list, the star shared
 * with MainActivity across the database replacement, and copying, sharing and saving of text and
 * pictures. It also checks the interstitial on Back and which of the native ad and the banner
 * fills the screen.
 */
package com.evmerio.congratulationmessages;

import static com.evmerio.congratulationmessages.MainActivityTest.star;
import static com.evmerio.congratulationmessages.TestHost.nextStarted;
import static com.evmerio.congratulationmessages.TestHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
	/**
	 * Started on port 80 for each test and stopped in tearDown. Its requests list records the
	 * paths the pictures were fetched from.
	 */
	private StubServer server;
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		TestHost.start();
		server = new StubServer(new File("stubs/server"), 80);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		TestHost.finish();
	}

	/** Marks these messages, then opens the favourites from MainActivity's menu. */
	private FavoriteActivity open(int... favourites) throws Exception {
		// The marks are written before MainActivity opens. Its onCreate calls createDataBase
		// again, which keeps them, as DataBaseHelperTest checks.
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
		helper.createDataBase();
		for (int id : favourites) {
			helper.updateFavorite(1, id);
		}
		main = TestHost.openMain();
		return openFromMenu();
	}

	private FavoriteActivity openFromMenu() {
		// The click runs onOptionsItemSelected, which starts FavoriteActivity. nextStarted hands
		// back that intent, so the activity is built from the intent MainActivity sent.
		shadowOf(main.get()).clickMenuItem(R.id.action_favorites);
		return Robolectric.buildActivity(FavoriteActivity.class, nextStarted()).setup().get();
	}

	private static RecyclerView list(FavoriteActivity favorites) {
		return favorites.findViewById(R.id.favlist);
	}

	/** The first row, once its picture has arrived. */
	private static View rowWithPicture(FavoriteActivity favorites) throws Exception {
		View row = row(list(favorites), 0);
		// ImageLoader decodes on its own threads and posts the bitmap to the main thread, so the
		// row is ready only once settle sees a drawable.
		TestHost.settle(() -> ((ImageView) row.findViewById(R.id.imgmsg)).getDrawable() != null);
		return row;
	}

	private static Intent shared(Intent chooser) {
		// The share buttons start a chooser, and the SEND intent itself rides in its EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void listsExactlyTheFavouritesAcrossDatabaseReplacement() throws Exception {
		// Messages 4 and 10 lie on different pages, so the list spans pages, and favid keeps them
		// in that order.
		FavoriteActivity favorites = open(4, 10);
		assertEquals(2, list(favorites).getAdapter().getItemCount());
		assertEquals(java.util.Arrays.asList("4", "10"), favorites.favid);
		assertEquals(View.GONE, favorites.ifNoFavoriteMessage.getVisibility());
	}

	@Test
	public void showsTheEmptyTextWithoutFavourites() throws Exception {
		FavoriteActivity favorites = open();
		assertEquals(0, list(favorites).getAdapter().getItemCount());
		assertEquals(View.VISIBLE, favorites.ifNoFavoriteMessage.getVisibility());
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void eachFavouritePictureLoadsFromItsOwnPage() throws Exception {
		FavoriteActivity favorites = open(1, 9);
		rowWithPicture(favorites);
		// The tall h1200dp screen lets the second row be laid out too.
		View second = row(list(favorites), 1);
		TestHost.settle(() -> ((ImageView) second.findViewById(R.id.imgmsg)).getDrawable() != null);
		// Favourite 1 is on the Messages page and 9 on the Wedding page. Each path is the title,
		// the id and that page's pg_url, with no "/uploads": the form pictureUrl gives when
		// image_url lacks ".com" or names amazonaws.
		assertTrue(server.requests.contains("/Congratulations Messages/1-congratulations-messages.jpg"));
		assertTrue(server.requests.contains("/Congratulations Wedding/9-wedding.jpg"));
	}

	@Test
	public void theStarUnmarksAndMainActivityShowsItAfterBack() throws Exception {
		main = TestHost.openMain();
		RecyclerView messages = main.get().findViewById(R.id.messages);
		TestHost.tapPage(main.get(), 5);
		// Page 5 is Congratulations Wedding, page id 4, and its row 1 is message 10. That message
		// becomes the only favourite and so row 0 of the favourite list.
		row(messages, 1).findViewById(R.id.favimg).performClick();
		FavoriteActivity favorites = openFromMenu();
		View row = row(list(favorites), 0);
		row.findViewById(R.id.favimg).performClick();
		assertEquals("Unmarked", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.inactive, star(row));
		// The favourite list's star writes through FavoriteActivity's own helper; index 1 of page
		// 4 is message 10.
		assertEquals("0", favorites.basehelper.getFavorite(4).get(1));

		favorites.onBackPressed();
		// Back set check_paused, so this onResume closes MainActivity's helper and rereads the
		// stars. Row 1 turns inactive without a new tap.
		main.pause().resume();
		assertEquals(R.drawable.inactive, star(row(messages, 1)));
		row(messages, 0).findViewById(R.id.favimg).performClick();
		// A fresh helper reads the file on disk. It shows that MainActivity's next star tap, on
		// message 9, lands in the database FavoriteActivity put in place.
		assertEquals("1", new DataBaseHelper(favorites).getFavorite(4).get(0));
	}

	@Test
	public void copyAndShareTextCarryTheMessage() throws Exception {
		FavoriteActivity favorites = open(1);
		View row = row(list(favorites), 0);
		ClipboardManager clipboard = favorites.getSystemService(ClipboardManager.class);
		// Copy puts only the message text on the clipboard. Share adds a line break after it,
		// includes R.string.such and ends with the activity's link. copyText also ends with the
		// link.
		row.findViewById(R.id.copytext).performClick();
		assertEquals("Congratulations on your success!\nYou earned every bit of it.",
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(favorites.getString(R.string.ClipboardCopied), ShadowToast.getTextOfLatestToast());

		row.findViewById(R.id.sharetxt).performClick();
		Intent send = shared(nextStarted());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("Congratulations on your success!\nYou earned every bit of it.\n"));
		assertTrue(text.contains(favorites.getString(R.string.such)));
		assertTrue(text.endsWith(favorites.link));

		favorites.copyText();
		String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(copied.startsWith("Congratulations on your success!") && copied.endsWith(favorites.link));
	}

	@Test
	public void shareImageSendsTheCachedPictureThroughTheFileProvider() throws Exception {
		FavoriteActivity favorites = open(1);
		// Message 1's cached picture is written as 1.jpg under the external Pictures directory. It
		// is shared as a content uri of the app's FileProvider authority.
		rowWithPicture(favorites).findViewById(R.id.sharebtnimg).performClick();
		Intent send = shared(nextStarted());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.evmerio.congratulationmessages.provider", stream.getAuthority());
		assertTrue(stream.getPath().endsWith("/1.jpg"));
		assertTrue(new File(favorites.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "1.jpg").length() > 0);
	}

	@Test
	public void shareImageBeforeThePictureArrivesAsksToTryAgain() throws Exception {
		// With the server down the picture never reaches the cache, so the button only shows a
		// toast and starts nothing.
		server.stop();
		FavoriteActivity favorites = open(1);
		row(list(favorites), 0).findViewById(R.id.sharebtnimg).performClick();
		assertEquals("Please try again after few seconds", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		// Restarted so that tearDown stops a running server.
		server = new StubServer(new File("stubs/server"), 80);
	}

	@Test
	public void saveImageWritesTheCachedPictureToMediaStore() throws Exception {
		FavoriteActivity favorites = open(1);
		// The save goes through the ContentResolver, which Robolectric records as an insert.
		rowWithPicture(favorites).findViewById(R.id.saveimg).performClick();
		assertEquals(favorites.getString(R.string.ImageSave), ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(favorites.getContentResolver()).getInsertStatements().isEmpty());
	}

	@Test
	public void saveImageWithoutPictureOrNetworkOffersRetry() throws Exception {
		server.stop();
		FavoriteActivity favorites = open(1);
		// With neither a cached picture nor an active network, the save shows an AlertDialog
		// instead of writing anything.
		shadowOf(favorites.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		row(list(favorites), 0).findViewById(R.id.saveimg).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		server = new StubServer(new File("stubs/server"), 80);
	}

	@Test
	public void backShowsAnInterstitialAndTellsMainActivity() throws Exception {
		FavoriteActivity favorites = open();
		// The interstitial is already loaded when the screen opens, so Back can show it at once.
		// Back also sets check_paused for MainActivity's onResume and sets the backpressed flag.
		assertNotNull(InterstitialAds.interstitial);
		favorites.onBackPressed();
		assertEquals(favorites, FullScreenAd.lastShownOn);
		assertTrue(MainActivity.check_paused);
		assertTrue(FavoriteActivity.backpressed);
		assertTrue(favorites.isFinishing());
	}

	@Test
	public void nativeAdFillsThePlaceholderAndHidesTheBanner() throws Exception {
		FavoriteActivity favorites = open();
		FrameLayout placeholder = favorites.findViewById(R.id.fl_adplaceholder);
		assertEquals(View.VISIBLE, placeholder.getVisibility());
		NativeAdView ad = (NativeAdView) placeholder.getChildAt(0);
		// The ad's headline fills its view. The call-to-action, price and stars stay INVISIBLE,
		// keeping their space, and the banner layout is GONE while the native ad shows.
		assertEquals("Stand-in ad", ((TextView) ad.findViewById(R.id.appinstall_headline)).getText().toString());
		assertEquals(View.INVISIBLE, ad.findViewById(R.id.appinstall_call_to_action).getVisibility());
		assertEquals(View.INVISIBLE, ad.findViewById(R.id.appinstall_price).getVisibility());
		assertEquals(View.INVISIBLE, ad.findViewById(R.id.appinstall_stars).getVisibility());
		assertEquals(View.GONE, favorites.findViewById(R.id.adsLayout).getVisibility());
	}

	@Test
	public void aFailedNativeAdLoadsTheBannerInstead() throws Exception {
		AdRequest.failNextLoads(2); // the screen's interstitial, then its native ad
		FavoriteActivity favorites = open();
		// Idling lets the failed native load's callback run. It hides the placeholder and puts the
		// static adView into adsLayout.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, favorites.findViewById(R.id.fl_adplaceholder).getVisibility());
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.adsLayout).getVisibility());
		assertEquals(FavoriteActivity.adView, ((LinearLayout) favorites.findViewById(R.id.adsLayout)).getChildAt(0));
	}

	@Test
	public void withoutNetworkTheBannerIsHidden() throws Exception {
		AdRequest.failNextLoads(3); // offline, the interstitial, native ad and banner all fail
		// Offline, the banner layout ends up hidden and gets no child, unlike the failed-native
		// case above, where the banner fills it.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		FavoriteActivity favorites = open();
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout banner = favorites.findViewById(R.id.adsLayout);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(0, banner.getChildCount());
	}
}
