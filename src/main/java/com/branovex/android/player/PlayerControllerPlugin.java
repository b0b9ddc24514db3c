package com.branovex.android.player;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

/**
 * A plugin for the {@link com.branovex.android.player.PlayerController}.
 * You can provide information about the component that is using this plugin and you will receive
 * a {@link com.branovex.android.player.PlayerControllerPlugin.PlayerControllerListener} to hook into
 * basic player controller events.
 * </p>
 * A plugin that needs views to be inflated should implement the {@link ViewProvider} interface as well.
 */
public interface PlayerControllerPlugin {

    /**
     * Creates the listener which will receive events from the player controller.
     * @param controller the controller
     * @return the listener
     */
    public PlayerControllerListener createListener(PlayerController controller);

    /**
     * Combines the {@link PlayerControllerListener} and the {@link ViewProvider}.
     */
    public interface CombinedPluginListener extends PlayerControllerListener, ViewProvider {
    }

    /**
     * Provides Views.
     */
    public interface ViewProvider {
        /**
         * Creates the views of the plugin.
         * @param parent the parent the views are created for
         * @return A {@link Collection} of the {@link android.view.View} with the index to put it into the {@link ViewGroup}
         */
        Collection<Pair<Integer, View>> createViews(ViewGroup parent);

        /**
         * Is called when the views have been successfully attached and you can now obtain references
         * to views on the parent.
         * @param controller the controller the views have been attached for
         */
        public void onViewAttached(PlayerController controller);
    }

    /**
     * A plugin listener for the {@link com.branovex.android.player.PlayerControllerPlugin}.
     */
    public interface PlayerControllerListener {
        /**
         * This is the special component class which will receive events for the player itself.
         * This might be null, if your plugin does not need any events.
         * @return the component class
         */
        Class getComponentClass();

        /**
         * Is called when the plugin is detached from the controller.
         * @param controller the controller
         */
        void onDetached(PlayerController controller);

        /**
         * Is called after the config has been applied so you can access the most recent configurations.
         * @param config the new living configuration. Note: This should be unmodifiable configuration!
         */
        void onConfigApplied(PlayerController controller, PlayerConfig config);

        /**
         * Is called when a activity is restored from a saved state in onCreate.
         * @param bundle the saved state
         */
        void onRestoreState(PlayerController controller, Bundle bundle);
    }
}
