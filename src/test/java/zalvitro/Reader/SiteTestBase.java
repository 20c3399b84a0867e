package zalvitro.Reader;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zalvitro.Reader.adapter.DatabaseHelper;

/** Serves a CSV on site_url's port, as the site does, and walks the app's screens. */
public abstract class SiteTestBase {
    /** Two sections, each with parts, in the site's format. */
    static final String CSV = "\"1\",\"0\",\"قرآن\";;\n\"1\",\"1\",\"سوره حمد\";;\n"
            + "\"2\",\"0\",\"حدیث\";;\n\"2\",\"1\",\"نهج البلاغه\";;\n";

    HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    static String site() {
        return RuntimeEnvironment.getApplication().getString(R.string.site_url);
    }

    void serve(String body) throws IOException {
        stopServer();
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(site()).getPort()), 0);
        server.createContext("/" + RuntimeEnvironment.getApplication().getString(R.string.csv_url), exchange -> {
            byte[] bytes = body.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    /** Builds the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    /** Syncs the CSV through DashboardActivity and returns the home screen that it opens. */
    dashboard4 home(String csv) throws Exception {
        serve(csv);
        return next(Robolectric.setupActivity(DashboardActivity.class));
    }

    static List<String> rows(Activity activity, String query) {
        Cursor c = new DatabaseHelper(activity).MyQuery(query);
        List<String> rows = new ArrayList<>();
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
