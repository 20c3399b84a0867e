/*
 * Lists the top-level rows of the export table and routes each tap by its list position; the
 * positions past the database rows are fixed actions. Database rows and the about, contact and
 * search actions all open ShowTextMEIwebActivity with idServis, idPart and titel extras passed as
 * strings, while liked items open FehrestFavActivity. A side panel is shown and hidden with slide
 * animations, and SendApp shares the installed APK file. The cursor fetched in onCreate is read by
 * the click handler and closed in onDestroy.
 */
package zalvitro.Reader;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import zalvitro.Reader.adapter.DatabaseHelper;
import zalvitro.Reader.adapter.Utility;
import zalvitro.Reader.adapter.dashboardadapter;

public class dashboard4 extends Activity {

    ListView listView;
    ImageView search;
    DatabaseHelper databaseHelper;
    /**
     * Fetched once in onCreate and kept open for the activity's whole life, because the click
     * handler maps positions onto its rows.
     */
    Cursor mCursor;
    dashboardadapter listAdapter;
    Utility utility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.dashboard4);

        ImageView btn_nav = findViewById(R.id.btn_nav_drw);

        Utility utility = new Utility(this);
        final LinearLayout dashboard4_nav = findViewById(R.id.dashboard4_nav);
        String rootpath = utility.get_root_path();
        File rootDir = new File(rootpath);
        // mkdir creates only the last folder, so the parent of the root path must already exist;
        // DatabaseHelper later creates the data folder under it with mkdirs.
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }

        btn_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the panel is visible it plays ltr_trans and is set INVISIBLE, so it keeps
                // its space in the layout. When hidden, it is made visible first so rtl_trans
                // plays on a shown view. Both animations run for 500 ms.
                if (dashboard4_nav.getVisibility() == View.VISIBLE) {
                    Animation ani = AnimationUtils.loadAnimation(dashboard4.this, R.anim.ltr_trans);
                    ani.setDuration(500);
                    dashboard4_nav.setAnimation(ani);
                    ani.start();
                    dashboard4_nav.setVisibility(View.INVISIBLE);
                } else {
                    dashboard4_nav.setVisibility(View.VISIBLE);
                    Animation ani = AnimationUtils.loadAnimation(dashboard4.this, R.anim.rtl_trans);
                    ani.setDuration(500);
                    dashboard4_nav.setAnimation(ani);
                    ani.start();
                }
            }
        });

        search = findViewById(R.id.search);
        listView = findViewById(R.id.list_dashboard);
        // Creating the helper may copy the database out of assets, so it must come before the
        // dashboard query.
        databaseHelper = new DatabaseHelper(this);
        mCursor = databaseHelper.getDashboardItems();
        listAdapter = new dashboardadapter(this, getApplicationContext(), mCursor);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long idd) {
                /**
                 * The first rows come from the database; the fixed rows after them are
                 * about us, contact us, liked items and sending the app.
                 */
                if (position < mCursor.getCount()) {// a row from the database items
                    mCursor.moveToPosition(position);
                    // The column indexes come from Utility's return_e helpers, so they must match
                    // the column order of SELECT * FROM export.
                    Integer id = mCursor.getInt(Utility.return_e0());
                    // trim strips surrounding whitespace from the stored title; a null title would
                    // throw here.
                    String titel = mCursor.getString(Utility.return_e2()).trim();
                    Integer idServis = mCursor.getInt(Utility.return_e3());
                    Integer idPart = mCursor.getInt(Utility.return_e4());
                    startActivity(new Intent(getApplicationContext(), ShowTextMEIwebActivity.class)
                            .putExtra("idServis", Integer.toString(idServis)).putExtra("idPart", Integer.toString(idPart))
                            .putExtra("titel", titel));
                    // Called right after startActivity so that ltr_1 and ltr_2 apply to this
                    // transition.
                    overridePendingTransition(R.anim.ltr_1, R.anim.ltr_2);
                } else if (position == mCursor.getCount()) {
                    // darbare ma
                    startActivity(new Intent(getApplicationContext(), ShowTextMEIwebActivity.class)
                            .putExtra("idServis", Integer.toString(0)).putExtra("idPart", Integer.toString(0))
                            .putExtra("titel", "درباره ما").putExtra("about", 1));
                    overridePendingTransition(R.anim.ltr_1, R.anim.ltr_2);
                } else if (position == mCursor.getCount() + 1) {
                    // tamas ba ma
                    startActivity(new Intent(getApplicationContext(), ShowTextMEIwebActivity.class)
                            .putExtra("idServis", Integer.toString(0)).putExtra("idPart", Integer.toString(0))
                            .putExtra("titel", "تماس با ما").putExtra("about", 2));
                    overridePendingTransition(R.anim.ltr_1, R.anim.ltr_2);
                } else if (position == mCursor.getCount() + 2) {
                    // item like shode
                    startActivity(new Intent(getApplicationContext(), FehrestFavActivity.class));
                    overridePendingTransition(R.anim.ltr_1, R.anim.ltr_2);
                } else if (position == mCursor.getCount() + 3) {
                    SendApp();
                }
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search2 flag, with service and part "0", is the only difference from opening
                // an about row without its about extra.
                startActivity(new Intent(getApplicationContext(), ShowTextMEIwebActivity.class)
                        .putExtra("search2", true).putExtra("idServis", "0")
                        .putExtra("idPart", "0").putExtra("titel", "جستجو"));
                overridePendingTransition(R.anim.ltr_1, R.anim.ltr_2);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Closes the cursor the list adapter was built on before the activity is torn down.
        mCursor.close();
        super.onDestroy();
    }

    public void go_about(Integer ab) {
        // The key is joined into the condition, giving for example key=1. moveToFirst is needed
        // before reading, and with no matching row the getString calls throw.
        Cursor c = databaseHelper.Select("about", "*", "key=" + ab);
        c.moveToFirst();
        startActivity(new Intent(getApplicationContext(), ShowTextMEIwebActivity.class)
                .putExtra("parent2", "0").putExtra("ftitel", "درباره ما").putExtra("leds", c.getString(Utility.return4()))
                .putExtra("date", c.getString(Utility.return9())).putExtra("idrec", c.getInt(Utility.return6()))
                .putExtra("id", c.getString(Utility.return0()))
                .putExtra("tbname", "about").putExtra("content", c.getString(Utility.return3()).trim())
                .putExtra("titel", c.getString(Utility.return2()).trim())
                .putExtra("parent", c.getString(Utility.return1()).trim()));
        overridePendingTransition(R.anim.ltr_1, R.anim.ltr_2);
        // Closed only after startActivity, since the intent extras already hold the values read
        // from it.
        c.close();
    }

    /**
     * ersale program az tariegh bloototh sharedit va ...
     */
    public void SendApp() {
        try {
            // Above ICE_CREAM_SANDWICH (14) means API level 15 and up.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ArrayList<Uri> uris = new ArrayList<Uri>();
                Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.setType("application/vnd.android.package-archive");
                // Names the Bluetooth OPP launcher component directly, so on these versions the
                // send goes to Bluetooth rather than to any sharing app.
                sendIntent.setComponent(new ComponentName(
                        "com.android.bluetooth",
                        "com.android.bluetooth.opp.BluetoothOppLauncherActivity"));
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "ارسال نرم افزار " + getResources().getString(R.string.app_name));   // 件名
                // publicSourceDir is the path of the installed APK; Uri.fromFile gives a file Uri
                // to it, sent as the only stream of a multiple send.
                File f = new File(dashboard4.this.getApplicationInfo().publicSourceDir);
                uris.add(Uri.fromFile(f));
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(Intent.createChooser(sendIntent, null));
            } else {
                // Below API 15 no component is named, so the chooser lists every app that accepts
                // the package-archive type.
                ArrayList<Uri> uris = new ArrayList<Uri>();
                Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.setType("application/vnd.android.package-archive");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "ارسال نرم افزار " + getResources().getString(R.string.app_name));   // 件名
                File f = new File(dashboard4.this.getApplicationInfo().publicSourceDir);
                uris.add(Uri.fromFile(f));
                // 添付
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(Intent.createChooser(sendIntent, null));
            }
        } catch (Exception e) {
            // Any exception from the first attempt repeats the same steps with the application/zip
            // type; an exception in this second attempt is not caught and leaves SendApp.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ArrayList<Uri> uris = new ArrayList<Uri>();
                Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.setType("application/zip");
                sendIntent.setComponent(new ComponentName(
                        "com.android.bluetooth",
                        "com.android.bluetooth.opp.BluetoothOppLauncherActivity"));
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "ارسال نرم افزار " + getResources().getString(R.string.app_name));   // 件名
                File f = new File(dashboard4.this.getApplicationInfo().publicSourceDir);
                uris.add(Uri.fromFile(f));
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(Intent.createChooser(sendIntent, null));
            } else {
                ArrayList<Uri> uris = new ArrayList<Uri>();
                Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.setType("application/zip");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "ارسال نرم افزار " + getResources().getString(R.string.app_name));   // 件名
                File f = new File(dashboard4.this.getApplicationInfo().publicSourceDir);
                uris.add(Uri.fromFile(f));
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(Intent.createChooser(sendIntent, null));
            }
        }
    }

}
