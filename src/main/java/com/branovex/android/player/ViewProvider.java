/*
 * Supplies views for a PlayerView through a ViewFactory that reports an id and a class and returns
 * the views to add. The base factory creates its single view lazily, keeps it for later calls, and
 * reapplies the id and configuration each time it is asked for views.
 */
package com.branovex.android.player;

import android.view.View;

import com.branovex.util.Logger;

import java.util.Collection;
import java.util.Collections;

public interface ViewProvider {
    ViewFactory getViewFactory();

    interface ViewFactory {

        int getId();

        Class getViewClass();

        Collection<? extends View> createViews(PlayerView playerView);
    }

    abstract class BaseViewFactory<ViewType extends View> implements ViewFactory {

        /**
         * Holds the one view this factory creates and reuses it on every later call.
         */
        private ViewType cachedView;

        @Override
        public Class getViewClass() {
            return getClass();
        }

        protected abstract void configureView(PlayerView playerView, ViewType view);

        protected abstract int getViewId();


        protected abstract ViewType createView(PlayerView playerView);

        private String getViewTypeName() {
            return BaseViewFactory.class.getTypeParameters()[0].getName();
        }

        /**
         * Creation is tried until it yields a view. Every call reapplies the id and runs
         * configureView, even for the cached view.
         */
        @Override
        public Collection<? extends View> createViews(PlayerView playerView) {
            if (cachedView == null) {
                cachedView = createView(playerView);
            }
            // A null result is not cached, so the next call tries createView again; meanwhile an
            // empty list is returned.
            if (cachedView == null) {
                Logger.warn(getClass().getSimpleName(), "Could not create " + getViewTypeName());
                return Collections.emptyList();
            }
            cachedView.setId(getViewId());
            configureView(playerView, cachedView);
            return Collections.singletonList(cachedView);
        }
    }
}
