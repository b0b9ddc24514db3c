package com.zenletor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.zenletor.core.model.DialogData;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.entity.download.ContentDownloadError;
import com.zenletor.entity.download.ContentStats;
import com.zenletor.entity.download.DownloadStats;
import com.zenletor.entity.download.Status;
import com.zenletor.plus.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class DownloadWidgetsTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light);
    private final List<String> calls = new ArrayList<>();
    private final List<DialogData> dialogs = new ArrayList<>();
    private ContentDownload deleted;

    /** The downloader's records are not in the build yet: a download with just its stats and title. */
    private static ContentDownload download(Status status, int progress) {
        DownloadStats stats = new DownloadStats("https://cdn.example/1001.zip", status, progress, ContentDownloadError.NONE, 125_000);
        ContentStats content = new ContentStats(1001, -1, 1_000_000, true, -1, "", 0, -1, 0, "Lagos Nights", "", "");
        return (ContentDownload) Proxy.newProxyInstance(ContentDownload.class.getClassLoader(), new Class<?>[]{ContentDownload.class},
                (proxy, method, args) -> method.getName().equals("getDownloadStats") ? stats
                        : method.getName().equals("getContentStats") ? content : null);
    }

    private DownloadView downloadView() {
        DownloadView view = new DownloadView(context, Robolectric.buildAttributeSet().build());
        view.setDelegate(new DownloadView.DownloadDelegate() {
            @Override public void showDialog(DialogData dialogData) { dialogs.add(dialogData); }
            @Override public void onPlayRequested(ContentDownload d) { calls.add("play"); }
            @Override public void onDetailsToggled(ContentDownload d, boolean showing) { calls.add("details " + showing); }
            @Override public void onDeleteRequested(ContentDownload d) { calls.add("delete"); deleted = d; }
            @Override public void onPauseRequested(ContentDownload d) { calls.add("pause"); }
            @Override public void onResumeRequested(ContentDownload d) { calls.add("resume"); }
            @Override public void onRetryRequested(ContentDownload d) { calls.add("retry"); }
            @Override public void onAcknowledged() { calls.add("ok"); }
        });
        return view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aDownloadInProgressShowsItsProgressAndItsMenuActs() {
        DownloadView view = downloadView();
        view.bind(download(Status.DOWNLOADING, 42), null);

        assertEquals("Downloading 42%", text(view, R.id.titleTextView));
        assertEquals("2 min left", text(view, R.id.detailTextView));
        DonutProgress ring = view.findViewById(R.id.progressView);
        assertEquals(42f, ring.getProgress(), 0f);
        assertEquals(View.VISIBLE, ring.getVisibility());

        view.findViewById(R.id.rightActionButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Menu items = menu.getMenu();
        assertEquals("Pause", items.findItem(R.id.action_pause).getTitle().toString());
        // not complete: play does nothing
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(items.findItem(R.id.action_play));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(items.findItem(R.id.action_pause));
        assertEquals(List.of("pause"), calls);

        // cancelling asks first; only yes deletes
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(items.findItem(R.id.action_cancel));
        DialogData confirm = dialogs.get(0);
        assertEquals("Delete the download of Lagos Nights?", confirm.getMessage());
        confirm.getPositiveCallback().run();
        assertEquals(List.of("pause", "delete"), calls);
    }

    @Test
    public void aConfirmedDeleteRemovesTheDownloadTheDialogNamed() {
        DownloadView view = downloadView();
        ContentDownload named = download(Status.DOWNLOADING, 42);
        view.bind(named, null);
        view.findViewById(R.id.rightActionButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_cancel));

        // the list reuses the view for another download while the dialog is open
        view.bind(download(Status.PAUSED, 70), null);
        dialogs.get(0).getPositiveCallback().run();
        assertSame(named, deleted);
    }

    @Test
    public void aPausedDownloadOffersResume() {
        DownloadView view = downloadView();
        view.bind(download(Status.PAUSED, 70), null);
        assertEquals("Paused", text(view, R.id.titleTextView));
        view.findViewById(R.id.titleTextView).performClick();

        view.findViewById(R.id.rightActionButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Resume", menu.getMenu().findItem(R.id.action_pause).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_pause));
        assertEquals(List.of("resume", "resume"), calls);
    }

    @Test
    public void aFailedDownloadExplainsAndOffersRetryOrDelete() {
        DownloadView view = downloadView();
        view.bind(download(Status.FAILED, 10), "No space left");
        assertEquals("Download failed", text(view, R.id.titleTextView));

        view.findViewById(R.id.leftActionImageView).performClick();
        DialogData error = dialogs.get(0);
        assertEquals(DialogData.Type.ERROR, error.getType());
        assertEquals("No space left", error.getMessage());
        error.getPositiveCallback().run();
        error.getNegativeCallback().run();
        assertEquals(List.of("retry", "delete"), calls);
    }

    @Test
    public void aCompletedDownloadPlaysAndWithoutDownloadOnlyTheErrorIsAcknowledged() {
        DownloadView view = downloadView();
        view.bind(download(Status.COMPLETED, 100), null);
        view.findViewById(R.id.leftActionImageView).performClick();
        assertEquals(List.of("play"), calls);

        view.bind(null, "Not available");
        view.findViewById(R.id.titleTextView).performClick();
        assertEquals(DialogData.Type.ERROR, dialogs.get(0).getType());
        assertEquals(0, dialogs.get(0).getNegativeButtonResId());
        dialogs.get(0).getPositiveCallback().run();
        assertEquals(List.of("play", "ok"), calls);
    }

    @Test
    public void theOptionsMenuAndTheProgressViewReportTheirRows() {
        DownloadOptionsMenu options = new DownloadOptionsMenu(context, Robolectric.buildAttributeSet().build());
        options.setDelegate(new DownloadOptionsMenu.OptionsListener() {
            @Override public void onHighQualityClicked() { calls.add("hq"); }
            @Override public void onSaverQualityClicked() { calls.add("saver"); }
            @Override public void onStreamingClicked() { calls.add("stream"); }
            @Override public void onCancelClicked() { calls.add("cancel"); }
        });
        options.setHighQualitySize("650 MB");
        assertEquals("650 MB", text(options, R.id.high_quality_download_size));
        options.findViewById(R.id.download_options_menu_high_quality).performClick();
        options.findViewById(R.id.download_options_menu_data_saver).performClick();
        options.findViewById(R.id.download_options_menu_stream).performClick();
        options.findViewById(R.id.download_options_menu_cancel).performClick();
        options.hideStreamingView();
        assertEquals(View.GONE, options.findViewById(R.id.download_options_menu_stream).getVisibility());

        DownloadProgressView progress = new DownloadProgressView(context, null);
        progress.setDelegate(new DownloadProgressView.ProgressActionListener() {
            @Override public void onPlayClicked() { calls.add("play"); }
            @Override public void onPauseClicked() { calls.add("pause"); }
            @Override public void onResumeClicked() { calls.add("resume"); }
            @Override public void onActionClicked() { calls.add("action"); }
            @Override public void onErrorClicked() { calls.add("error"); }
            @Override public void onQueuedClicked() { calls.add("queued"); }
        });
        progress.showPause(30);
        progress.findViewById(R.id.progress_bar).performClick();
        progress.showResume(30);
        progress.findViewById(R.id.action_image_view).performClick();
        assertEquals(List.of("hq", "saver", "stream", "cancel", "pause", "resume"), calls);
    }

    @Test
    public void theDownloadsTabCountsNewDownloads() {
        DownloadsTabView tab = new DownloadsTabView(context);
        View badge = tab.findViewById(R.id.new_downloads_text_view);
        assertEquals(View.GONE, badge.getVisibility());
        tab.setNewDownloads(3);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", ((TextView) badge).getText().toString());
        tab.setActive(true);
        assertEquals(context.getColor(R.color.tab_selected), ((TextView) tab.findViewById(R.id.title_text_view)).getCurrentTextColor());
        assertTrue(tab.findViewById(R.id.icon_image_view) != null);
    }
}
