/*
 * Walks the app from the splash the way a user starts it and prints each screen it reaches. After
 * the splash delay, each started activity is built in turn, and dashboards are given time to sync
 * first. The loop ends at the first screen that starts nothing, then prints that screen's list
 * rows, or the latest dialog's message when it has no home list.
 */
package zalvitro.Reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * README's start, not part of the test run: Robolectric as the host starts the launcher, lets the
 * splash's 2 s pass, starts each activity that the last one started and prints what the last
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.setupActivity(SplashScreenMEIActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        while (shadowOf(screen).peekNextStartedActivity() != null) {
            screen = SiteTestBase.next(screen);
            // Without settle the dashboard would not have started anything yet, and the walk would
            // stop there.
            if (screen instanceof DashboardActivity) SiteTestBase.settle(screen);
            System.out.println("screen: " + screen.getClass().getSimpleName());
        }
        ListView list = (ListView) screen.findViewById(R.id.list_dashboard);
        if (list != null) {
            for (String row : SiteTestBase.items(list)) System.out.println("row: " + row);
        } else {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("dialog: " + shadowOf(dialog).getMessage());
        }
    }
}
