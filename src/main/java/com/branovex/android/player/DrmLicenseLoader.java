/*
 * Fetches or removes offline DRM licenses on a dedicated background thread. Builder checks the URL
 * and DRM configuration, resolves the content type, picks the first registered player plugin that
 * supports it, and creates the loader with its own PlayerController. prepare builds the plugin's
 * track components and then queues the license fetch, while remove queues license removal. Each
 * job reports to the LoaderListener, destroys the controller and queues STOP, which quits the
 * thread. A player error also reaches the listener and stops the thread.
 */
package com.branovex.android.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmInitDataPair;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.util.Logger;
import com.google.android.exoplayer2.drm.DrmInitData;

public class DrmLicenseLoader {
    private final String contentUrl;
    private final PlayerController controller;
    private final LoaderListener listener;
    private final PlayerSourceFactory plugin;
    private final boolean offline;
    private final Handler handler;
    private final DrmConfiguration drmConfiguration;
    private HandlerThread handlerThread;

    private DrmLicenseLoader(
            PlayerSourceFactory plugin,
            PlayerController controller,
            String contentUrl,
            boolean offline,
            DrmConfiguration drmConfiguration,
            LoaderListener listener) {
        this.plugin = plugin;
        this.controller = controller;
        this.contentUrl = contentUrl;
        this.offline = offline;
        this.drmConfiguration = drmConfiguration;
        this.listener = listener;
        // The thread is started here so its looper exists when the Handler below is created;
        // queued jobs run on it in posting order.
        this.handlerThread = new HandlerThread("license-loader");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper(), new LoaderMessageHandler());
        // Any player error on this controller is passed to the listener and stops the loader
        // thread.
        controller.addPlayerListener(new PlayerEventAdapter() {
            @Override
            public void onError(BranovexPlayerException e1) {
                listener.onError(e1);
                DrmLicenseLoader.this.release();
            }
        });
    }

    /**
     * A failure while building components is only logged, and the fetch is still queued; the
     * component list itself is discarded.
     */
    public void prepare() {
        try {
            // create the renderers before fetching the license
            plugin.getDrmSessions(controller, drmConfiguration);
        } catch (BranovexPlayerException e) {
            Logger.error("DrmLicenseLoader", "Error while creating renderers: " + e.getMessage());
        }
        handler.obtainMessage(MessageHandler.PREPARE).sendToTarget();
    }

    /**
     * Removes the offline licence of the configuration.
     */
    public void remove() {
        handler.obtainMessage(MessageHandler.REMOVE).sendToTarget();
    }

    private void release() {
        handler.obtainMessage(MessageHandler.STOP).sendToTarget();
    }

    /**
     * Runs on the loader thread. Without a DRM session factory, both init data stay null and are
     * passed to fetchLicenses that way. Any exception becomes a BranovexPlayerException with codes
     * 2 and 16. The listener is told before the controller is destroyed and the thread is stopped.
     */
    private void fetchLicense() {
        try {
            DrmInitData videoDrmInit = null;
            DrmInitData audioDrmInit = null;

            PlayerSourceFactory.DrmSessionFactory dsf = plugin.getDrmSessionFactory();
            if (dsf != null) {
                DrmInitDataPair pair = dsf.createDrmSession(contentUrl, offline, controller.getDrmSessionOptions());
                videoDrmInit = pair.first;
                audioDrmInit = pair.second;
            }

            controller.fetchLicenses(videoDrmInit, audioDrmInit);
            listener.onLoaded();
        } catch (Exception e) {
            listener.onError(new BranovexPlayerException(2, 16, "Error while fetching license", e));
        } finally {
            controller.destroy();
            release();
        }
    }

    /**
     * Follows the same flow as fetchLicense: the listener hears onReleased or onError, then the
     * controller is destroyed and STOP is queued.
     */
    private void removeLicense() {
        try {
            controller.removeDrmLicenses();
            listener.onReleased();
        } catch (Exception e) {
            listener.onError(new BranovexPlayerException(2, 16, "Error while removing license", e));
        } finally {
            controller.destroy();
            release();
        }
    }

    /**
     * Finds the first registered player plugin that supports the given content type and DRM configuration.
     *
     * @param type content type
     * @param config drm configuration
     */
    private static PlayerSourceFactory findPlugin(int type, DrmConfiguration config) {
        // Iterates the plugins in the order PlayerSDK returns them, so the first match wins; null
        // means no plugin claims the type.
        Iterable<PlayerSourceFactory> components = PlayerSDK.getPlayerPlugins();
        for (PlayerSourceFactory c : components) {
            if (c.supportsDrm(type, config)) {
                return c;
            }
        }

        return null;
    }

    class MessageHandler {
        final static int PREPARE = 1;
        final static int STOP = 0;
        final static int REMOVE = 2;
    }

    private class LoaderMessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            // Unknown codes return false, which leaves them to the Handler's own handleMessage.
            switch (message.what) {
                case MessageHandler.PREPARE:
                    fetchLicense();
                    return true;
                case MessageHandler.REMOVE:
                    removeLicense();
                    return true;
                case MessageHandler.STOP:
                    // Quitting the looper drops any messages still queued behind STOP.
                    handlerThread.quit();
                    return true;
            }
            return false;
        }
    }

    public interface LoaderListener {
        /**
         * Called when licenses has been loaded.
         */
        void onLoaded();

        /**
         * Called when error occurred during operation.
         *
         * @param e exception
         */
        void onError(BranovexPlayerException e);

        /**
         * Called when license was removed from device.
         */
        void onReleased();
    }

    public static class Builder {
        private final PlayerController controller;
        private final String url;
        private final DrmConfiguration drmConfiguration;
        private final LoaderListener listener;
        private int pluginType;
        private boolean offline;

        /**
         * The PlayerController is created here, before build validates anything; offline defaults
         * to the global cache flag, and -1 marks the content type as unset.
         */
        public Builder(Context context, String url, DrmConfiguration config, LoaderListener listener) {
            this.url = url;
            this.drmConfiguration = config;
            this.listener = listener;
            this.pluginType = -1;
            this.offline = PlayerSDK.cacheEnabled;
            this.controller = new PlayerController(context);
        }

        /**
         * @return built DrmLicenseLoader
         */
        public DrmLicenseLoader build() throws IllegalArgumentException, NullPointerException {
            // Checks run in order, URL, configuration, then offline ID, and each fails with its
            // own exception.
            if (url == null) {
                throw new NullPointerException("No URL to content specified");
            }

            if (drmConfiguration == null) {
                throw new NullPointerException("No DRM configuration specified");
            }

            if (drmConfiguration.offlineId == null) {
                throw new IllegalArgumentException("No offline ID specified in DRM configuration");
            }

            // -1: content type not set, detect it from the URL
            if (pluginType == -1) {
                pluginType = PlayerConfig.detectFormat(url);
            }

            // Fails with IllegalArgumentException when no registered plugin supports the detected
            // type.
            PlayerSourceFactory plugin = findPlugin(pluginType, drmConfiguration);
            if (plugin == null) {
                throw new IllegalArgumentException("No plugin found for " + drmConfiguration + " and " + url);
            }

            return new DrmLicenseLoader(plugin, controller, url, offline, drmConfiguration, listener);
        }
    }
}
