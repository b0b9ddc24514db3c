/*
 * Connects the controller's plugin callbacks to a view provider that may be set before or after
 * the controller asks for views. While no provider is set, createViews returns null and keeps a
 * weak reference to the root. A later setViewListener call then builds the views in that root and
 * installs them through the controller stored by onRestoreState.
 */
package com.branovex.android.player;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Collection;

public abstract class BasePlayerUi implements PlayerControllerPlugin.CombinedPluginListener
 {

    private PlayerController controller;
    /**
     * Both references are weak, so every use checks get() for null. onDetached drops the root and
     * the controller but keeps the provider.
     */
    private WeakReference<PlayerControllerPlugin.ViewProvider> listenerRef;
    private WeakReference<ViewGroup> viewGroupRef;

    @Override
    public void onDetached(PlayerController controller) {
        this.viewGroupRef = null;
        this.controller = null;
    }

    @Override
    public void onRestoreState(PlayerController controller, Bundle restored) {
        this.controller = controller;
    }

    @Override
    public void onConfigApplied(PlayerController controller, PlayerConfig newConfig) {

    }

    @Override
    public void onViewAttached(PlayerController controller) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onViewAttached(controller);
        }
    }

    @Override
    public Collection<Pair<Integer, View>> createViews(ViewGroup viewRoot) {
        if (listenerRef != null && listenerRef.get() != null) {
            return listenerRef.get().createViews(viewRoot);
        }
        viewGroupRef = new WeakReference<ViewGroup>(viewRoot);
        return null;
    }

    public void setViewListener(PlayerControllerPlugin.ViewProvider listener) {
        if (listener == null) {
            listenerRef = null;
        } else {
            listenerRef = new WeakReference<PlayerControllerPlugin.ViewProvider>(listener);
            if (viewGroupRef != null && viewGroupRef.get() != null) {
                Collection<Pair<Integer, View>> toAdd = listener.createViews(viewGroupRef.get());
                if (toAdd != null) {
                    for (Pair<Integer, View> cur : toAdd) {
                        controller.setViewById(cur.first, cur.second);
                    }
                }
                // Cleared after the first deferred build, so setting another provider later does
                // not add views to the same root again.
                viewGroupRef = null;
            }
        }
    }

}
