package com.zenletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.activity.HomeActivity;
import com.zenletor.activity.IntroActivity;
import com.zenletor.activity.MainActivity;
import com.zenletor.activity.MovieDetailsActivity;
import com.zenletor.downloader.DownloadGraph;
import com.zenletor.plus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The app as it starts on a device: the Application, then the launcher, with the server stand-in
 * up (it has to be up before the Application builds its graph). Each screen reached is reported
 * under target/app-start: its class, its view tree and a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppWithServer {

    private static final File REPORT = new File("target/app-start");

    /**
     * A device on the network with its battery charged, as the content sync asks: from API 26 on,
     * WorkManager counts a network as connected only when its capabilities say it is validated.
     * WorkManager keeps its instance in a static and hands back the first one made (for another
     * test's Application, where it may not schedule at all): this Application gets its own.
     */
    @Before
    public void device() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), wifi);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        DownloadGraph.workManagerOfThisApplication();
    }

    /** Starts the launcher with the intent and follows it until it hands on to the next screen. */
    private static Activity launch(Intent intent) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent[] next = new Intent[1];
        DownloadGraph.await(() -> (next[0] = shadowOf(main).peekNextStartedActivity()) != null);
        return Robolectric.buildActivity(
                Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** Writes the screen's class, its view tree and a PNG of it. */
    private static void report(Activity activity) throws Exception {
        REPORT.mkdirs();
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        try (PrintWriter out = new PrintWriter(new File(REPORT, name + ".txt"), "UTF-8")) {
            out.println("screen: " + activity.getClass().getName());
            tree(root, "", out);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(REPORT, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void tree(View view, String indent, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tree(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** The items of the lists with this id on the screen. */
    private static int shownItems(View view, int listId) {
        if (view instanceof RecyclerView && view.getId() == listId && ((RecyclerView) view).getAdapter() != null) {
            return ((RecyclerView) view).getAdapter().getItemCount();
        }
        int items = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                items += shownItems(((ViewGroup) view).getChildAt(i), listId);
            }
        }
        return items;
    }

    @Test
    public void signedOutTheAppReachesTheIntro() throws Exception {
        Activity screen = launch(launcher());

        assertTrue(screen instanceof IntroActivity);
        report(screen);
    }

    @Test
    public void signedInTheAppReachesHomeWithItsTabsFilled() throws Exception {
        signIn("ada@example.com", "lagos-2019");

        Activity screen = launch(launcher());

        assertTrue(screen instanceof HomeActivity);
        // the catalogue is synced, and the tabs show it
        View home = screen.getWindow().getDecorView();
        DownloadGraph.await(() -> IrokoApplication.getSharedInstance().getAppComponent().sessionStore().isFilm(1001)
                && shownItems(home, R.id.collections_recycler_view) > 0 && shownItems(home, R.id.content_recycler_view) > 2);
        report(screen);
    }

    @Test
    public void aLinkToATitleOpensItsDetails() throws Exception {
        signIn("ada@example.com", "lagos-2019");
        Activity home = launch(launcher());
        DownloadGraph.await(() -> IrokoApplication.getSharedInstance().getAppComponent().sessionStore().isFilm(1001));

        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("com.zenletor://film/1001"))).setup().get();
        Intent home2 = shadowOf(main).getNextStartedActivity();
        assertNotNull(home2);
        Activity shown = Robolectric.buildActivity(HomeActivity.class, home2).setup().get();
        Intent details = shadowOf(shown).getNextStartedActivity();

        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
    }
}
