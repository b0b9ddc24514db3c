package com.lanviza.util.window;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /**
     * The window a view is drawn in, found from the activity its context wraps. A decor view's own
     * context may not lead to the activity, so with searchChildren its descendants are asked too.
     * Returns null when no activity window holds the view (a dialog's views carry the activity's
     * context, but are drawn in the dialog's own window).
     */
    public static Window findWindow(View view, boolean searchChildren) {
        for (Context context = view.getContext(); context instanceof ContextWrapper;
             context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                Window window = ((Activity) context).getWindow();
                return window != null && window.peekDecorView() == view.getRootView() ? window : null;
            }
        }

        if (searchChildren && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Window window = findWindow(group.getChildAt(i), true);
                if (window != null) {
                    return window;
                }
            }
        }
        return null;
    }
}
