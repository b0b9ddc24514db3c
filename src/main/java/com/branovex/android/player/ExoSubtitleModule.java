/*
 * Adds subtitle rendering to the player through ExoPlayer's TextRenderer and SubtitleView.
 * Construction registers a plugin that gives each player controller its own ExoSubtitleComponent
 * listener. For subtitle tracks, the factory from createComponentFactory looks up that component
 * and the SubtitleView by id, and styles the view with SubtitlesStyle defaults. It then builds a
 * TextRenderer whose cue output is a SubtitleViewListener, and hands that same listener to the
 * component. All renderers from this module share one decoder factory, which maps sample MIME
 * types to ExoPlayer decoder classes by reflection.
 */
package com.branovex.android.player;

import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.subtitles.SubtitlesStyle;
import com.branovex.android.util.ViewScanner;
import com.branovex.util.Logger;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.text.SubtitleDecoderFactory;
import com.google.android.exoplayer2.ui.SubtitleView;

import java.util.Collection;
import java.util.List;

/**
 * Support for subtitle using the ExoPlayer library. It uses the ExoPlayer
 * subtitle render and {@link SubtitleView}.
 * 
 */
public class ExoSubtitleModule implements PlayerComponentProvider {
    /**
     * Shared by every TextRenderer this module creates; supportsFormat and createDecoder both
     * depend on getDecoderClass resolving the MIME type.
     */
    private SubtitleDecoderFactory decoderFactory = new SubtitleDecoderFactory() {

        @Override
        public boolean supportsFormat(Format format) {
            // A format is supported only if its MIME type maps to a decoder class that can be
            // loaded.
            return getDecoderClass(format.sampleMimeType) != null;
        }

        @Override
        public com.google.android.exoplayer2.text.SubtitleDecoder createDecoder(Format format) {
            try {
                Class<?> clazz = getDecoderClass(format.sampleMimeType);
                if (clazz == null) {
                    // This exception is caught by the handler below and rethrown wrapped in an
                    // IllegalStateException, so callers see only that type.
                    throw new IllegalArgumentException("Attempted to create decoder for unsupported format");
                }
                // Special handing for CEA captions which need to be initialized
                // with additional format meta data needed by Caption decoders
                String mime = format.sampleMimeType;
                // Both CEA-608 MIME types use the (String, int) constructor, passing the MIME type
                // and the format's accessibility channel; all other decoders need a no-argument
                // constructor.
                if (mime.equals("application/cea-608") || mime.equals("application/x-mp4-cea-608")) {
                    return clazz.asSubclass(com.google.android.exoplayer2.text.SubtitleDecoder.class).getConstructor(String.class, int.class)
                            .newInstance(format.sampleMimeType, format.accessibilityChannel);
                } else {
                    return clazz.asSubclass(com.google.android.exoplayer2.text.SubtitleDecoder.class).getConstructor().newInstance();
                }
            } catch (Exception e) {
                // Any reflection failure (missing constructor, instantiation or access error)
                // surfaces as one unchecked exception.
                throw new IllegalStateException("Unexpected error instantiating decoder", e);
            }
        }

        // Looks classes up by name, so a decoder absent at runtime gives null and is treated as
        // unsupported instead of failing class loading; null or unknown MIME types also give null.
        private Class<?> getDecoderClass(String mimeType) {
            if (mimeType == null) {
                return null;
            }
            try {
                switch (mimeType) {
                    case "text/vtt":
                        return Class.forName("com.google.android.exoplayer2.text.webvtt.WebvttDecoder");
                    case "application/ttml+xml":
                        return Class.forName("com.google.android.exoplayer2.text.ttml.TtmlDecoder");
                    case "application/x-mp4-vtt":
                        return Class.forName("com.google.android.exoplayer2.text.webvtt.Mp4WebvttDecoder");
                    case "application/x-subrip":
                        return Class.forName("com.google.android.exoplayer2.text.subrip.SubripDecoder");
                    case "application/x-quicktime-tx3g":
                        return Class.forName("com.google.android.exoplayer2.text.tx3g.Tx3gDecoder");
                    case "application/cea-608":
                    case "application/x-mp4-cea-608":
                        return Class.forName("com.google.android.exoplayer2.text.cea.Cea608Decoder");
                    default:
                        return null;
                }
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

    };

    public ExoSubtitleModule() {
        // The plugin is registered as a side effect of constructing the module, giving controllers
        // an ExoSubtitleComponent that createComponent later requires.
        PlayerSDK.registerPlayerControllerPlugin(new ComponentFactoryProvider());
    }

    /* (non-Javadoc)
     * @see com.branovex.android.player.PlayerComponentProvider#createComponentFactory() */
    @Override
    public ComponentFactory createComponentFactory() {
        return new SubtitleComponentFactory();
    }

    class SubtitleComponentFactory implements ComponentFactory {

        /* (non-Javadoc)
         * @see com.branovex.android.player.PlayerComponentProvider.ComponentFactory#isAvailable() */
        @Override
        public boolean isAvailable() {
            return false;
        }

        /* (non-Javadoc)
         * @see com.branovex.android.player.PlayerComponentProvider.ComponentFactory#supportsTrackType(
         * com.branovex.android.player.PlayerComponentProvider.TrackType, com.branovex.android.drm.DrmConfiguration) */
        @Override
        public boolean supportsTrackType(TrackType trackType, DrmConfiguration drmConfig) {
            // Only the Subtitle track type is accepted; the DRM configuration is ignored.
            return trackType == TrackType.Subtitle;
        }

        /* (non-Javadoc)
         * @see
         * com.branovex.android.player.PlayerComponentProvider.ComponentFactory#createComponent(
         * com.branovex.android.player.PlayerComponentProvider.TrackType,
         * com.branovex.android.player.PlayerController, com.branovex.android.drm.DrmConfiguration) */
        @Override
        public TrackSupport createComponent(TrackType trackType, PlayerController controller, DrmConfiguration config) {
            // Non-subtitle track types get null instead of a TrackSupport.
            if (supportsTrackType(trackType, config)) {
                SubtitleView view = (SubtitleView) controller.getViewById(PlayerModule.subtitleViewId);
                ExoSubtitleComponent component = controller.getComponent(ExoSubtitleComponent.class);
                if (component == null) {
                    // A controller without the component is a hard error, but a missing view below
                    // only logs a warning and the renderer is still built.
                    throw new IllegalStateException("ExoSubtitleComponent not found in PlayerController");
                }
                if (view == null) {
                    Logger.warn("DefaultSubtitles", "SubtitleView component View not found.");
                } else {
                    // Style values come from SubtitlesStyle's static defaults each time a
                    // component is created.
                    view.setStyle(new com.google.android.exoplayer2.text.CaptionStyleCompat(SubtitlesStyle.defaultTextColor,
                            SubtitlesStyle.defaultBackgroundColor, SubtitlesStyle.defaultWindowColor, SubtitlesStyle.defaultEdgeType,
                            SubtitlesStyle.defaultEdgeColor, SubtitlesStyle.defaultTypeface));
                }
                // The renderer is bound to the controller's main-handler looper, so cue callbacks
                // arrive on that thread.
                com.google.android.exoplayer2.text.TextRenderer renderer = createExoSubtitleRenderer(view, controller.getMainHandler()
                        .getLooper(), component);
                // Pairs the renderer with the subtitle view id.
                return new TrackSupport(renderer, PlayerModule.subtitleViewId);
            }
            return null;
        }

        /** Creates Exoplayers subtitle renderer */
        private com.google.android.exoplayer2.text.TextRenderer createExoSubtitleRenderer(SubtitleView subtitleView, Looper mainLooper,
                ExoSubtitleComponent subtitleComponent) {
            // The same listener instance receives cues from the renderer and is registered with
            // the component, so later view attachments update the view the cues are drawn into.
            SubtitleViewListener subtitleViewListener = new SubtitleViewListener(subtitleView);

            if (subtitleComponent != null) {
                subtitleComponent.setViewListener(subtitleViewListener);
            }
            return new com.google.android.exoplayer2.text.TextRenderer(subtitleViewListener, mainLooper, decoderFactory);
        }

        /**
         * This is a {@link com.google.android.exoplayer2.text.TextOutput} that receives callbacks to expose the captions to users
         * using Exoplayers {@link SubtitleView} widget
         */
        private class SubtitleViewListener implements PlayerControllerPlugin.ViewProvider, com.google.android.exoplayer2.text.TextOutput {
            /**
             * May start null when the view was not found; stays mutable so onViewAttached can
             * supply it later.
             */
            private SubtitleView subtitleView;

            SubtitleViewListener(SubtitleView subtitleView) {
                this.subtitleView = subtitleView;
            }

            /* (non-Javadoc)
             * @see com.google.android.exoplayer2.text.TextOutput#onCues(java.util.List) */
            @Override
            public void onCues(List<com.google.android.exoplayer2.text.Cue> cues) {
                // Cues arriving before a view is attached are dropped with a log message rather
                // than buffered.
                if (subtitleView != null) {
                    subtitleView.setCues(cues);
                } else {
                    Logger.info("DefaultSubtitles", "onCues with null SubtitleView");
                }
            }

            /* (non-Javadoc)
             * @see com.branovex.android.player.PlayerControllerPlugin.ViewProvider#onViewAttached(com.branovex.android.player.PlayerController)
             */
            @Override
            public void onViewAttached(PlayerController controller) {
                // Replaces the held view with whatever the controller now has for the subtitle id,
                // which may be null.
                subtitleView = (SubtitleView) controller.getViewById(PlayerModule.subtitleViewId);
            }

            /* (non-Javadoc)
             * @see com.branovex.android.player.PlayerControllerPlugin.ViewProvider#createViews(android.view.ViewGroup) */
            @Override
            public Collection<Pair<Integer, View>> createViews(ViewGroup rootLayout) {
                // Finds SubtitleView instances with the subtitle view id under the given root
                // layout.
                return ViewScanner.findViewsById(rootLayout, PlayerModule.subtitleViewId, SubtitleView.class);
            }

        }
    }

    /**
     * Plugin registered by the module constructor; each controller gets its own new component.
     */
    private class ComponentFactoryProvider implements PlayerControllerPlugin {

        @Override
        public PlayerControllerListener createListener(PlayerController controller) {
            return // returns a new ExoSubtitleComponent which is also a Listener
            new ExoSubtitleComponent();
        }

    }

    /**
     * Marker component whose getComponentClass matches the class createComponent passes to
     * getComponent.
     */
    public static class ExoSubtitleComponent extends BasePlayerUi {
        @Override
        public Class getComponentClass() {
            return ExoSubtitleComponent.class;
        }
    }

}
