/*
 * Startup screen that refreshes the local "export" table from the server's CSV, then hands over.
 * onCreate gets the storage root from Utility, makes sure that folder exists, and starts a worker
 * thread running DownLoadCSV.getData. The result is posted back to the UI thread, which opens
 * dashboard4 on success or shows a notice whose button closes the screen. The progress bar stays
 * visible for the whole wait.
 */
package zalvitro.Reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import zalvitro.Reader.adapter.AddSetting;
import zalvitro.Reader.adapter.Utility;

public class DashboardActivity extends Activity {

	ListView listView;
	GridView gridView;

	ImageView mSoundImageView;
	PackageInfo info = null;
	private MediaPlayer mediaPlayer;
	boolean mPlaying = true;

	boolean mSoundState = true;
	boolean isshowweb;
	String isitem = "";
	public static final int progress_bar_type = 0;

	Context mContext;
	ProgressBar pg;

	TextView test;

	Cursor mCursor;

	private static String dbName = "zalvitro.db";
	private static String dbName2 = "zalvitro.zip";
	private static String dbPath;
	String rootpath,rootpath2,outFileName;
	private ProgressDialog pDialog;

	AddSetting setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main);


		pg = findViewById(R.id.cp_db_pg);
		pg.setVisibility(View.VISIBLE);
		setting = new AddSetting(this.getApplicationContext());
		final Utility u = new Utility(DashboardActivity.this);
		rootpath = u.get_root_path();
		dbPath = rootpath + "/data/";
		File mydir = new File(rootpath);

		// mkdir makes only the last folder of the path, so the parent of rootpath has to exist
		// already.
		if (!mydir.exists()) {
			mydir.mkdir();
		}
		
		
			// The download and database insert run on a worker thread, so the screen keeps
			// running with its progress bar; the result comes back to the UI thread.
			final DownLoadCSV downLoadCSV = new DownLoadCSV(DashboardActivity.this);
			new Thread(new Runnable() {
			public void run() {
			// Fields 0, 1 and 2 of each record go to idservis, idpart and text, and "key" gets a
			// running number from 1. A blank or short reply returns false and leaves the table as
			// it was.
			final Boolean synced = downLoadCSV.getData("export",
					u.get_site_url() + u.get_csv_url(), new Integer[] { 0, 1, 2 },
					new String[] { "idservis", "idpart", "text" }, "key");
			
			
			runOnUiThread(new Runnable() {
			public void run() {
			// Left by the user meanwhile: nothing to open or show.
			if (isFinishing())
				return;
			// On success this screen is replaced by dashboard4, so Back does not lead here.
			if (synced) {
				Intent intent = new Intent(getApplicationContext(),
						dashboard4.class);
				startActivity(intent);
				finish();
			} else {
				
				
				// The notice asks the user to get online and try again. Its only button calls
				// finish, so trying again means launching the app anew.
				new AlertDialog.Builder(DashboardActivity.this)
						.setMessage(
								"ابتدا به اینترنت متصل شده و سپس دوباره تلاش کنید.")
						.setPositiveButton("باشد",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										finish();
									}
								}).create().show();
			}
			}
			});
			}
			}).start();
		
	}

	

	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is flushed or closed here,
	 * so the caller keeps both.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

}
