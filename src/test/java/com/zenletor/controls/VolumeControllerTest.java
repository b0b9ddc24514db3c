package com.zenletor.controls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.PlayerController;
import com.zenletor.plus.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeControllerTest {

    private static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theBarSetsThePlayersVolumeAndTheIconsFollowTheLevel() {
        Application app = RuntimeEnvironment.getApplication();
        PlayerSDK.init(app);
        PlayerController player = new PlayerController(app);
        FrameLayout panel = new FrameLayout(app);
        SeekBar bar = new SeekBar(app);
        ImageView icon = new ImageView(app);
        ImageView toggle = new ImageView(app);
        VolumeController controller = new VolumeController(panel, bar, icon, toggle, 0.8f);

        controller.attach(player);
        assertEquals(0.8f, player.getVolume(), 0.001f);
        assertEquals(80, bar.getProgress());
        assertEquals(R.drawable.ic_volume_up_white_24dp, iconOf(icon));
        assertEquals(R.drawable.ic_volume_up_white_48dp, iconOf(toggle));

        bar.setProgress(50);
        assertEquals(0.5f, player.getVolume(), 0.001f);
        assertEquals(R.drawable.ic_volume_down_white_24dp, iconOf(icon));

        bar.setProgress(0);
        assertEquals(0f, player.getVolume(), 0.001f);
        assertEquals(R.drawable.ic_volume_off_white_24dp, iconOf(icon));
        assertEquals(R.drawable.ic_volume_off_white_48dp, iconOf(toggle));
    }

    @Test
    public void theTogglerOpensThePanelWhichClosesTwoSecondsLater() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout panel = new FrameLayout(app);
        panel.setVisibility(View.GONE);
        ImageView toggle = new ImageView(app);
        new VolumeController(panel, new SeekBar(app), new ImageView(app), toggle, 1f);

        toggle.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, panel.getVisibility());

        toggle.performClick();
        toggle.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
