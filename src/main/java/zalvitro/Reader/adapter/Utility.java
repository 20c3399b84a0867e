/*
 * Utility gathers shared helpers for the reader app. The constructor stores the application
 * context, fixes the external-storage root path and loads eight integer flags from the raw
 * "setting" resource into mFehrestItems, which the get...State methods then read. Instance methods
 * look up URL and parameter strings from resources, read cursor columns through the fixed-index
 * returnN helpers and load images from under the root path. Static helpers map ids to table names,
 * normalize two letters in text and draw random integers.
 */
package zalvitro.Reader.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import zalvitro.Reader.R;

public class Utility {
	/**
	 * Application context taken from the activity; every resource, path and connectivity call goes
	 * through it.
	 */
	Context mContext;
	/**
	 * Captured once at construction, so getDrawable keeps using this path for the object's
	 * lifetime.
	 */
	String rootPath;
	Activity activity;
	/**
	 * Eight flag slots filled by readOfFile in file-line order; any slot the file does not reach
	 * keeps Java's default 0, which every state getter reads as off.
	 */
	int[] mFehrestItems = new int[8];
	
	public Utility(Activity activity) {
		this.activity = activity;
		// Must be assigned before get_root_path and readOfFile run, because both dereference
		// mContext.
		mContext = activity.getApplicationContext();
		rootPath = get_root_path();
		readOfFile();
	}

	/**
	 * Each returnN gives the integer N and serves as the column index for the matching getN cursor
	 * reader.
	 */
	public  static int return0(){
		return 0;
	}
	public  static int return1(){
		return 1;
	}
	public  static int return2(){
		return 2;
	}
	public  static int return3(){
		return 3;
	}
	public  static int return4(){
		return 4;
	}
	public  static int return5(){
		return 5;
	}
	public  static int return6(){
		return 6;
	}
	public  static int return7(){
		return 7;
	}
	public  static int return8(){
		return 8;
	}
	public  static int return9(){
		return 9;
	}
	public  static int return10(){
		return 10;
	}
	
	
	public  static int return_e0(){
		return 0;
	}
	public  static int return_e1(){
		return 1;
	}
	public  static int return_e2(){
		return 1;
	}
	public  static int return_e3(){
		return 2;
	}
	public  static int return_e4(){
		return 3;
	}
	public  static int return_e5(){
		return 5;
	}
	public  static int return_e6(){
		return 6;
	}
	public  static int return_e7(){
		return 7;
	}
	public  static int return_e8(){
		return 8;
	}
	public  static int return_e9(){
		return 9;
	}
	public  static int return_e10(){
		return 10;
	}
	
	
	public  static int return_n0(){
		return 0;
	}
	public  static int return_n1(){
		return 1;
	}
	public  static int return_n2(){
		return 2;
	}
	public  static int return_n3(){
		return 3;
	}
	public  static int return_n4(){
		return 4;
	}
	public  static int return_n5(){
		return 5;
	}
	public  static int return_n6(){
		return 6;
	}
	public  static int return_n7(){
		return 7;
	}
	public  static int return_n8(){
		return 8;
	}
	public  static int return_n9(){
		return 9;
	}
	public  static int return_n10(){
		return 10;
	}
	
	
	public  static int return_f0(){
		return 0;
	}
	public  static int return_f1(){
		return 1;
	}
	public  static int return_f2(){
		return 2;
	}
	public  static int return_f3(){
		return 3;
	}
	public  static int return_f4(){
		return 4;
	}
	
	public String get_site_url() {
		return mContext.getResources().getString(R.string.site_url);
	}
	public String get_csv_url() {
		return mContext.getResources().getString(R.string.csv_url);
	}
	
	public String get_index_url() {
		return mContext.getResources().getString(R.string.index_url);
	}
   
	public String get_archiv_url() {
		return mContext.getResources().getString(R.string.archive_url);
	}
	
	public String get_search_url() {
		return mContext.getResources().getString(R.string.search_url);
	}
	
	public String get_shownews_url() {
		return mContext.getResources().getString(R.string.shownews_url);
	}
	
	public String get_about_url() {
		return mContext.getResources().getString(R.string.about_url);
	}
	
	public String get_contact_url() {
		return mContext.getResources().getString(R.string.contact_url);
	}
	public String get_param_show_image() {
		return mContext.getResources().getString(R.string.param_show_image);
	}
	public String get_param_id_servis() {
		return mContext.getResources().getString(R.string.param_id_servis);
	}
	public String get_param_id_parts() {
		return mContext.getResources().getString(R.string.param_id_parts);
	}
	public String get_param_id_news() {
		return mContext.getResources().getString(R.string.param_id_news);
	}
	public String get_param_show_comment() {
		return mContext.getResources().getString(R.string.param_show_comment);
	}
	
