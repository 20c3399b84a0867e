/*
 * Shared fixture for the screen tests. It runs a local HTTP server on the port of the app's
 * site_url that answers the csv_url path with a chosen body, and drives activities through
 * Robolectric. serve replaces any running server, so a test can change the answer between starts,
 * and the After hook stops the last one. home chains serve, a dashboard sync and the start of the
 * screen that sync opens; the other helpers read tables and list adapters as strings.
 */
package zalvitro.Reader;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import zalvitro.Reader.adapter.DatabaseHelper;

/** Serves a CSV on site_url's port, as the site does, and walks the app's screens. */
public abstract class SiteTestBase {
    /** Two sections, each with parts, in the site's format. */
    static final String CSV = "\"1\",\"0\",\"قرآن\";;\n\"1\",\"1\",\"سوره حمد\";;\n"
            + "\"2\",\"0\",\"حدیث\";;\n\"2\",\"1\",\"نهج البلاغه\";;\n";

    /**
     * Only one server runs at a time, since serve stops the previous one before binding the same
     * port again.
     */
    HttpServer server;
    /** The site answers only once this is counted down, or after 5 s. */
    CountDownLatch hold = new CountDownLatch(0);

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    static String site() {
        return RuntimeEnvironment.getApplication().getString(R.string.site_url);
    }

    void serve(String body) throws IOException {
        serve(body, 0);
    }

    /** Serves body, declaring missing bytes more than it sends, so the connection drops at its end. */
    void serve(String body, int missing) throws IOException {
        stopServer();
        // Binds the port taken from site_url, so the app's own URL reaches this server; a backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(site()).getPort()), 0);
        server.createContext("/" + RuntimeEnvironment.getApplication().getString(R.string.csv_url), exchange -> {
            try {
                // Waits on the server's thread, so the app's download stalls while the test goes
                // on; the default latch of 0 returns at once.
                hold.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(UTF_8);
            // The declared length is the byte count plus missing, so when missing is above 0 the
            // client waits for bytes that never arrive.
            exchange.sendResponseHeaders(200, bytes.length + missing);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    /** Builds the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Builds the class named in the intent with that same intent, so the new screen sees its
        // extras.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    /** Waits up to 5 s for the download to hand its result to the main thread: a new screen or the dialog. */
    static void settle(Activity dashboard) throws InterruptedException {
        // Up to 500 rounds of 10 ms, stopping as soon as the screen finishes or a dialog is
        // showing. Sleeping lets the background download progress, and idling runs whatever it
        // posted to the main thread.
        for (int i = 0; i < 500 && !dashboard.isFinishing() && (ShadowAlertDialog.getLatestAlertDialog() == null
                || !ShadowAlertDialog.getLatestAlertDialog().isShowing()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts DashboardActivity and lets its download finish. */
    static DashboardActivity dashboard() throws InterruptedException {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        settle(dashboard);
        return dashboard;
    }

    /** Syncs the CSV through DashboardActivity and returns the home screen that it opens. */
    dashboard4 home(String csv) throws Exception {
        serve(csv);
        return next(dashboard());
    }

    static List<String> rows(Activity activity, String query) {
        Cursor c = new DatabaseHelper(activity).MyQuery(query);
        List<String> rows = new ArrayList<>();
        // The query cursor starts before the first row, so moveToNext visits every row; each row's
        // columns are joined with '|', as in 2|0|title.
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder(c.getString(0));
            for (int i = 1; i < c.getColumnCount(); i++) row.append('|').append(c.getString(i));
            rows.add(row.toString());
        }
        return rows;
    }

    static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add((String) list.getAdapter().getItem(i));
        return items;
    }
}
