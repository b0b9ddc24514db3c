/*
 * Builds a map of view factories from the plugins PlayerSDK reports, keyed by each provider's
 * class and deduplicated by the view class each factory produces. createRegistry is the only way
 * to get an instance, and getComponents returns that same map rather than a copy.
 */
package com.branovex.android.player;

import com.branovex.android.PlayerSDK;
import com.branovex.util.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class PlayerViewPluginRegistry {
    private final Map<Class, ViewProvider.ViewFactory> components;

    private PlayerViewPluginRegistry(Map<Class,
            ViewProvider.ViewFactory> components) {
        this.components = components;
    }

    public Map<Class, ViewProvider.ViewFactory> getComponents() {
        return components;
    }

    /**
     * Plugins are visited in the order PlayerSDK returns them, so the first factory for a view
     * class wins and later ones are skipped with a debug log. A null view class is never treated
     * as a duplicate, two providers of the same class overwrite each other's entry, a null factory
     * is ignored, and a provider that throws is logged and skipped without stopping the loop.
     */
    public static PlayerViewPluginRegistry createRegistry() {
        Map<Class, ViewProvider.ViewFactory> components = new HashMap<>();
        for (ViewProvider viewProvider : PlayerSDK.getPlayerViewPlugins()) {
            try {
                ViewProvider.ViewFactory viewFactory = viewProvider.getViewFactory();
                if (viewFactory != null) {
                    boolean skip = false;
                    Class viewType = viewFactory.getViewClass();
                    if (viewType != null) {
                        Collection<ViewProvider.ViewFactory> exists = components.values();
                        for (ViewProvider.ViewFactory item : exists) {
                            Class otherViewType = item.getViewClass();
                            if (otherViewType != null && viewType.equals(otherViewType)) {
                                skip = true;
                                Logger.debug("PlayerViewPluginProxy", "View Component with id " + viewType.getSimpleName()
                                        + " already registered, skipping " + viewProvider.toString());
                                break;
                            }
                        }
                    }
                    if (!skip) {
                        Logger.debug("PlayerViewPluginProxy", "Created Player View plugin " + viewProvider);
                        components.put(viewProvider.getClass(), viewFactory);
                    }
                }
            } catch (Exception e) {
                Logger.error("PlayerViewPluginProxy", "Error while creating PlayerViewComponent from ViewProvider " + viewProvider, e);
            }
        }
        return new PlayerViewPluginRegistry(components);
    }

}
