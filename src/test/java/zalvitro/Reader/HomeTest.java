package zalvitro.Reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import zalvitro.Reader.adapter.AddSetting;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends SiteTestBase {

    static final List<String> FIXED_ROWS = Arrays.asList("درباره ما", "تماس با ما", "موارد پسندیده", "ارسال برنامه");

    @Test
    public void splashFadesInTheLogoThenOpensDashboardAfterTwoSeconds() {
        SplashScreenMEIActivity splash = Robolectric.buildActivity(SplashScreenMEIActivity.class).create().get();
        View logo = splash.findViewById(R.id.logo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(1000, logo.getAnimation().getDuration());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void syncReplacesExportRowsWithoutQuotesAndOpensHome() throws Exception {
        serve("\"9\",\"0\",\"old\";;\n");
        DashboardActivity first = Robolectric.setupActivity(DashboardActivity.class);
        serve(CSV);
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);

        assertEquals(Arrays.asList("1|1|0|قرآن", "2|1|1|سوره حمد", "3|2|0|حدیث", "4|2|1|نهج البلاغه"),
                rows(dashboard, "SELECT key, idservis, idpart, text FROM export"));
        assertEquals(dashboard4.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing() && dashboard.isFinishing());
    }

    /** Shows the refusal dialog, and its button closes the screen. */
    static void assertRefused(DashboardActivity dashboard) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ابتدا به اینترنت متصل شده و سپس دوباره تلاش کنید.", shadowOf(dialog).getMessage());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertFalse(dashboard.isFinishing());
        assertEquals("باشد", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void blankBodyIsRefusedAndLeavesTheTable() throws Exception {
        home(CSV);
        serve(" \n\n");
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        assertRefused(dashboard);
        assertEquals(4, rows(dashboard, "SELECT * FROM export").size());
    }

    @Test
    public void noNetworkOrNoSiteIsRefused() {
        assertRefused(Robolectric.setupActivity(DashboardActivity.class));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertRefused(Robolectric.setupActivity(DashboardActivity.class));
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
        shadowOf((ListView) home.findViewById(R.id.list_dashboard)).performItemClick(5);

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("com.android.bluetooth", send.getComponent().getPackageName());
        Uri apk = (Uri) send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals(home.getApplicationInfo().publicSourceDir, apk.getPath());
    }

    @Test
    public void navButtonShowsAndHidesThePanel() throws Exception {
        dashboard4 home = home(CSV);
        View nav = home.findViewById(R.id.dashboard4_nav);
        assertEquals(View.INVISIBLE, nav.getVisibility());
        home.findViewById(R.id.btn_nav_drw).performClick();
        assertEquals(View.VISIBLE, nav.getVisibility());
        assertNotNull(nav.getAnimation());
        home.findViewById(R.id.btn_nav_drw).performClick();
        assertEquals(View.INVISIBLE, nav.getVisibility());
    }

    @Test
    public void settingsDefaultFromResourcesAndSettersCommit() {
        Application app = RuntimeEnvironment.getApplication();
        AddSetting setting = new AddSetting(app);
        assertEquals("18", setting.Font_size());
        assertEquals("font/DejaVuSans.ttf", setting.Font_Face_Name());
        assertNotNull(setting.Font_Face());
        assertEquals("day", setting.Read_Mode());

        setting.Set_Setting("read_mode", "night");
        setting.Set_Int_Setting("part", 3);
        assertEquals("night", new AddSetting(app).Read_Mode());
        assertEquals(3, new AddSetting(app).get_pos("part"));
    }
}
