/*
 * Lists every row of the fav table by title and opens the text screen for a tapped row. onResume
 * queries the table, fills the list from the cursor and keeps that cursor in mCursor. The click
 * handler moves the same cursor to the tapped position to read that row's ids and title, and
 * onPause closes it. This relies on list order matching cursor order, which holds because both
 * come from one pass over one query.
 */
package zalvitro.Reader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import zalvitro.Reader.adapter.DatabaseHelper;
import zalvitro.Reader.adapter.Utility;

/**
 * Liked items: the rows of table fav. Tapping one opens its text screen.
 */
public class FehrestFavActivity extends Activity {

    ListView listView;
    DatabaseHelper databaseHelper;
    /**
     * Opened in onResume and closed in onPause, so it is open only while the screen is in front,
     * which is the only time a row can be tapped.
     */
    Cursor mCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.fehrest);

        ((TextView) findViewById(R.id.page_title)).setText("موارد پسندیده");
        databaseHelper = new DatabaseHelper(this);
        listView = findViewById(R.id.show_text_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List position equals cursor position, since onResume adds one title per row in
                // cursor order; tapping the second title reads the second fav row.
                mCursor.moveToPosition(position);
                // The extras carry the row's stored strings under the keys the text screen reads,
                // so it opens the liked page with its fav picture already filled.
                startActivity(new Intent(getApplicationContext(), ShowTextMEIwebActivity.class)
                        .putExtra("idServis", mCursor.getString(Utility.return_f1()))
                        .putExtra("idPart", mCursor.getString(Utility.return_f2()))
                        .putExtra("titel", mCursor.getString(Utility.return_f3())));
                overridePendingTransition(R.anim.ltr_1, R.anim.ltr_2);
            }
        });

        findViewById(R.id.fehrest_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Lists the fav rows anew each time, so an item unliked on its text screen is gone on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mCursor = databaseHelper.getFav();
        ArrayList<String> titles = new ArrayList<String>();
        for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
            titles.add(mCursor.getString(Utility.return_f3()));
        }
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.items, R.id.text, titles));
    }

    /**
     * onResume lists the fav rows anew, so the cursor is released here.
     */
    @Override
    protected void onPause() {
        mCursor.close();
        super.onPause();
    }
}
