/*
 * Robolectric tests of the start screens: the splash timing, the download that fills the export
 * table, the refusals on bad or missing answers, the home list and its nav panel, and the Utility
 * and AddSetting helpers. Each sync test serves a body through SiteTestBase, starts
 * DashboardActivity and waits until it opens the home screen or shows the refusal dialog, then
 * checks the table with a query. Refusal cases sync CSV first, so they can show that its four rows
 * survive.
 */
package zalvitro.Reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import zalvitro.Reader.adapter.AddSetting;
import zalvitro.Reader.adapter.Utility;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends SiteTestBase {

    /**
     * The expected tail of the home list, in the order the adapter appends them; the send row
     * comes fourth, which is position 5 when there are two sections.
     */
    static final List<String> FIXED_ROWS = Arrays.asList("درباره ما", "تماس با ما", "موارد پسندیده", "ارسال برنامه");

    @Test
    public void splashFadesInTheLogoThenOpensDashboardAfterTwoSeconds() {
        SplashScreenMEIActivity splash = Robolectric.buildActivity(SplashScreenMEIActivity.class).create().get();
        View logo = splash.findViewById(R.id.logo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(1000, logo.getAnimation().getDuration());

        // Idling 1999 ms and then 1 ms pins the splash delay to exactly two seconds: nothing is
        // started before it, and the dashboard is started right after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void syncReplacesExportRowsWithoutQuotesAndOpensHome() throws Exception {
        // A first sync with one different row, so the second sync shows that rows are replaced
        // rather than added.
        serve("\"9\",\"0\",\"old\";;\n");
        DashboardActivity first = dashboard();
        serve(CSV);
        DashboardActivity dashboard = dashboard();

        // Keys 1 to 4 follow CSV order, and the quotes and trailing ;; are gone from every field.
        assertEquals(Arrays.asList("1|1|0|قرآن", "2|1|1|سوره حمد", "3|2|0|حدیث", "4|2|1|نهج البلاغه"),
                rows(dashboard, "SELECT key, idservis, idpart, text FROM export"));
        assertEquals(dashboard4.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing() && dashboard.isFinishing());
    }

    /** Shows the refusal dialog, and its button closes the screen. */
    static void assertRefused(DashboardActivity dashboard) {
        // Reads the dialog shown last, so each call must come right after the start that produced
        // it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ابتدا به اینترنت متصل شده و سپس دوباره تلاش کنید.", shadowOf(dialog).getMessage());
        // A refused sync starts nothing and keeps the screen open until the button is pressed.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertFalse(dashboard.isFinishing());
        assertEquals("باشد", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work posted by the click runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void blankBodyIsRefusedAndLeavesTheTable() throws Exception {
        home(CSV);
        // Only spaces and newlines, which is treated like an empty answer.
        serve(" \n\n");
        DashboardActivity dashboard = dashboard();
        assertRefused(dashboard);
        assertEquals(4, rows(dashboard, "SELECT * FROM export").size());
    }

    @Test
    public void errorPageOrDroppedConnectionIsRefusedAndLeavesTheTable() throws Exception {
        home(CSV);
        // An HTML page has no CSV fields. The next body declares 100 more bytes than it sends, so
        // the read fails when the connection closes.
        serve("<html><body>Not Found</body></html>\n");
        assertRefused(dashboard());
        serve("\"5\",\"0\",\"fiqh\";;\n", 100);
        DashboardActivity dashboard = dashboard();
        assertRefused(dashboard);
        assertEquals(4, rows(dashboard, "SELECT * FROM export").size());
    }

    @Test
    public void stalledSiteLeavesTheScreenRunningUntilItAnswers() throws Exception {
        // A latch of 1 holds back the server's reply, so the dashboard is checked while its
        // download is still waiting.
        hold = new CountDownLatch(1);
        serve(CSV);
        // Plain setupActivity rather than dashboard(), so nothing is settled before the checks.
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.cp_db_pg).getVisibility());
        assertFalse(dashboard.isFinishing());
        hold.countDown();
        settle(dashboard);
        assertEquals(dashboard4.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noNetworkOrNoSiteIsRefused() throws Exception {
        // No server has been started in this test, so nothing answers at the site's port.
        assertRefused(dashboard());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the refusal appears too, whatever the site would answer.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertRefused(dashboard());
    }

    @Test
    public void homeListsSectionsInTableOrderThenFixedRows() throws Exception {
        List<String> items = items((ListView) home(CSV).findViewById(R.id.list_dashboard));
        assertEquals(Arrays.asList("قرآن", "حدیث"), items.subList(0, 2));
        assertEquals(FIXED_ROWS, items.subList(2, items.size()));
    }

    @Test
    public void sendRowSharesTheApkOverBluetooth() throws Exception {
        dashboard4 home = home(CSV);
        // Position 5 is the last fixed row: two sections and then four fixed rows.
        shadowOf((ListView) home.findViewById(R.id.list_dashboard)).performItemClick(5);

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The share goes straight to the Bluetooth package inside a chooser and carries the app's
        // own apk path.
        assertEquals("com.android.bluetooth", send.getComponent().getPackageName());
        Uri apk = (Uri) send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals(home.getApplicationInfo().publicSourceDir, apk.getPath());
    }

    @Test
    public void navButtonShowsAndHidesThePanel() throws Exception {
        dashboard4 home = home(CSV);
        View nav = home.findViewById(R.id.dashboard4_nav);
        // The panel starts INVISIBLE, not GONE, and each press of the button flips it; showing it
        // also sets an animation.
        assertEquals(View.INVISIBLE, nav.getVisibility());
        home.findViewById(R.id.btn_nav_drw).performClick();
        assertEquals(View.VISIBLE, nav.getVisibility());
        assertNotNull(nav.getAnimation());
        home.findViewById(R.id.btn_nav_drw).performClick();
        assertEquals(View.INVISIBLE, nav.getVisibility());
    }

    @Test
    public void utilityReadsColumnTwoAndKeepsPathsUnderTheStorageRoot() throws Exception {
        Utility utility = new Utility(Robolectric.setupActivity(Activity.class));
        MatrixCursor cursor = new MatrixCursor(new String[] {"key", "parent", "titel"});
        cursor.addRow(new Object[] {7, 3, "title"});
        // get2 reads column index 2 of the current row, here titel; the other columns are decoys.
        assertEquals("title", utility.get2(cursor, 0));

        // Writes a real 2x2 PNG under the root path, so getDrawable has a decodable file when
        // given the path relative to that root.
        File image = new File(utility.get_root_path(), "bookimages/cover.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(utility.getDrawable("bookimages/cover.png"));
        // The gallery path must sit directly inside the external storage directory.
        assertEquals(Environment.getExternalStorageDirectory(), new File(utility.get_root_path_gallery()).getParentFile());
    }

    @Test
    public void settingsDefaultFromResourcesAndSettersCommit() {
        Application app = RuntimeEnvironment.getApplication();
        AddSetting setting = new AddSetting(app);
        // On a fresh application these defaults come from resources, before any setter runs.
        assertEquals("18", setting.Font_size());
        assertEquals("font/DejaVuSans.ttf", setting.Font_Face_Name());
        assertNotNull(setting.Font_Face());
        assertEquals("day", setting.Read_Mode());

        setting.Set_Setting("read_mode", "night");
        setting.Set_Int_Setting("part", 3);
        // New instances read the values back, so the setters must have stored them, not just held
        // them in the object.
        assertEquals("night", new AddSetting(app).Read_Mode());
        assertEquals(3, new AddSetting(app).get_pos("part"));
    }
}
