package com.zenletor.logic.files;

import static com.zenletor.downloader.DownloadGraph.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zenletor.core.StorageHelper;
import com.zenletor.downloader.DownloadGraph;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.entity.download.Status;
import com.zenletor.logic.di.ApiStandIn;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadedFileScannerTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private DownloadGraph graph;
    private DownloadedFileScanner scanner;
    private File storage;

    @Before
    public void setUp() {
        graph = new DownloadGraph(api);
        scanner = DownloadedFileScannerFactory.create(() -> api.application, () -> graph.drm, () -> api.gson,
                () -> graph.contents, () -> graph.manager, () -> new StorageHelper(api.application)).get();
        // the device's shared storage, which the scanner looks through with the cards
        storage = Environment.getExternalStorageDirectory();
    }

    /** A package as the media host serves it, copied onto the device under another name. */
    private File copyPackage(long contentId, String name) throws Exception {
        File file = new File(storage, "Movies/" + name);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(api.server.url() + "/media/" + contentId + "/download_regular").openStream()) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    @Test
    public void packageOnTheDeviceIsImportedAsADownload() throws Exception {
        File file = copyPackage(1001, "wedding.iroko");
        assertFalse(graph.contents.hasContent(1001));

        scanner.startScan();
        await(() -> graph.row(1001) != null);

        ContentDownload download = graph.row(1001);
        assertEquals(Status.COMPLETED, download.getDownloadStats().getStatus());
        assertEquals(file.getAbsolutePath(), download.getFileStats().getFilePath());
        assertEquals(file.length(), download.getFileStats().getSize());
        // the content comes from the package's meta.json
        assertEquals("The Wedding Party", graph.contents.getEpisodeTitle(1001));
    }

    @Test
    public void packagesOfAnotherLanguageAreLeftAndAVanishedOneIsDropped() throws Exception {
        File wedding = copyPackage(1001, "wedding.iroko");
        copyPackage(1002, "marche.iroko");
        scanner.startScan();
        await(() -> graph.row(1001) != null);

        assertTrue(wedding.delete());
        // a scan still running takes no new start, so it is asked again until one runs
        await(() -> {
            scanner.startScan();
            return graph.rows().isEmpty();
        });
        // the French package never became a download
        assertFalse(graph.contents.hasContent(1002));
    }
}
