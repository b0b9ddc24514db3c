/*
 * Drives a volume panel. A toggle button shows or hides the panel, which closes itself after two
 * seconds without interaction. The panel's SeekBar sets the player volume to progress divided by
 * 100. Each volume change updates a small icon and the larger toggle icon and is reported to an
 * optional VolumeListener. attach applies the initial volume to both the controller and the bar.
 */
package com.zenletor.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.branovex.android.player.PlayerController;
import com.zenletor.plus.R;

public final class VolumeController {

    private final View volumeView;
    private final SeekBar volumeBar;
    private final ImageView volumeIconView;
    private final ImageView volumeToggleView;

    /**
     * Volume applied on each attach, on the same scale as progress divided by 100.
     */
    private final float initialVolume;

    private final SeekBar.OnSeekBarChangeListener seekListener;
    private final CountDownTimer hideTimer;
    private final Drawable offIcon;
    private final Drawable lowIcon;
    private final Drawable highIcon;
    private final Drawable offIconLarge;
    private final Drawable lowIconLarge;
    private final Drawable highIconLarge;

    private VolumeListener volumeListener;

    private PlayerController controller;

    public VolumeController(View volumeView, SeekBar volumeBar, ImageView volumeIconView, ImageView volumeControl,
                            float initialVolume) {

        this.volumeView = volumeView;
        this.volumeBar = volumeBar;
        this.volumeIconView = volumeIconView;
        this.volumeToggleView = volumeControl;
        this.initialVolume = initialVolume;

        // Two-second countdown whose only effect is closing the panel.
        hideTimer = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                volumeView.setVisibility(View.GONE);
            }
        };

        Context context = volumeView.getContext();

        offIcon = ContextCompat.getDrawable(context, R.drawable.ic_volume_off_white_24dp);
        lowIcon = ContextCompat.getDrawable(context, R.drawable.ic_volume_down_white_24dp);
        highIcon = ContextCompat.getDrawable(context, R.drawable.ic_volume_up_white_24dp);
        offIconLarge = ContextCompat.getDrawable(context, R.drawable.ic_volume_off_white_48dp);
        lowIconLarge = ContextCompat.getDrawable(context, R.drawable.ic_volume_down_white_48dp);
        highIconLarge = ContextCompat.getDrawable(context, R.drawable.ic_volume_up_white_48dp);

        volumeToggleView.setOnClickListener(v -> {
            hideTimer.cancel();
            // Cancelling first means closing the panel leaves no countdown running; only opening
            // it starts a fresh one.
            volumeView.setVisibility(volumeView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (volumeView.getVisibility() == View.VISIBLE) {
                hideTimer.start();
            }
        });

        // A tap on the panel itself restarts the two seconds.
        volumeView.setOnClickListener(v -> {
            hideTimer.cancel();
            hideTimer.start();
        });

        seekListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 35 gives volume 0.35, which selects the low icons.
                float volume = progress / 100f;
                if (controller != null) {
                    controller.setVolume(volume);
                }
                updateIcons(volume);

                if (volumeListener != null) {
                    volumeListener.onVolumeChanged(volume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Holding the thumb stops the countdown so the panel cannot close mid-drag;
                // releasing starts a full two seconds again.
                hideTimer.cancel();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hideTimer.start();
            }
        };
    }

    public VolumeListener getVolumeListener() {
        return volumeListener;
    }

    public void setVolumeListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void attach(PlayerController controller) {
        this.controller = controller;

        // The listener is set before setProgress, so if the progress value changes,
        // onProgressChanged fires, repeats the volume and icon updates and notifies
        // volumeListener. The explicit setVolume and updateIcons calls cover the case where the
        // value does not change.
        volumeBar.setOnSeekBarChangeListener(seekListener);
        controller.setVolume(initialVolume);
        // The cast truncates, so an initial volume of 0.555 gives progress 55.
        volumeBar.setProgress((int) (initialVolume * 100));
        updateIcons(initialVolume);
    }

    public void detach() {
        // Only the bar's listener is removed; the toggle and panel click handlers stay active.
        volumeBar.setOnSeekBarChangeListener(null);
    }

    private void updateIcons(float volume) {
        // Three bands: exactly 0 is off, above 0 up to 0.5 is low, and above 0.5 is high. A
        // negative value lands in the low band.
        if (volume == 0) {
            volumeIconView.setImageDrawable(offIcon);
            volumeToggleView.setImageDrawable(offIconLarge);
        } else if (volume <= 0.5f) {
            volumeIconView.setImageDrawable(lowIcon);
            volumeToggleView.setImageDrawable(lowIconLarge);
        } else if (volume > 0.5f) {
            volumeIconView.setImageDrawable(highIcon);
            volumeToggleView.setImageDrawable(highIconLarge);
        }
    }

    public interface VolumeListener {

        void onVolumeChanged(float volume);
    }
}
