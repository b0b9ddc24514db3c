/*
 * Decides whether playback may use secondary displays, and keeps the player informed of display
 * changes. A MediaRouteCallback registered with the system MediaRouter builds a DisplayInfo from
 * the selected route and the display manager on each route selection or change. It notifies the
 * PlayerController only when that result differs from the previous one. isDisplayAllowed then
 * judges such a DisplayInfo against bit flags in the display settings and whether a DRM
 * configuration exists, and records its inputs in Analytics.
 */
package com.branovex.android.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.media.MediaRouter;
import android.os.Build;
import android.view.Display;

import androidx.core.hardware.display.DisplayManagerCompat;

import com.branovex.analytics.Analytics;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.util.Logger;

import java.util.ArrayList;
import java.util.List;

class DisplayHelper {

    /**
     * @return Returns true if the given display infos indicate it's okay to use the secondary display(s) for playback.
     */
    static boolean isDisplayAllowed(DisplayInfo displayInfo, int displaySettings, DrmConfiguration drmConfiguration) {
        // All inputs are recorded before any decision, so allowed and blocked cases leave the same
        // analytics keys.
        Analytics.putInt("CL-Display-Setting", displaySettings);
        Analytics.putInt("CL-Display-Count", displayInfo.displayCount);
        Analytics.putInt("CL-Presentation-Display-Count", displayInfo.presentationDisplayCount);
        Analytics.putBoolean("CL-Display-Remote", displayInfo.remote);
        Analytics.putBoolean("CL-Display-Secure", displayInfo.secure);

        // With no presentation display, neither the settings nor the DRM state is consulted.
        if (displayInfo.presentationDisplayCount == 0) {
            // internal screen
            return true;
        }

        // Example: settings 6 sets bits 2 and 4. With a DRM configuration bit 2 does not apply, so
        // playback is allowed only if the display is secure; otherwise the method falls through to
        // false.
        if ((displaySettings & 8) > 0) {
            // user has set the secondary display usage setting to max usage so allow all the displays
            return true;
        }

        if (drmConfiguration == null && (displaySettings & 2) > 0) {
            // drm is not required so allow all the displays
            return true;
        }

        if ((displaySettings & 4) > 0 && displayInfo.secure) {
            // secure displays are allowed and this one is marked as secure
            return true;
        }

        // Block any secondary display usage
        String errorMessage = "Secondary display usage not permitted! SDK-Setting: " + displaySettings
                + " Number of displays: " + displayInfo.displayCount + " Number of presentation displays: " + displayInfo.presentationDisplayCount
                + " DRM-Configuration: " + (drmConfiguration != null) + " Display marked as secure: "
                + displayInfo.secure;
        // This is reached when none of bits 8, 2 or 4 grants access under the current DRM and
        // security state.
        Logger.warn("DisplayHelper", errorMessage);
        Analytics.putString("DisplayHelper", errorMessage);
        return false;
    }

    /**
     * Drops every display whose reported size has a zero width or height and keeps the rest in
     * input order; an empty array gives an empty list.
     */
    private static List<Display> filterUsableDisplays(Display[] allDisplays) {
        List<Display> result = new ArrayList<>();
        // One Point and one Rect are reused across iterations, and each display's size overwrites
        // them before they are read.
        Point reuseablePoint = new Point();
        Rect reuseableRect = new Rect();
        for (Display display : allDisplays) {
            boolean excludeDisplay = false;

            // getRealSize needs API 17, so older devices fall back to getRectSize.
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealSize(reuseablePoint);
                if (reuseablePoint.x == 0 || reuseablePoint.y == 0) {
                    Logger.info("DisplayHelper", "Exclude Display '" + display.getName() + "' from check cause the real display size is reported as 0x0");
                    excludeDisplay = true;
                }
            } else {
                display.getRectSize(reuseableRect);
                if (reuseableRect.width() == 0 || reuseableRect.height() == 0) {
                    Logger.info("DisplayHelper", "Exclude Display from check cause the display rect size is reported as " + reuseableRect);
                    excludeDisplay = true;
                }
            }

            if (excludeDisplay) {
                continue;
            }

            result.add(display);
        }

