/*
 * Shows a full-screen dialog that lists WhatsNewItem entries under a title, with one button that
 * closes it. WhatsNewBuilder resolves string and color resources against its context, and build
 * copies the results into a new dialog's fields. The fragment lifecycle then applies them:
 * onCreateDialog removes the title bar, onViewCreated sets the text, colors, button action, layout
 * manager and adapter, and onStart sizes the window. The listener hears onShown on the first
 * resume, onButtonClick before dismissal, and onDetached when the fragment detaches.
 */
package com.zenletor.core.whatsnew;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.plus.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WhatsNewDialog extends DialogFragment {

    public static final WhatsNewDialogCompanion companion = new WhatsNewDialogCompanion(null);

    /**
     * These defaults match the builder's: a vertical list in portrait and a two-row horizontal
     * grid in landscape.
     */
    private WhatsNewDialog.LayoutStyle portraitStyle = WhatsNewDialog.LayoutStyle.SINGLE_VERTICAL;
    private WhatsNewDialog.LayoutStyle landscapeStyle = WhatsNewDialog.LayoutStyle.HORIZONTAL_GRID;
    private WhatsNewDialog.WhatsNewListener listener;
    /**
     * Empty until build assigns the builder's list, so a dialog made without the builder shows no
     * rows.
     */
    private List<WhatsNewItem> items = CollectionsKt.emptyList();
    private RecyclerView recyclerView;
    private String title;
    private String buttonText;
    private Integer backgroundColor;
    private Integer titleTextColor;
    private Integer buttonTextColor;
    private Integer buttonBackgroundColor;
    private Integer itemTitleColor;
    private Integer itemDetailsColor;
    private Integer itemIconTint;
    /**
     * Only when this is true does onStart paint the window itself with backgroundColor.
     */
    private boolean solidBackground;
    /**
     * Guards onShown so it fires once per instance, not on every resume.
     */
    private boolean shown;
    private HashMap viewCache;

    public enum LayoutStyle {
        SINGLE_VERTICAL,
        SINGLE_HORIZONTAL,
        VERTICAL_GRID,
        HORIZONTAL_GRID
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup group,
            Bundle bundle
    ) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false; the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_whats_new, group, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // This local copy is reused below for the adapter rows and the list background, so the
        // view, list and rows share one color.
        Integer backgroundColor = this.backgroundColor;
        if (backgroundColor != null) {
            view.setBackgroundColor(backgroundColor);
        }

        TextView titleView = (TextView)view.findViewById(R.id.title_text_view);
        String title = this.title;
        if (title != null) {
            Intrinsics.checkExpressionValueIsNotNull(titleView, "titleView");
            titleView.setText((CharSequence) title);
        }

        Integer titleTextColor = this.titleTextColor;
        if (titleTextColor != null) {
            titleView.setTextColor(titleTextColor.intValue());
        }

        Button mainButton = (Button)view.findViewById(R.id.main_button);
        String buttonText = this.buttonText;
        if (buttonText != null) {
            Intrinsics.checkExpressionValueIsNotNull(mainButton, "mainButton");
            mainButton.setText((CharSequence)buttonText);
        }

        Integer buttonTextColor = this.buttonTextColor;
        if (buttonTextColor != null) {
            mainButton.setTextColor(buttonTextColor.intValue());
        }

        Integer buttonBackgroundColor = this.buttonBackgroundColor;
        if (buttonBackgroundColor != null) {
            mainButton.setBackgroundColor(buttonBackgroundColor);
        }

        mainButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The listener is told first and the dialog dismisses afterwards, so onButtonClick
                // runs while the fragment is still attached.
                WhatsNewListener listener = WhatsNewDialog.this.listener;
                if (listener != null) {
                    listener.onButtonClick();
                }

                WhatsNewDialog.this.dismiss();
            }
        }));
        Resources resources = this.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        // Configuration orientation 1 is ORIENTATION_PORTRAIT; any other value, including
        // landscape, uses landscapeStyle. With the defaults, portrait gives a vertical list and
        // landscape a two-span horizontal grid.
        LayoutStyle style = resources.getConfiguration().orientation == 1 ? portraitStyle : landscapeStyle;
        // Typed as LinearLayoutManager because GridLayoutManager extends it, so every branch fits
        // one variable.
        LinearLayoutManager manager;
        switch (style) {
            case SINGLE_HORIZONTAL:
                // Orientation 0 is HORIZONTAL, and the last argument keeps items in normal,
                // unreversed order.
                manager = new LinearLayoutManager(this.getContext(), 0, false);
                break;
            case HORIZONTAL_GRID:
                // A span count of 2 with horizontal orientation lays items out in two rows that
                // scroll sideways; for example, 5 items fill columns of 2, 2 and 1.
                manager = (LinearLayoutManager)(new GridLayoutManager(this.getContext(), 2, 0, false));
                break;
            case VERTICAL_GRID:
                // Orientation 1 is VERTICAL, giving two columns that scroll down, so 5 items form
                // rows of 2, 2 and 1.
                manager = (LinearLayoutManager)(new GridLayoutManager(this.getContext(), 2, 1, false));
                break;
            default:
                // SINGLE_VERTICAL reaches this default and becomes a plain vertical list.
                manager = new LinearLayoutManager(this.getContext(), 1, false);
        }

        // Each step re-reads the field and checks it for null, so a layout without
        // items_recycler_view shows no list instead of crashing.
        this.recyclerView = (RecyclerView)view.findViewById(R.id.items_recycler_view);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setLayoutManager((RecyclerView.LayoutManager) manager);
        }

        recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // The adapter receives the items list itself, not a copy, together with the item
            // colors and the tint from the builder.
            WhatsNewAdapter adapter = new WhatsNewAdapter(items, this.itemTitleColor, this.itemDetailsColor, this.itemIconTint, backgroundColor);
            recyclerView.setAdapter(adapter);
        }

        if (backgroundColor != null) {
            recyclerView = this.recyclerView;
            if (recyclerView != null) {
                recyclerView.setBackgroundColor(backgroundColor);
            }
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkExpressionValueIsNotNull(dialog, "super.onCreateDialog(savedInstanceState)");
        Window window = dialog.getWindow();
        if (window != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested here, before the dialog
            // content is set, or the window rejects it.
            window.requestFeature(1);
        }

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        Window window;
        if (dialog != null) {
            window = dialog.getWindow();
        } else {
            window = (Window)null;
        }

        if (window != null) {
            // -1 is MATCH_PARENT, so the window fills both dimensions; getDialog can return null
            // when the fragment is not shown as a dialog, which is why the window is checked
            // first.
            window.setLayout(-1, -1);
        }

        Integer backgroundColor = this.backgroundColor;
        // All three conditions must hold. With the builder's white default, setting
        // solidBackground alone is enough to paint the window white.
        if (this.solidBackground && backgroundColor != null && window != null) {
            Drawable drawable = (Drawable)(new ColorDrawable(backgroundColor.intValue()));
            window.setBackgroundDrawable(drawable);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        WhatsNewListener listener = this.listener;
        if (listener != null) {
            // Fires on every detach, whether or not onShown or onButtonClick ran.
            listener.onDetached();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, for example after returning from another app; the flag
        // limits onShown to the first time.
        if (!this.shown) {
            this.shown = true;
            WhatsNewListener listener = this.listener;
            if (listener != null) {
                listener.onShown();
            }
        }

    }

    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Callbacks from the dialog lifecycle; the listener is optional, and every call site checks it
     * for null.
     */
    public interface WhatsNewListener {
        void onShown();

        void onButtonClick();

        void onDetached();
    }

    /**
     * Collects settings against a context, so resource ids are turned into strings and colors as
     * soon as each setter is called.
     */
    public static final class WhatsNewBuilder {
        private WhatsNewListener listener;
        private final List<WhatsNewItem> items;
        private String title;
        private Integer titleTextColor;
        private String buttonText;
        private Integer buttonTextColor;
        private Integer buttonBackgroundColor;
        private Integer backgroundColor;
        private Integer itemTitleColor;
        private Integer itemDetailsColor;
        private Integer itemIconTint;
        private boolean solidBackground;
        private final Context context;
        private LayoutStyle portraitStyle;
        private LayoutStyle landscapeStyle;

        public WhatsNewBuilder(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.context = context;
            this.portraitStyle = LayoutStyle.SINGLE_VERTICAL;
            this.landscapeStyle = LayoutStyle.HORIZONTAL_GRID;
            // Shared with every dialog built from this builder, because build hands over this list
            // rather than a copy.
            this.items = (List)(new ArrayList());
            // The background defaults to white, so unless it is changed, the dialog view, the list
            // and the rows are all painted white.
            this.backgroundColor = ContextCompat.getColor(this.context, android.R.color.white);
        }

        public final WhatsNewDialog.WhatsNewBuilder setListener(WhatsNewListener listener) {
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            this.listener = listener;
            return this;
        }

        public final WhatsNewDialog.WhatsNewBuilder setItems(List<WhatsNewItem> whatsNewItemList) {
            Intrinsics.checkParameterIsNotNull(whatsNewItemList, "whatsNewItemList");
            // Appends rather than replaces: calling setItems with 2 items and then with 3 leaves
            // 5.
            this.items.addAll((Collection)whatsNewItemList);
            return this;
        }

        public final WhatsNewDialog.WhatsNewBuilder setTitle(int stringRes) {
            // Resolved now against the builder's context, so an unknown id throws
            // Resources.NotFoundException here and not when the dialog shows.
            this.title = this.context.getString(stringRes);
            return this;
        }

        public final WhatsNewDialog.WhatsNewBuilder setButtonText(int stringRes) {
            this.buttonText = this.context.getString(stringRes);
            return this;
        }

        public final WhatsNewDialog.WhatsNewBuilder setButtonTextColor(int colorRes) {
            // Color resource ids are resolved to ARGB ints here, so the dialog only stores final
            // values.
            this.buttonTextColor = ContextCompat.getColor(this.context, colorRes);
            return this;
        }

        public final WhatsNewDialog.WhatsNewBuilder setButtonBackgroundColor(int colorRes) {
            this.buttonBackgroundColor = ContextCompat.getColor(this.context, colorRes);
            return this;
        }

        public final WhatsNewDialog.WhatsNewBuilder setTitleTextColor(int colorRes) {
            this.titleTextColor = ContextCompat.getColor(this.context, colorRes);
            return this;
        }

        public final WhatsNewDialog.WhatsNewBuilder setBackgroundColor(int colorRes) {
            this.backgroundColor = ContextCompat.getColor(this.context, colorRes);
            return this;
        }

        public final WhatsNewDialog.WhatsNewBuilder setItemTitleColor(int colorRes) {
            this.itemTitleColor = ContextCompat.getColor(this.context, colorRes);
            return this;
        }

        public final WhatsNewDialog.WhatsNewBuilder setItemDetailsColor(int colorRes) {
            this.itemDetailsColor = ContextCompat.getColor(this.context, colorRes);
            return this;
        }

        /**
         * Takes effect in onStart only if a background color is also present.
         */
        public final WhatsNewDialog.WhatsNewBuilder setSolidBackground(boolean solidBackground) {
            this.solidBackground = solidBackground;
            return this;
        }

        /**
         * Copies every setting into a fresh dialog's private fields, which this nested class can
         * assign directly.
         */
        public final WhatsNewDialog build() {
            WhatsNewDialog dialog = new WhatsNewDialog();
            dialog.portraitStyle = this.portraitStyle;
            dialog.landscapeStyle = this.landscapeStyle;
            dialog.listener = this.listener;
            dialog.items = this.items;
            dialog.title = this.title;
            dialog.titleTextColor = this.titleTextColor;
            dialog.buttonText = this.buttonText;
            dialog.buttonTextColor = this.buttonTextColor;
            dialog.buttonBackgroundColor = this.buttonBackgroundColor;
            dialog.backgroundColor = this.backgroundColor;
            dialog.itemTitleColor = this.itemTitleColor;
            dialog.itemDetailsColor = this.itemDetailsColor;
            dialog.itemIconTint = this.itemIconTint;
            dialog.solidBackground = this.solidBackground;
            return dialog;
        }
    }

    public static final class WhatsNewDialogCompanion {
        private WhatsNewDialogCompanion() {
        }

        /**
         * Delegates to the private constructor; the marker is ignored.
         */
        public WhatsNewDialogCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
