package com.lanviza.util.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanviza.capture.HiddenViewRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Bounds, visibility and hidden regions read from the view tree. Screen coordinates are those of
 * getLocationOnScreen, which are also the coordinates of the capture's bitmap.
 */
public final class DisplayUtils {
    private static final String RECYCLER_VIEW = "androidx.recyclerview.widget.RecyclerView";

    private DisplayUtils() {
    }

    /**
     * The windows that can be drawn: null ones and those not shown are left out.
     */
    public static List<View> toViewList(View[] windows) {
        final List<View> views = new ArrayList<>();
        if (windows != null) {
            for (View window : windows) {
                if (window != null && window.isShown()) {
                    views.add(window);
                }
            }
        }
        return views;
    }

    /**
     * Width of the screen area the windows cover, from the screen origin.
     */
    public static int getWidth(List<View> views) {
        int width = 0;
        for (View view : views) {
            width = Math.max(width, getScreenBounds(view).right);
        }
        return width;
    }

    public static int getHeight(List<View> views) {
        int height = 0;
        for (View view : views) {
            height = Math.max(height, getScreenBounds(view).bottom);
        }
        return height;
    }

    public static int countInstances(List<View> roots, Class<?> type) {
        int count = 0;
        for (View root : roots) {
            count += findViewsOfType(root, type).size();
        }
        return count;
    }

    /**
     * Walks each window's tree and returns the screen bounds of every visible hidden view, clipped
     * to the screen; the children of a hidden view are covered by it. The class names of the
     * visible views are added to layoutStack.
     */
    public static HiddenRegions computeHiddenRegions(List<View> windows,
                                                     HiddenViewRegistry registry,
                                                     int screenWidth,
                                                     int screenHeight,
                                                     Set<String> layoutStack) {
        final List<Rect> rects = new ArrayList<>();
        final Rect screen = new Rect(0, 0, screenWidth, screenHeight);
        for (View window : windows) {
            collectHidden(window, registry, screen, rects, layoutStack);
        }
        return new HiddenRegions(rects);
    }

    private static void collectHidden(View view, HiddenViewRegistry registry, Rect screen,
                                      List<Rect> rects, Set<String> layoutStack) {
        if (!isVisibleToUser(view)) {
            return;
        }
        layoutStack.add(view.getClass().getName());
        if (registry.isViewHidden(view)) {
            final Rect bounds = getScreenBounds(view);
            if (bounds.intersect(screen)) {
                rects.add(bounds);
            }
            return;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectHidden(group.getChildAt(i), registry, screen, rects, layoutStack);
            }
        }
    }

    /**
     * The root and its descendants that are instances of type, parents before children.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> findViewsOfType(View root, Class<T> type) {
        final List<T> found = new ArrayList<>();
        final List<View> pending = new ArrayList<>();
        pending.add(root);
        while (!pending.isEmpty()) {
            final View view = pending.remove(pending.size() - 1);
            if (type.isInstance(view)) {
                found.add((T) view);
            }
            if (view instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup) view;
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    pending.add(group.getChildAt(i));
                }
            }
        }
        return found;
    }

    /**
     * Every view under root with the id: ids need not be unique in a tree.
     */
    public static List<View> findViewsById(View root, int id) {
        final List<View> found = new ArrayList<>();
        for (View view : findViewsOfType(root, View.class)) {
            if (view.getId() == id) {
                found.add(view);
            }
        }
        return found;
    }

    public static List<ViewHolderInfo> collectViewHolders(View root) {
        final List<ViewHolderInfo> holders = new ArrayList<>();
        for (ViewGroup list : findViewsOfType(root, ViewGroup.class)) {
            if (!(list instanceof AdapterView) && !isRecyclerView(list)) {
                continue;
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                final View item = list.getChildAt(i);
                if (isVisibleToUser(item)) {
                    holders.add(new ViewHolderInfo(list.getId(), i, getScreenBounds(item)));
                }
            }
        }
        return holders;
    }

    private static boolean isRecyclerView(View view) {
        for (Class<?> type = view.getClass(); type != null; type = type.getSuperclass()) {
            if (RECYCLER_VIEW.equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    public static Rect getScreenBounds(View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * The view's bounds in its parent.
     */
    public static Rect getLocalRect(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * Shown (it and its ancestors visible, attached) and with some part on screen.
     */
    public static boolean isVisibleToUser(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * The share of the view's area that is on screen, from 0 to 1.
     */
    public static float getVisibleRatio(View view) {
        final Rect visible = new Rect();
        final long area = (long) view.getWidth() * view.getHeight();
        if (area == 0 || !view.isShown() || !view.getGlobalVisibleRect(visible)) {
            return 0f;
        }
        return (float) ((long) visible.width() * visible.height()) / area;
    }

    /**
     * Whether two sets of hidden rects differ; two missing sets do not.
     */
    public static boolean rectsDiffer(Rect[] first, Rect[] second) {
        return !Arrays.equals(first, second);
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
