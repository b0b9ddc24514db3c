/*
 * Looks up one view by id inside a container and returns it paired with its id, as a collection of
 * zero or one element, logging the outcome.
 */
package com.branovex.android.util;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.util.Logger;

import java.util.Collection;
import java.util.Collections;

public class ViewScanner {

    /**
     * A missing view gives an empty list, but a view of the wrong type throws
     * IllegalArgumentException. findViewById also searches the container's descendants.
     */
    public static Collection<Pair<Integer, View>> findViewsById(ViewGroup container, int id, Class viewType) {
        View view = container.findViewById(id);
        if (view == null) {
            Logger.info("ViewScanner", viewType.getSimpleName() + " not found");
            return Collections.emptyList();
        }
        if (!viewType.isInstance(view)) {
            throw new IllegalArgumentException("ViewScanner: Expected View with id " + id + " to be a " + viewType.getSimpleName());
        }
        Logger.info("ViewScanner", "Found " + view.getClass().getSimpleName() + ": " + view);
        return Collections.singletonList(new Pair<>(id, view));
    }

}
