package com.branovex.android.player;

import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.branovex.android.PlayerDefaults;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrmSessionManagerTest {

    private static DrmInitData initData(int key) {
        return new DrmInitData(new DrmInitData.SchemeData(PlayerDefaults.drmSystemIdA, "video/mp4",
                PsshAtomUtil.buildPsshAtom(PlayerDefaults.drmSystemIdA, new byte[] {(byte) key})));
    }

    @Test
    public void sessionSharedByTwoAcquiresStaysOpenAfterOneRelease() throws Exception {
        DrmSessionManager manager = DrmSessionManager.forDrmSystemA(null, null, PlayerComponentProvider.TrackType.Video);
        Looper looper = Looper.getMainLooper();

        DrmSession video = manager.acquireSession(looper, initData(1));
        DrmSession audio = manager.acquireSession(looper, initData(1));
        manager.releaseSession(video);
        // A new period with other keys while the audio renderer still holds the shared session.
        manager.acquireSession(looper, initData(2));

        assertSame(audio, manager.acquireSession(looper, initData(1)));
        manager.onRelease();
    }
}
