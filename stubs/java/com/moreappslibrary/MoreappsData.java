package com.moreappslibrary;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Stand-in for the more-apps loader library, which is not a published package: a small working
 * replacement, written from SplashActivity's calls. getXMLString fetches the list at a URL off the
 * main thread, downloads every icon into the app's files folder, and only then reports the data
 * loaded through getVAlBool.
 *
 * The list format is this stand-in's own:
 * <pre>
 * &lt;apps&gt;
 *   &lt;app name="App name" icon="app1.png" link="store link" campaign="Campaign"&gt;long description&lt;/app&gt;
 * &lt;/apps&gt;
 * </pre>
 * An icon's address is its file name resolved against the list's URL; the icon is stored under
 * that file name, which getIcon returns.
 */
public class MoreappsData {
	private static final String TAG = "MoreappsData";
	private final Context context;
	private final ArrayList<String> appName = new ArrayList<>(), icon = new ArrayList<>(),
			appLink = new ArrayList<>(), longDescription = new ArrayList<>(), campaignName = new ArrayList<>();
	private String listUrl;
	private volatile boolean loaded = false;
	private volatile boolean closed = false;

	public MoreappsData(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Starts loading the list at {@code url}. {@code type} names the picture each entry brings
	 * ("icon"); the four counts that follow are not used by this stand-in.
	 */
	public void getXMLString(Context context, String url, String type, int a, int b, int c, int d) {
		listUrl = url;
		new Thread(() -> {
			try {
				parse(url);
				downloadIcons();
				loaded = !closed;
			} catch (Exception e) {
				Log.e(TAG, "more-apps list not loaded: " + e);
			}
		}).start();
	}

	/** Fetches the icons again, for a list whose icon files went missing: a new request. */
	public void DownloadImageAgain(String type) {
		closed = false;
		new Thread(() -> {
			try {
				downloadIcons();
			} catch (Exception e) {
				Log.e(TAG, "icons not loaded: " + e);
			}
		}).start();
	}

	/** Stops the loader: a load still running reports nothing, until DownloadImageAgain asks again. */
	public void CloseParserMA() {
		closed = true;
	}

	public boolean getVAlBool() {
		return loaded;
	}

	public ArrayList<String> getAppName() {
		return appName;
	}

	public ArrayList<String> getIcon() {
		return icon;
	}

	public ArrayList<String> getAppLink() {
		return appLink;
	}

	public ArrayList<String> getLongDescription() {
		return longDescription;
	}

	public ArrayList<String> getCampaignName() {
		return campaignName;
	}

	private void parse(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = connection.getInputStream()) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("app")) {
					appName.add(parser.getAttributeValue(null, "name"));
					icon.add(parser.getAttributeValue(null, "icon"));
					appLink.add(parser.getAttributeValue(null, "link"));
					campaignName.add(parser.getAttributeValue(null, "campaign"));
					longDescription.add(parser.nextText().trim());
				}
			}
		} finally {
			connection.disconnect();
		}
	}

	/** Downloads each icon; one that fails is logged and left missing. */
	private void downloadIcons() throws Exception {
		for (String name : new ArrayList<>(icon)) {
			if (closed) {
				return;
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(new URL(listUrl), name).openConnection();
			File file = new File(context.getFilesDir(), name);
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
			} catch (Exception e) {
				Log.e(TAG, "icon " + name + " not loaded: " + e);
			} finally {
				connection.disconnect();
			}
		}
	}
}