        return result;
    }

    /**
     * A null callback is ignored. Once added, the callback is run with no route; because it has no
     * previous DisplayInfo yet, the controller receives the current state straight away.
     */
    static void registerRouteCallback(Context context, MediaRouteCallback callback) {
        if (callback == null) {
            return;
        }

        MediaRouter mr = ((MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE));
        // live audio, live video, remote display and user routes
        mr.addCallback(8388615, callback);
        callback.updateDisplayInfo(null);
    }

    static void unregisterRouteCallback(Context context, MediaRouteCallback callback) {
        if (callback == null) {
            return;
        }

        MediaRouter mr = ((MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE));
        mr.removeCallback(callback);
    }

    static MediaRouteCallback createRouteCallback(Context context, PlayerController controller) {
        return new MediaRouteCallback(context, controller);
    }

    /**
     * Remembers the last DisplayInfo it built, so repeated route events with the same outcome do
     * not reach the controller.
     */
    static class MediaRouteCallback extends MediaRouter.SimpleCallback {
        private final Context context;
        private final PlayerController controller;
        private DisplayInfo lastDisplayInfo;

        public MediaRouteCallback(Context context, PlayerController controller) {
            this.context = context;
            this.controller = controller;
            this.lastDisplayInfo = null;
        }

        @Override
        public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
            updateDisplayInfo(info);
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            // The changed route is not used directly; the router's currently selected route is
            // queried instead.
            updateDisplayInfo(null);
        }

        private void updateDisplayInfo(MediaRouter.RouteInfo info) {
            // With no route given, the selected route is looked up with the same type mask used at
            // registration.
            DisplayInfo displayInfo = queryDisplayInfo(info == null ? ((MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE)).getSelectedRoute(8388615) : info);
            // DisplayInfo.equals compares all four fields, so any change in remote, secure or
            // either count triggers a notification.
            if (lastDisplayInfo == null || !lastDisplayInfo.equals(displayInfo)) {
                if (controller != null) {
                    controller.onDisplayInformationChanged(displayInfo);
                }
            }
            // The new value is stored even when it is unchanged or when the controller is null.
            lastDisplayInfo = displayInfo;
        }

        /**
         * @param remote the currently selected remote, if any
         * @return gathers information about the needed display settings and permissions
         */
        private DisplayInfo queryDisplayInfo(MediaRouter.RouteInfo remote) {
            // The resulting DisplayInfo has zero presentation displays, so isDisplayAllowed
            // accepts it at its first check.
            if (remote == null) {
                // no remote -> internal display and no drm
                return new DisplayInfo(false, false, 1, 0);
            }

            boolean usesRemoteWithoutSecondaryDisplay = ((remote.getPlaybackType() & MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE) > 0);
            DisplayInfo result;
            // check if we get all our displays
            DisplayManagerCompat displayManager = DisplayManagerCompat.getInstance(context);

            // Both counts are taken after dropping zero-sized displays, so a display reporting 0x0
            // counts neither as a display nor as a presentation display.
            List<Display> usableDisplays = filterUsableDisplays(displayManager.getDisplays());
            List<Display> usablePresentationDisplays = filterUsableDisplays(displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION));
            // Below API 17 secure is false. On API 17 or later an empty usable list counts as
            // secure, because allDisplaysSecure returns true when there is nothing to check.
            boolean hasSecureDisplay = Build.VERSION.SDK_INT >= 17 && allDisplaysSecure(usableDisplays);

            result = new DisplayInfo(
                    usesRemoteWithoutSecondaryDisplay,
                    hasSecureDisplay,
                    usableDisplays.size(),
                    usablePresentationDisplays.size());

            return result;
        }

        @TargetApi(17)
        private boolean allDisplaysSecure(List<Display> usedDisplays) {
            // Each display needs both FLAG_SECURE and FLAG_SUPPORTS_PROTECTED_BUFFERS; the first
            // display lacking either ends the loop with false.
            for (Display display : usedDisplays) {
                if (Build.VERSION.SDK_INT >= 17) {
                    int displayFlags = display.getFlags();
                    boolean secure = (displayFlags & Display.FLAG_SECURE) != 0;
                    boolean supportsSecure = (displayFlags & Display.FLAG_SUPPORTS_PROTECTED_BUFFERS) != 0;
                    if (secure == false || supportsSecure == false) {
                        return false;
                    }
                }
            }
            // this only return true if all displays are determined to be secure
            return true;
        }
    }
}
