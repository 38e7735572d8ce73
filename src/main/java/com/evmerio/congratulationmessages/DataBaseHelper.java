/*
 * Ships a prebuilt SQLite file of congratulation messages from assets and answers queries over it.
 * createDataBase first reads the ids of favorite messages from any existing file, deletes that
 * file, copies the asset in its place and writes those favorites back, so favorites survive each
 * replacement. The getters read the pageinfo, messagedetail and messages tables through the
 * helper's connection, kept in mDataBase. Several getters close that connection when done, and the
 * next call reopens it through getReadableDatabase. Pages are linked to messages by pg_id and
 * msg_id in messagedetail.
 */
package com.evmerio.congratulationmessages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

	private static String TAG = "DataBaseHelper";
	/**
	 * Set by each constructor call to the app's databases folder; checkDataBase and copyDataBase
	 * build the file path from it.
	 */
	private static String DB_PATH = "";
	private static String DB_NAME = "congrats.db";
	/**
	 * The file that checkDataBase tests and deletes; it is static, so all helper instances share
	 * it.
	 */
	static File dbFile;

	private SQLiteDatabase mDataBase;
	private final Context mContext;
	/**
	 * Ids of messages with favorite=1, collected by checkDataBase before the file is deleted and
	 * written back by createDataBase after the copy.
	 */
	ArrayList<String> mid;

	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the
	 * application assets and resources.
	 */
	public DataBaseHelper(Context context) {

		// Version 1 with empty onCreate and onUpgrade: the schema and rows come only from the
		// copied asset.
		super(context, DB_NAME, null, 1);
		this.mContext = context;

		// Both branches name the app's databases folder; from API 17 on, the path is built from
		// the app's dataDir.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
		} else {
			DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
		}
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own database,
	 * restoring the previously saved favorites.
	 * */
	public void createDataBase() throws IOException {

		// checkDataBase deletes the file before returning, so it normally returns false and the
		// asset is copied on every call; only a file that could not be deleted skips the copy.
		if (!checkDataBase()) {
			try {
				// Opening and closing through the helper creates the databases folder and an empty
				// file, which copyDataBase then overwrites; a failure here is ignored and the copy
				// is still attempted.
				this.getReadableDatabase();

				this.close();
			} catch (Exception ex) {

			}
			try {
				copyDataBase();
				Log.e(TAG, "createDatabase database created");
			} catch (IOException mIOException) {
				// A failed copy becomes an Error instead of a return value, because every later
				// query needs the asset's tables.
				throw new Error("ErrorCopyingDataBase");
			}
			try{
			// Writes favorite=1 back for each saved id, one update per id. Any exception is
			// swallowed, including when no earlier file existed and mid was never filled, so the
			// restore is best-effort.
			for(int i=0;i<mid.size();i++){
				ContentValues values = new ContentValues();
				values.put("favorite", 1);


					mDataBase = this.getWritableDatabase();

                try {
                    mDataBase.update("messages", values, "msg_id="+mid.get(i), null);
                } catch (Exception e) {}

			}
			}catch (Exception e){
				
			}

		}



	}



	private boolean checkDataBase() {

		// Favorites are captured only when a database file already exists; a failed query leaves
		// mid partly or wholly empty.
		dbFile = new File(DB_PATH + DB_NAME);
		if (dbFile.exists()) {

			try{
				mid=new ArrayList<String>();
				mDataBase = this.getReadableDatabase();
                try {
                    Cursor cr = mDataBase.rawQuery("select msg_id from messages where favorite=1", null);
                    while (cr.moveToNext()) {
                        String id = cr.getString(0);
                        Log.e("id", id + "");
                        mid.add(id);
                    }
                    cr.close();
                } catch (Exception e) {}
                mDataBase.close();
			}catch (Exception e){
				
			}
		}
		// The file is deleted whether or not it existed, so the result reports whether deletion
		// failed. For example, an existing file that deletes normally gives false, which triggers
		// a fresh copy.
		dbFile.delete();

		return dbFile.exists();
	}

	/**
	 * Streams the asset of the same name into the databases folder in 1024-byte chunks, replacing
	 * any file at that path.
	 */
	private void copyDataBase() throws IOException {

		InputStream mInput = mContext.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;

		OutputStream mOutput = new FileOutputStream(outFileName);

		byte[] mBuffer = new byte[1024];
		int mLength;
		// read returns -1 at end of stream, which ends the loop; a zero-length read would also end
		// it.
		while ((mLength = mInput.read(mBuffer))>0) {
			mOutput.write(mBuffer, 0, mLength);
		}

		mInput.close();
		mOutput.flush();
		mOutput.close();
	}


	public boolean openDataBase() throws SQLException {

		// CREATE_IF_NECESSARY makes an empty database when the file is missing, so a true result
		// does not prove the tables exist.
		mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		return mDataBase != null;
	}


	/**
	 * Closes the connection kept in mDataBase before closing the helper itself, since the getters
	 * keep reassigning that field.
	 */
	@Override
	public synchronized void close() {

		if(mDataBase != null)
			mDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}


	/**
	 * Returns the last value of the ascending distinct section list, which is the highest section.
	 * With sections "A" and "B" the result is "B"; with no rows it is the empty string.
	 */
	public String getCategory(){																// To get the last section/category
		mDataBase = this.getReadableDatabase();
		String category = "";
		Cursor cursor = mDataBase.rawQuery("select distinct section from pageinfo order by section asc", null);
		while (cursor.moveToNext()) {
			category = cursor.getString(0);
		}
		cursor.close();
		return category ;
	}
	

	/**
	 * Every distinct page title, sorted ascending.
	 */
	public ArrayList<String> getSubCategory() {												// TO get all page title
		ArrayList<String> category = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		Cursor cursor = mDataBase.rawQuery("select distinct pg_title from pageinfo order by pg_title asc", null);
		while (cursor.moveToNext()) {
			category.add(cursor.getString(0));

		}
		cursor.close();
		return category;
	}

	/**
	 * Returns one message count per page of the given section, as strings in cursor order. For
	 * example, a section whose two pages hold 3 and 5 messages gives "3" and "5". The logged text
	 * inlines sec, while the executed query binds it as a parameter.
	 */
	public ArrayList getMessagesCount(String sec) {								// get message details count section wise
		ArrayList cat = new ArrayList();
		mDataBase = this.getReadableDatabase();
		Cursor cursor = mDataBase.rawQuery("select count(msg_id) from messagedetail "
				+ "where pg_id IN(select p.pg_id from pageinfo p where section="
				+ "?" + ") " + "group by pg_id ", new String[]{sec});

		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			cat.add(name);

		}
		Log.e("getMessagecount", "select count(msg_id) from messagedetail "
				+ "where pg_id IN(select p.pg_id from pageinfo p where section="
				+ sec + ") " + "group by pg_id");

		Log.e("RESULT", " " + cat);
		cursor.close();
		return cat;
	}

	/**
	 * Image values of every message linked to the page through messagedetail, in the order SQLite
	 * returns them.
	 */
	public ArrayList<String> getMessageImage(int category_id) {							//  get Image using page id
		ArrayList<String> category = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();

		Cursor cursor = mDataBase.rawQuery("SELECT image FROM messages WHERE msg_id IN (SELECT msg_id FROM messagedetail WHERE pg_id="+category_id+")", null);
		while (cursor.moveToNext()) {
			category.add(cursor.getString(0));
		}
		cursor.close();
		return category;
	}

	/**
	 * Message ids are returned as strings, not ints.
	 */
	public ArrayList getMessagesId(int category_id) {									// get message id using page id
		ArrayList cat = new ArrayList();
		mDataBase = this.getReadableDatabase();
		Cursor cursor = mDataBase.rawQuery("SELECT distinct msg_id FROM messages WHERE msg_id IN (SELECT msg_id FROM messagedetail WHERE pg_id="+category_id+")", null);
		while (cursor.moveToNext()) {
			cat.add(cursor.getString(0));
		}
		cursor.close();
		return cat;
	}

	/**
	 * DISTINCT applies to the message text, so two messages with identical text give one entry.
	 */
	public ArrayList<String> getMessages(int category_id) {								// get messages using page id
		ArrayList<String> category = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		Cursor cursor = mDataBase
				.rawQuery("SELECT distinct msg FROM messages WHERE msg_id IN (SELECT msg_id FROM messagedetail WHERE pg_id="+category_id+")", null);
		while (cursor.moveToNext()) {
			category.add(cursor.getString(0));

		}
		cursor.close();
		return category;
	}

	/**
	 * The last matching row wins, parsed as an int; when no page has this title the result stays
	 * 0. The shared connection is closed afterwards.
	 */
	public int getpage_id(String name) {													// get page id using page name
		mDataBase = this.getReadableDatabase();
		int subcat = 0;
		Cursor cursor = mDataBase.rawQuery("select distinct pg_id from pageinfo where pg_title =?",
				new String[]{name});
		while (cursor.moveToNext()) {
			subcat = Integer.parseInt(cursor.getString(0));

		}
		mDataBase.close();
		cursor.close();
		return subcat;
	}



	/**
	 * Returns the page's last shareinfo value, or the empty string when the id matches nothing,
	 * and closes the shared connection.
	 */
	public String getshareinfo(int id) {													// get share info using page id
		mDataBase = this.getReadableDatabase();
		String share = "";
		Cursor cursor = mDataBase.rawQuery(
				"select distinct shareinfo from pageinfo where pg_id=" + id, null);
		while (cursor.moveToNext()) {
			share = cursor.getString(0);

		}
		mDataBase.close();
		cursor.close();
		return share;
	}

	/**
	 * Sets favorite to m for message id p; 1 is the value the favorite queries select. Returns
	 * false only when an exception is thrown, so an id that matches no row still returns true.
	 */
	public boolean updateFavorite(int m, int p) {									// update favorite status/with and without

		boolean flag = true;
		try {
			ContentValues values = new ContentValues();
			values.put("favorite", m);
			mDataBase = this.getWritableDatabase();
			mDataBase.update("messages",values,"msg_id="+p,null);
			return flag;
		} catch (Exception e) {
			flag = false;
		}

		return flag;
	}

	/**
	 * Page url by page id, or the empty string when none matches; the shared connection is closed
	 * afterwards.
	 */
	public String getUrl(int id) {											// get page url using page id
		mDataBase = this.getReadableDatabase();
		String url = "";
		Cursor cursor = mDataBase.rawQuery(
				"select distinct pg_url from pageinfo where pg_id=" + id, null);
		while (cursor.moveToNext()) {
			url = cursor.getString(0);
		}
		mDataBase.close();
		cursor.close();
		return url;
	}

	/**
	 * Favorite values of the page's messages, as strings in the order SQLite returns them.
	 */
	public ArrayList getFavorite(int category_id) {									// get favorite status using page id
		ArrayList cat = new ArrayList();
		mDataBase = this.getReadableDatabase();
		Cursor cursor = mDataBase.rawQuery("SELECT favorite FROM messages WHERE msg_id IN (SELECT distinct msg_id FROM messagedetail WHERE pg_id="+category_id+")", null);
		while (cursor.moveToNext()) {
			cat.add(cursor.getString(0));
		}
		cursor.close();
		return cat;
	}

	/**
	 * Page url for a message id. When the message belongs to several pages the last row wins, and
	 * null means no page was found.
	 */
	public String getFavPageurl(int id) {									// favorite page url using message id
		mDataBase = this.getReadableDatabase();
		String cat = null;
		Cursor cursor = mDataBase.rawQuery(
				"select pg_url from pageinfo where pg_id IN(select pg_id from messagedetail where msg_id="+id+")", null);
		while (cursor.moveToNext()) {
			cat = cursor.getString(0);
		}
		cursor.close();
		return cat;
	}

	/**
	 * Same lookup as getFavPageurl, but it returns the page title.
	 */
	public String getFavSubcat(int id) {									// favorite page subcategory using message id
		mDataBase = this.getReadableDatabase();
		String cat = null;
		Cursor cursor = mDataBase.rawQuery(
				"select pg_title from pageinfo where pg_id IN(select pg_id from messagedetail where msg_id="+id+")", null);
		while (cursor.moveToNext()) {
			cat = cursor.getString(0);
		}
		cursor.close();
		return cat;
	}

	/**
	 * Images of all favorite messages; the shared connection is closed afterwards.
	 */
	public ArrayList<String> getfavImage() {										// favorite image status
		ArrayList<String> category = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		Cursor cursor = mDataBase.rawQuery("select image from messages where favorite=1", null);
		while (cursor.moveToNext()) {
			category.add(cursor.getString(0));
		}
		cursor.close();
		mDataBase.close();
		return category;
	}

	/**
	 * Each entry is the string "1", so only the list's size carries information.
	 */
	public ArrayList<String> getFavorite() {										// get favorite using favorite status
		ArrayList<String> category = new ArrayList<String>();
		mDataBase = this.getReadableDatabase();
		Cursor cursor = mDataBase.rawQuery("select favorite from messages where favorite=1", null);
		while (cursor.moveToNext()) {
			category.add(cursor.getString(0));
		}
		cursor.close();
		mDataBase.close();
		return category;
	}

	/**
	 * DISTINCT applies to the text, so this list can be shorter than getFavoriteMessagesid when
	 * two favorites share the same text.
	 */
	public ArrayList getFavoriteMessages() {										// get favorite messages using favorite status
		ArrayList cat = new ArrayList();
		mDataBase = this.getReadableDatabase();
		Cursor cursor = mDataBase.rawQuery("select distinct msg from messages where favorite=1 ", null);
		while (cursor.moveToNext()) {
			cat.add(cursor.getString(0));
		}
		cursor.close();
		return cat;
	}

	public ArrayList getFavoriteMessagesid() {										// get favorite message id using favorite status
		ArrayList cat= new ArrayList();
		mDataBase = this.getReadableDatabase();
		Cursor cursor = mDataBase.rawQuery("select distinct msg_id from messages where favorite= 1", null);
		while (cursor.moveToNext()) {
			cat.add(cursor.getString(0));
		}
		cursor.close();
		return cat;
	}
}
