/*
 * Builds the home list's strings from a cursor and a string array. Positions 0 to n-1 are the
 * cursor rows and the fixed rows follow, so with two sections the fixed rows are positions 2 to 5.
 */
package zalvitro.Reader.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import zalvitro.Reader.R;

/**
 * Rows of the home list: the text of each cursor row, then the four fixed rows of
 * nav_drawer_items (about us, contact us, liked items, send the app) in the order that
 * dashboard4's click handler expects.
 */
public class dashboardadapter extends ArrayAdapter<String> {

	public dashboardadapter(Activity activity, Context context, Cursor cursor) {
		super(activity, R.layout.items, R.id.text, new ArrayList<String>());
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			add(cursor.getString(Utility.return_e2()).trim());
		}
		addAll(context.getResources().getStringArray(R.array.nav_drawer_items));
	}
}
