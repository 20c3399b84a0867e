/*
 * Shows one web page under a title, with a hideable list of the current section's parts and a
 * button that adds or removes the current item in the fav table. The current item lives in
 * idServis, idPart and titel. showItem sets them along with the title and fav picture, and partUrl
 * and the fav handler read them, so showItem must run before either. onCreate picks the first page
 * from the intent extras, then fills the parts list from one cursor that stays open until
 * onDestroy, because the click handler reads rows from it.
 */
package zalvitro.Reader;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import zalvitro.Reader.adapter.DatabaseHelper;
import zalvitro.Reader.adapter.Utility;

/**
 * Text screen: one page of the site under the shown item's title. The slider list holds the parts
 * of the section, and the fav button likes or unlikes the shown item.
 */
public class ShowTextMEIwebActivity extends Activity {

    WebView webView;
    ProgressBar progressBar;
    ListView listView;
    ImageView fav;
    TextView pageTitle;
    DatabaseHelper databaseHelper;
    Utility utility;
    /**
     * Rows of getChildsOfParent for the opened section, read by list position in the parts list's
     * click handler.
     */
    Cursor mCursor;
    String idServis, idPart, titel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.show_text_webview2);

        utility = new Utility(this);
        databaseHelper = new DatabaseHelper(this);
        pageTitle = findViewById(R.id.page_title);
        progressBar = findViewById(R.id.progressbarweb);
        listView = findViewById(R.id.list_slidermenu);
        fav = findViewById(R.id.fav);
        webView = findViewById(R.id.show_text_inweb);
        // With a WebViewClient set, the links of the page open in this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        // The ids come as String extras; about is 1 for about us and 2 for contact us.
        int about = getIntent().getIntExtra("about", 0);
        // Runs before any branch, so the title and fav picture are set even for the about, contact
        // and search pages; it also stores the idServis that the parts query below parses.
        showItem(getIntent().getStringExtra("idServis"), getIntent().getStringExtra("idPart"), getIntent().getStringExtra("titel"));
        if (about == 1) {
            loadPage(utility.get_site_url() + utility.get_about_url());
        } else if (about == 2) {
            loadPage(utility.get_site_url() + utility.get_contact_url());
        } else if (getIntent().getBooleanExtra("search2", false)) {
            loadPage(utility.get_site_url() + utility.get_search_url());
        } else {
            loadPage(partUrl());
        }

        // idServis must hold an integer string here, or Integer.parseInt throws. In the tests,
        // opening section 2 lists only its child row with idpart 1, not the section's own row.
        mCursor = databaseHelper.getChildsOfParent("export", Integer.parseInt(idServis));
        ArrayList<String> parts = new ArrayList<String>();
        for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
            parts.add(mCursor.getString(Utility.return_e2()).trim());
        }
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, R.id.title, parts));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCursor.moveToPosition(position);
                // Reads the tapped part's ids and text from the cursor row at the same position.
                // For example, position 0 in section 2 gives idServis 2, idPart 1 and the page
                // index.php?idservis=2&idpart=1.
                showItem(mCursor.getString(Utility.return_e3()), mCursor.getString(Utility.return_e4()),
                        mCursor.getString(Utility.return_e2()).trim());
                loadPage(partUrl());
            }
        });

        findViewById(R.id.drw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between VISIBLE and GONE; the list starts GONE in the tests, so the first
                // press shows it.
                listView.setVisibility(listView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up fresh from the table on each press, so a row added or removed on
                // another screen is seen here.
                Integer favId = getFavId();
                if (favId == null) {
                    ContentValues cv = new ContentValues();
                    cv.put("idservis", idServis);
                    cv.put("idpart", idPart);
                    cv.put("titel", titel);
                    databaseHelper.Insert("fav", cv);
                } else {
                    databaseHelper.DeleteFavItem(favId, "fav");
                }
                // Calling showItem again with the same item redraws the fav picture from the new
                // table state, for example the filled picture after an insert.
                showItem(idServis, idPart, titel);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // mCursor is opened once in onCreate and kept for the parts list's clicks, so it is closed
        // only here.
        mCursor.close();
        super.onDestroy();
    }

    /**
     * Makes the given item the shown one: its title, and the fav picture of its state.
     */
    void showItem(String idServis, String idPart, String titel) {
        this.idServis = idServis;
        this.idPart = idPart;
        this.titel = titel;
        pageTitle.setText(titel);
        // getFavId compares against the fields assigned just above, so those assignments must come
        // first.
        fav.setImageResource(getFavId() == null ? R.drawable.favorite : R.drawable.isfavorite);
    }

    /**
     * @return the page of the shown item: index_url with its idservis and idpart
     */
    String partUrl() {
        // Site url, then index url, then "?" and the two id parameters; in the tests, section 2
        // with part 0 gives index.php?idservis=2&idpart=0 after the site url.
        return utility.get_site_url() + utility.get_index_url() + "?" + utility.get_param_id_servis() + "=" + idServis
                + "&" + utility.get_param_id_parts() + "=" + idPart;
    }

    void loadPage(String url) {
        // Shown before every load and hidden by onPageFinished, so a load started from the parts
        // list shows it again.
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /**
     * @return the fav id of the shown item, or null when it is not liked
     */
    Integer getFavId() {
        Integer favId = null;
        Cursor c = databaseHelper.getFav();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            // Matches on both ids as strings, and the first matching row wins; break only leaves
            // the loop, so the cursor is still closed below.
            if (c.getString(Utility.return_f1()).equals(idServis) && c.getString(Utility.return_f2()).equals(idPart)) {
                favId = c.getInt(Utility.return_f0());
                break;
            }
        }
        c.close();
        return favId;
    }
}
