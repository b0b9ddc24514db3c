/*
 * On initialize, registers the player's components with PlayerSDK: renderer sources, DRM track
 * builders, the subtitle module, a subtitle view provider, the subtitle registry and four player
 * plugins, with DefaultPlugin first. The view provider hands out holders that create an ExoPlayer
 * SubtitleView and add it to the player view's root view under subtitleViewId.
 */
package com.branovex.android.player;

import android.view.View;

import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkModule;
import com.branovex.android.subtitles.SubtitlesFeature;
import com.branovex.android.view.BaseViewHolder;
import com.google.android.exoplayer2.ui.SubtitleView;

public final class PlayerModule extends SdkModule {
    /**
     * Resolved once from the SDK resources when the class loads.
     */
    public final static int subtitleViewId;

    static {
        subtitleViewId = com.branovex.sdk.R.id.presto_exo_subtitle_view;
    }

    @Override
    protected void initialize() {
        PlayerSDK.registerPlugin(new DefaultRendererSource());
        PlayerSDK.registerRenderer(new WidevineTrackBuilderFactory());
        PlayerSDK.registerRenderer(new PlayReadyComponentProvider());
        PlayerSDK.registerPlugin(new ExoSubtitleModule());
        // register the plug-in that is responsible for showing subtitles
        PlayerSDK.registerPlayerViewPlugin(new SubtitlesViewComponentFactory());
        PlayerSDK.subtitleRegistry = new SubtitlesFeature();

        // register player plugins
        PlayerSDK.registerPlayerPlugin(new DefaultPlugin());
        PlayerSDK.registerPlayerPlugin(new HlsMediaFactory());
        PlayerSDK.registerPlayerPlugin(new SsMediaFactory());
        PlayerSDK.registerPlayerPlugin(new ProgressiveMediaFactory());
    }

    private static class SubtitlesViewComponentFactory implements ViewProvider {
        @Override
        public String toString() {
            return "DefaultSubtitlesViewComponent";
        }

        @Override
        public ViewProvider.ViewFactory getViewFactory() {
            return new SubtitleViewComponent();
        }
    }

    private static class SubtitleViewComponent extends BaseViewHolder {

        @Override
        protected void configureView(PlayerView view, View subtitleView) {
            // The created view is cast back to SubtitleView, so configureView expects the view
            // that createView returned.
            attachSubtitleView(view, (SubtitleView) subtitleView);
        }

        @Override
        protected View createView(PlayerView view) {
            return createSubtitleView(view);
        }

        @Override
        public Class getViewClass() {
            // Reports the class of the subtitle view this holder provides.
            return SubtitleView.class;
        }

        @Override
        protected int getViewId() {
            return subtitleViewId;
        }

        protected SubtitleView createSubtitleView(PlayerView view) {
            return new SubtitleView(view.getContext());
        }

        protected void attachSubtitleView(PlayerView view, SubtitleView subtitleView) {
            // The subtitle view is added to the player view's root view rather than to the player
            // view itself.
            view.getRootView().addView(subtitleView);
        }

        @Override
        public int getId() {
            // Returns 0 as the holder id, which is separate from the view id returned by
            // getViewId.
            return 0;
        }
    }
}
