/*
 * Robolectric tests of the text screen and the liked items screen, reached by tapping rows of a
 * home list built from CSV. They check the page each row loads, the progress bar around a load,
 * the parts list and its toggle, and the fav button against the rows of table fav. Helpers read
 * the shown page from the WebView shadow's last loaded URL and the fav picture from its drawable's
 * resource id.
 */
package zalvitro.Reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextScreenTest extends SiteTestBase {

    static String page(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.show_text_inweb)).getLastLoadedUrl();
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.page_title)).getText().toString();
    }

    /**
     * Taps a home row and builds the screen it started; rows 0 and 1 are the sections, and 2 and 3
     * are the about and contact rows.
     */
    static ShowTextMEIwebActivity openRow(dashboard4 home, int position) throws Exception {
        shadowOf((ListView) home.findViewById(R.id.list_dashboard)).performItemClick(position);
        return next(home);
    }

    @Test
    public void sectionRowShowsItsPageAndItsParts() throws Exception {
        ShowTextMEIwebActivity text = openRow(home(CSV), 1);
        assertEquals("حدیث", title(text));
        assertEquals(site() + "index.php?idservis=2&idpart=0", page(text));
        View progress = text.findViewById(R.id.progressbarweb);
        assertEquals(View.VISIBLE, progress.getVisibility());
        WebView web = text.findViewById(R.id.show_text_inweb);
        // onPageFinished is called by hand to stand for the end of the load.
        shadowOf(web).getWebViewClient().onPageFinished(web, page(text));
        assertEquals(View.GONE, progress.getVisibility());

        ListView parts = text.findViewById(R.id.list_slidermenu);
        assertEquals(View.GONE, parts.getVisibility());
        text.findViewById(R.id.drw).performClick();
        assertEquals(View.VISIBLE, parts.getVisibility());
        // Only section 2's child row is listed, not the section's own row with idpart 0.
        assertEquals(Collections.singletonList("نهج البلاغه"), items(parts));
        shadowOf(parts).performItemClick(0);
        assertEquals(site() + "index.php?idservis=2&idpart=1", page(text));
        assertEquals("نهج البلاغه", title(text));
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    @Test
    public void aboutContactAndSearchShowTheirPages() throws Exception {
        dashboard4 home = home(CSV);
        // Positions 2 and 3 are the first two fixed rows after the two sections.
        assertEquals(site() + "about.php", page(openRow(home, 2)));
        assertEquals(site() + "contact.php", page(openRow(home, 3)));
        home.findViewById(R.id.search).performClick();
        assertEquals(site() + "search.php", page(next(home)));
    }

    static int picture(Activity text) {
        return shadowOf(((ImageView) text.findViewById(R.id.fav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favButtonLikesTheShownItemAndASecondPressRemovesIt() throws Exception {
        dashboard4 home = home(CSV);
        ShowTextMEIwebActivity first = openRow(home, 0);
        // Both screens stay alive, so the second press acts on a different item than the first.
        ShowTextMEIwebActivity second = openRow(home, 1);
        assertEquals(R.drawable.favorite, picture(first));
        first.findViewById(R.id.fav).performClick();
        assertEquals(R.drawable.isfavorite, picture(first));
        second.findViewById(R.id.fav).performClick();
        // Each press inserts the item its own screen shows; the expected order matches the order
        // of the presses.
        assertEquals(Arrays.asList("1|0|قرآن", "2|0|حدیث"), rows(home, "SELECT idservis, idpart, titel FROM fav"));

        // A second press on the same item deletes its row and leaves the other one.
        first.findViewById(R.id.fav).performClick();
        assertEquals(R.drawable.favorite, picture(first));
        assertEquals(Collections.singletonList("2|0|حدیث"), rows(home, "SELECT idservis, idpart, titel FROM fav"));
    }

    @Test
    public void likedItemsListsFavRowsAndOpensThem() throws Exception {
        dashboard4 home = home(CSV);
        openRow(home, 0).findViewById(R.id.fav).performClick();
        openRow(home, 1).findViewById(R.id.fav).performClick();

        // Position 4 is the liked items row.
        shadowOf((ListView) home.findViewById(R.id.list_dashboard)).performItemClick(4);
        FehrestFavActivity liked = next(home);
        assertEquals("موارد پسندیده", title(liked));
        ListView list = liked.findViewById(R.id.show_text_list);
        // The listed titles follow the fav rows.
        assertEquals(Arrays.asList("قرآن", "حدیث"), items(list));

        shadowOf(list).performItemClick(1);
        ShowTextMEIwebActivity text = next(liked);
        assertEquals("حدیث", title(text));
        assertEquals(site() + "index.php?idservis=2&idpart=0", page(text));
        // The reopened item is found in fav, so the filled picture shows at once.
        assertEquals(R.drawable.isfavorite, picture(text));

        liked.findViewById(R.id.fehrest_back).performClick();
        assertTrue(liked.isFinishing());
    }
}
