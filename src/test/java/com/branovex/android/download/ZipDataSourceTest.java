package com.branovex.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipDataSourceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Uri entryUri(File zip, String entry) {
        return Uri.fromFile(zip).buildUpon().appendEncodedPath(entry).build();
    }

    private File zipWith(String entry, byte[] data) throws Exception {
        File zip = folder.newFile("download.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(data);
            out.closeEntry();
        }
        return zip;
    }

    @Test
    public void downloadedSegmentIsReadFromItsZipEntryInRange() throws Exception {
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        File zip = zipWith("video/seg1.m4s", data);
        final List<String> events = new ArrayList<>();
        ZipDataSource source = new ZipDataSource(new TransferListener() {
            @Override
            public void onTransferInitializing(DataSource s, DataSpec spec, boolean isNetwork) {
                events.add("init");
            }

            @Override
            public void onTransferStart(DataSource s, DataSpec spec, boolean isNetwork) {
                events.add("start");
            }

            @Override
            public void onBytesTransferred(DataSource s, DataSpec spec, boolean isNetwork, int bytes) {
                events.add("bytes " + bytes);
            }

            @Override
            public void onTransferEnd(DataSource s, DataSpec spec, boolean isNetwork) {
                events.add("end");
            }
        });

        assertEquals(20, source.open(new DataSpec(entryUri(zip, "video/seg1.m4s"), 10, 20, null)));
        byte[] buffer = new byte[64];
        assertEquals(20, source.read(buffer, 0, 64));
        assertEquals(C.RESULT_END_OF_INPUT, source.read(buffer, 20, 44));
        source.close();

        assertArrayEquals(Arrays.copyOfRange(data, 10, 30), Arrays.copyOf(buffer, 20));
        assertEquals(Arrays.asList("start", "bytes 20", "end"), events);
    }

    @Test
    public void missingEntryFailsAndLeavesTheZipUsable() throws Exception {
        File zip = zipWith("audio/seg1.m4s", new byte[] {7, 8, 9});
        ZipDataSource source = new ZipDataSource();
        try {
            source.open(new DataSpec(entryUri(zip, "audio/seg2.m4s")));
            fail();
        } catch (ZipDataSource.ZipDataSourceException e) {
            assertTrue(e.getCause() instanceof FileNotFoundException);
        }

        assertEquals(3, source.open(new DataSpec(entryUri(zip, "audio/seg1.m4s"))));
        byte[] buffer = new byte[3];
        assertEquals(3, source.read(buffer, 0, 3));
        source.close();
        assertArrayEquals(new byte[] {7, 8, 9}, buffer);
    }
}
