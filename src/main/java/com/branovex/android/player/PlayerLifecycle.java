package com.branovex.android.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.branovex.android.session.Session;
import com.branovex.android.subtitles.SubtitlesStyle;
import com.branovex.util.Logger;

/**
 * This class gives you control over the player lifecycle. You can use it to handle save/restore
 * of the playback state.
 * <p>
 * Usage:
 * <ul>
 * <li>{@link android.app.Activity#onStart()}: {@link #onStart(Activity)}</li>
 * <li>{@link android.app.Activity#onResume()}: {@link #onResume()}</li>
 * <li>{@link android.app.Activity#onPause()}: {@link #onRelease(boolean)}</li>
 * <li>{@link android.app.Activity#onStop()}: {@link #onRelease(boolean)}</li>
 * <li>{@link android.app.Activity#onDestroy()}: {@link #onDestroy()}</li>
 * </ul>
 * <p>
 * If you want to support background playback, pass "true" to {@link #onRelease(boolean)} when calling
 * from {@link android.app.Activity#onStop()} and don't call it from {@link android.app.Activity#onPause()}.
 * To end playback, call {@link #onDestroy()} from {@link android.app.Activity#onDestroy()}.
 */
public class PlayerLifecycle {
    private Bundle savedState;
    private boolean released;
    private final PlayerViewHost playerView;
    private Session mediaSession;
    private PlaybackErrorHandler playbackState;
    SubtitlesStyle subtitlesStyle;
    private LifecycleListener lifecycleListener;

    /**
     * Creates a new {@code PlayerLifecycle} instance for the given player view.
     *
     * @param playerView The player view, must not be null
     */
    public PlayerLifecycle(final PlayerViewHost playerView) {
        if (playerView == null) {
            throw new NullPointerException("NULL player view not permitted!");
        }
        this.playerView = playerView;
    }

    /**
     * Should be called from {@link android.app.Activity#onStart()}.
     *
     * @param activity The activity that should be managed by this Player lifecycle instance. The
     *                 activity will not be stored internally, only used to set a keep-alive flag.
     */
    public void onStart(final Activity activity) {
        Logger.info("PlayerLifecycle", "Start");
        // Clearing released lets the next onRelease save state and destroy the controller again.
        released = false;
        keepScreenOn(activity);
        LifecycleListener lifecycleListener = this.lifecycleListener;
        if (lifecycleListener != null) {
            lifecycleListener.onStarted();
        }
    }

    /**
     * Should be called from {@link android.app.Activity#onResume()}.
     */
    public void onResume() {
        Logger.info("PlayerLifecycle", "Resume");
        // Cleared here as well, so a pause then resume without a stop allows another release.
        released = false;
        // Resume necessary?
        if (savedState != null) {
            PlayerController controller = playerView.getPlayerController();
            // A controller that is still initialized, for example after background release, keeps
            // playing and is not reopened, and the saved bundle stays in place.
            if (!controller.isInitialized()) {
                // The session and manifest listener kept at release are put back on the controller
                // before it is reopened.
                controller.setSession(mediaSession);
                controller.setErrorHandler(playbackState);
                controller.setSubtitlesStyle(subtitlesStyle);
                try {
                    controller.openBundle(savedState);
                } catch (Exception e) {
                    Logger.error("PlayerLifecycle", "Unable to resume playback: " + e.getMessage(), e);
                } finally {
                    // Cleared even when reopening fails, so a bad bundle is not retried on every
                    // resume.
                    savedState = null;
                }
            }
            LifecycleListener lifecycleListener = this.lifecycleListener;
            if (lifecycleListener != null) {
                lifecycleListener.onResumed(controller);
            }
        }
    }

    /**
     * Should be called from {@link android.app.Activity#onStop()}. That's the standard behavior. If
     * you want to support background playback, pass "true" as background parameter.
     *
     * @param background Whether to enable background playback.
     */
    public void onRelease(boolean background) {
        // Pause and stop both call this, and the guard stops the second call from saving and
        // destroying twice.
        if (released) {
            // Already released
            return;
        }
        Logger.info("PlayerLifecycle", "Release [background playback: " + background + "]");
        released = true;
        // State is saved before destroy, while the controller still holds position and tracks.
        saveState();
        if (!background) {
            // The session and manifest listener are captured before destroy so onResume can
            // reattach them.
            mediaSession = playerView.getPlayerController().getAdsPlugin();
            playbackState = playerView.getPlayerController().getErrorHandler();
            playerView.getPlayerController().destroy();
        }
        LifecycleListener lifecycleListener = this.lifecycleListener;
        if (lifecycleListener != null) {
            lifecycleListener.onReleased(background);
        }
    }

    /**
     * Should be called from {@link android.app.Activity#onDestroy()}.
     */
    void onDestroy() {
        // Releases without background playback, unless a release already ran, and then frees the
        // kept session.
        onRelease(false);
        if (this.mediaSession != null) {
            this.mediaSession.release();
        }
        mediaSession = null;
        LifecycleListener lifecycleListener = this.lifecycleListener;
        if (lifecycleListener != null) {
            lifecycleListener.onDestroyed();
        }
    }

    private PlayerController saveState() {
        Logger.info("PlayerLifecycle", "Saving player state");
        Bundle outState = new Bundle();
        PlayerController controller = playerView.getPlayerController();
        // The bundle is kept only when the controller reports that it saved something, so an
        // earlier bundle is not replaced by an empty one.
        if (controller.saveState(outState)) {
            this.savedState = outState;
        }
        subtitlesStyle = controller.getSubtitlesStyle();
        return controller;
    }

    private void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public interface LifecycleListener {
        void onStarted();

        void onResumed(PlayerController controller);

        void onReleased(boolean background);

        void onDestroyed();
    }

}