	public String get_root_path() {
		// External storage root plus the app's package name under Android/data.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + mContext.getPackageName();
	}

	public String get_root_path_gallery() {
		// Same package-named folder, but directly under the external storage root rather than
		// under Android/data.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getPackageName();
	}

	public String get_data_path() {
		return get_root_path() + "/data";
	}

	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when there is no default network, so the null check
		// below makes that case report false.
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		return networkInfo != null && networkInfo.isConnected();
	}
	
	/**
	 * Ids 1 to 14 each map to one table name; any other id, including 0 and negatives, falls
	 * through to "news", the same result as id 1.
	 */
	public static String tbname(int id) {

		String result;
		
		switch (id) {
		case 1:
			result = "news";
			break;
		case 2:
			result = "reaneh";
			break;
		case 3:
			result = "question";
			break;
		case 4:
			result = "speech";
			break;
		case 5:
			result = "notepad";
			break;
		case 6:
			result = "debates";
			break;
		case 7:
			result = "vahhabi";
			break;
		case 8:
			result = "articel";
			break;
		case 9:
			result = "moqaren";
			break;
		case 10:
			result = "rejal";
			break;
		case 11:
			result = "software";
			break;
		case 12:
			result = "mobile";
			break;
		case 13:
			result = "website";
			break;
		case 14:
			result = "book";
			break;

		default:
			result = "news";
			break;
		}

		return result;
	}
	
	
	/**
	 * Moves to the given row before reading, so the result depends on position and not on where
	 * the cursor was; the boolean from moveToPosition is not checked.
	 */
	public int get0(Cursor cursor,int position) {
		cursor.moveToPosition(position);

		// Column 0 read as an int; get2, get3, get6 and get7 read their columns as strings, the
		// rest as ints.
		return cursor.getInt(return0());
	}
	public int get1(Cursor cursor,int position) {
		cursor.moveToPosition(position);
		return cursor.getInt(return1());
	}
	public String get2(Cursor cursor,int position) {
		cursor.moveToPosition(position);
		return cursor.getString(return2());
	}
	public String get3(Cursor cursor,int position) {
		cursor.moveToPosition(position);
		return cursor.getString(return3());
	}
	public int get4(Cursor cursor,int position) {
		cursor.moveToPosition(position);
		return cursor.getInt(return4());
	}
	public int get5(Cursor cursor,int position) {
		cursor.moveToPosition(position);
		return cursor.getInt(return5());
	}
	public String get6(Cursor cursor,int position) {
		cursor.moveToPosition(position);
		return cursor.getString(return6());
	}
	public String get7(Cursor cursor,int position) {
		cursor.moveToPosition(position);
		return cursor.getString(return7());
	}
	public int get8(Cursor cursor,int position) {
		cursor.moveToPosition(position);
		return cursor.getInt(return8());
	}
	public int get9(Cursor cursor,int position) {
		cursor.moveToPosition(position);
		return cursor.getInt(return9());
	}
	public int get10(Cursor cursor,int position) {
		cursor.moveToPosition(position);
		return cursor.getInt(return10());
	}
	public int getMyIncursor(Cursor cursor, int position, int column) {
		cursor.moveToPosition(position);
		return cursor.getInt(column);
	}
	public String getMyStringcursor(Cursor cursor, int position, int column) {
		cursor.moveToPosition(position);
		return cursor.getString(column);
	}

	/**
	 * These overloads do not move the cursor; the caller must already have placed it on a valid
	 * row.
	 */
	public int get0(Cursor cursor) {
		
		return cursor.getInt(return0());
	}
	public int get1(Cursor cursor) {
		
		return cursor.getInt(return1());
	}
	public String get2(Cursor cursor) {
		
		return cursor.getString(return2());
	}
	public String get3(Cursor cursor) {
		
		return cursor.getString(return3());
	}
	public int get4(Cursor cursor) {
		
		return cursor.getInt(return4());
	}
	public int get5(Cursor cursor) {
		
		return cursor.getInt(return5());
	}
	public String get6(Cursor cursor) {
		
		return cursor.getString(return6());
	}
	public String get7(Cursor cursor) {
		
		return cursor.getString(return7());
	}
	public int get8(Cursor cursor) {
		
		return cursor.getInt(return8());
	}
	public int get9(Cursor cursor) {
		
		return cursor.getInt(return9());
	}
	public int get10(Cursor cursor) {
		
		return cursor.getInt(return10());
	}
	public int getMyIncursor(Cursor cursor, int column) {
		
		return cursor.getInt(column);
	}
	public String getMyStringcursor(Cursor cursor, int column) {
		
		return cursor.getString(column);
	}
	public static String normalizeString(String charSequence) {

		// replaceAll takes a regex, but each pattern is one literal letter, so no escaping is
		// needed; this rewrites the Persian yeh and keheh forms to their Arabic counterparts.
		return charSequence.replaceAll("ی", "ي").replaceAll("ک", "ك");
	}

	public static String normalizeString2(String charSequence) {

		return charSequence.replaceAll("ی", "ي");
	}

	public static String normalizeString3(String charSequence) {

		return charSequence.replaceAll("ک", "ك");
	}
	
	public boolean getSoundState() {
		// True only when the slot is exactly 1; 0, 2 or any other value gives false.
		if (mFehrestItems[0] == 1)
			return true;
		else
			return false;
	}
	public boolean getTextState() {
		if (mFehrestItems[6] == 1)
			return true;
		else
			return false;
	}

	public boolean getSmsState() {
		if (mFehrestItems[7] == 1)
			return true;
		else
			return false;
	}

	public boolean getGalleryState() {
		if (mFehrestItems[5] == 1)
			return true;
		else
			return false;
	}

	public boolean getSearchInContentsState() {
		if (mFehrestItems[1] == 1)
			return true;
		else
			return false;
	}
	
	public boolean getDashboardState() {
		if (mFehrestItems[4] == 1)
			return true;
		else
			return false;
	}
	
	public boolean getSearchInListState() {
		if (mFehrestItems[2] == 1)
			return true;
		else
			return false;
	}
	
	/**
	 * Reads slot 3, while getSearchInContentsState reads slot 1 and getSearchInListState reads
	 * slot 2.
	 */
	public boolean getSearchInContentState() {
		if (mFehrestItems[3] == 1)
			return true;
		else
			return false;
	}
	/**
	 * Reads one integer per line into consecutive slots starting at 0.
	 */
	public void readOfFile() {

		try {
			InputStream settingInputStream = mContext.getResources().openRawResource(R.raw.setting);
			BufferedReader settingReader = new BufferedReader(new InputStreamReader(settingInputStream));

			String strLine;
			int index = 0;

			while ((strLine = settingReader.readLine()) != null) {
				// A non-numeric line throws NumberFormatException, and a ninth line throws
				// ArrayIndexOutOfBoundsException. Both are caught below, leaving the values read
				// so far and zeros in the remaining slots.
				mFehrestItems[index++] = Integer.parseInt(strLine);
			}

			settingInputStream.close();
			settingReader.close();

		} catch (Exception e) {

			// Failures are only logged, so construction still succeeds and every unread flag reads
			// as off.
			e.printStackTrace();

		}

	}
	
	/**
	 * Resolves pathAssets against rootPath and returns null when the file is absent.
	 */
	public Drawable getDrawable(String pathAssets) {
		Drawable d = null;
		File sdCardRoot = new File(rootPath+"/"+pathAssets);
		if (sdCardRoot.exists()) {
			// BitmapFactory.decodeFile returns null when the file cannot be decoded.
			Bitmap bitmapImage = BitmapFactory.decodeFile(rootPath+"/"+pathAssets);
			d = new BitmapDrawable(bitmapImage);
		}
		
		return d;
	}
	
	public Drawable randDrawable() {
		// randInt(1, 4) picks 1 through 4, so the result is one of four names such as
		// "bookimages/bookimg (3).png"; when that file is absent, getDrawable returns null.
		return getDrawable("bookimages/bookimg ("+Integer.toString(Utility.randInt(1, 4))+").png");
	}
	
	/**
	 * Both bounds are inclusive: randInt(1, 4) calls nextInt(4), which gives 0 to 3, then adds 1
	 * to give 1 to 4. max must be at least min, otherwise the bound is not positive and nextInt
	 * throws IllegalArgumentException.
	 */
	public static int randInt(int min, int max) {

	    // NOTE: Usually this should be a field rather than a method
	    // variable so that it is not re-seeded every call.
	    Random rand = new Random();

	    // nextInt is normally exclusive of the top value,
	    // so add 1 to make it inclusive
	    return rand.nextInt((max - min) + 1) + min;
	}
}
