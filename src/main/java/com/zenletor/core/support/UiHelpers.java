package com.zenletor.core.support;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Static helpers are reached through the companion instance.
 */
public final class UiHelpers {
    public static final Companion companion = new Companion(null);


	public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Drawable tintDrawable(Context context, Drawable drawable, int colorId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(drawable, "drawable");
            // mutate stops the tint from spreading to other users of the same drawable state.
            Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
            wrappedDrawable.setColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_IN);
            Intrinsics.checkExpressionValueIsNotNull(wrappedDrawable, "wrappedDrawable");
            return wrappedDrawable;
        }

        /**
         * Returns null when the resource gives no drawable.
         */
        public final Drawable loadTintedDrawable(Context context, int res, int colorId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Drawable drawable = ContextCompat.getDrawable(context, res);
            Drawable tintedDrawable = null;
            if (drawable != null) {
                tintedDrawable = DrawableCompat.wrap(drawable).mutate();
                tintedDrawable.setColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_IN);
            }
            return tintedDrawable;
        }

        public final void setMenuItemTextColor(MenuItem menuItem,int colorId) {
            Intrinsics.checkParameterIsNotNull(menuItem, "menuItem");
            CharSequence menuTitle = menuItem.getTitle();
            SpannableString spannableMenuTitle = new SpannableString(menuTitle);
            // colorId is used as a color value here, not a resource id, unlike the other helpers.
            // A null title throws.
            spannableMenuTitle.setSpan(new ForegroundColorSpan(colorId), 0, menuTitle.length(), 0);
            menuItem.setTitle((CharSequence) spannableMenuTitle);
        }

        public final void setStatusBarColor(Window window,int colorId) {
            Intrinsics.checkParameterIsNotNull(window, "window");
            // Window.setStatusBarColor exists only from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(Integer.MIN_VALUE);
                window.setStatusBarColor(ContextCompat.getColor(window.getContext(), colorId));
            }
        }
    }
}
