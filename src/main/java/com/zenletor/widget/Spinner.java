/*
 * Dropdown-style widget: a label and an arrow icon inside a ConstraintLayout that open a PopupMenu
 * of SpinnerMenuItem entries when tapped. setSpinnerMenuItems fills the menu, using each entry's
 * list position both as its menu item id and as its key in menuItemsById, so position, id and
 * selectedIndex stay in step. Tapping a menu item or calling selectMenuItem updates the label,
 * recolours the menu and, if asked, notifies every registered SpinnerListener. Opening and
 * dismissing the popup also rotate the arrow and notify listeners. Items must be set before any
 * selection, since selection reads the current menu.
 */
package com.zenletor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.zenletor.core.logging.AppLog;
import com.zenletor.core.support.UiHelpers;
import com.zenletor.plus.R;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A Spinner widget.
 */
public final class Spinner extends ConstraintLayout {

    private final TextView  labelTextView;
    private final ImageView indicatorImageView;
    private final PopupMenu popupMenu;

    /**
     * Position of the current selection. It equals the menu item id because ids are assigned from
     * positions, and it is reset to 0 on every setSpinnerMenuItems, even for an empty list.
     */
    private int                                    selectedIndex            = 0;
    /**
     * Maps menu item id (the list position) to its entry, in list order; whether it is empty
     * decides if a tap opens the popup.
     */
    private Map<Integer, SpinnerMenuItem>          menuItemsById            = new LinkedHashMap<>();
    /**
     * Notified in registration order; adding the same listener twice keeps a single entry.
     */
    private final Set<SpinnerListener>             listeners                = new LinkedHashSet<>();
    /**
     * When false, highlightMenuItem leaves every menu item's text colour untouched.
     */
    private boolean                                highlightSelectedMenuItem      = true;
    /**
     * Colour resource ids, not colour values; highlightMenuItem resolves both with
     * ContextCompat.getColor each time it runs.
     */
    private int                                    highlightSelectedMenuItemColor = R.color.dropdown_text;
    private int                                    defaultMenuItemColor     = R.color.black;

    public Spinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // Attaches the inflated layout directly to this view, so the lookups below find children
        // of this instance.
        LayoutInflater.from(context).inflate(R.layout.spinner, this, true);
        // Setup views.
        View findViewById = findViewById(R.id.label_text_view);
        // Throws with this message if the layout lacks the view, rather than failing later on
        // first use.
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.label_text_view)");
        labelTextView = (TextView) findViewById;
        View findViewById1 = findViewById(R.id.indicator_image_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById1, "findViewById(R.id.indicator_image_view)");
        indicatorImageView = (ImageView) findViewById1;


        // The popup menu is anchored to this view.
        this.popupMenu     = new PopupMenu(new ContextThemeWrapper(context, R.style.PopupMenu), this);

        // Set listener calls.
        setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // onOpen fires on every tap, even when there are no items and the popup
                        // stays closed.
                        for (SpinnerListener listener : listeners) {
                            listener.onOpen(Spinner.this);
                        }

                        // An empty menu neither rotates the arrow nor shows the popup.
                        if (!menuItemsById.isEmpty()) {
                            animateIndicator(true);
                            popupMenu.show();
                        }
                    }
                });

        popupMenu.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(MenuItem item) {
                        boolean handled = false;
                        // Menu ids are list positions, so this lookup finds the tapped entry; an
                        // id not in the map changes nothing and returns false.
                        SpinnerMenuItem spinnerMenuItem = menuItemsById.get(item.getItemId());

                        if (spinnerMenuItem != null) {
                            // Storing the id as selectedIndex works because ids equal positions,
                            // e.g. the third entry has id 2.
                            selectedIndex = item.getItemId();
                            labelTextView.setText(spinnerMenuItem.getTitle());

                            // Recolours all items so only the chosen one uses the highlight
                            // colour.
                            highlightMenuItem(item);

                            for (SpinnerListener listener : listeners) {
                                listener.onItemSelected(Spinner.this, spinnerMenuItem);
                            }

                            // Turns the arrow back down; the dismiss listener below does the same
                            // when the popup closes.
                            animateIndicator(false);
                            handled = true;
                        }

                        return handled;
                    }
                });

        popupMenu.setOnDismissListener(
                new PopupMenu.OnDismissListener() {
                    @Override
                    public final void onDismiss(PopupMenu menu) {
                        // Runs on every close of the popup, whether after a selection or a tap
                        // outside, so onClose follows each shown popup.
                        animateIndicator(false);

                        for (Spinner.SpinnerListener listener : listeners) {
                            listener.onClose(Spinner.this);
                        }
                    }
                });
    }

    public Spinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // region Public methods and logic

    public final void addSpinnerListener(SpinnerListener spinnerListener) {
        // Throws on a null listener, so the notification loops never meet null.
        Intrinsics.checkParameterIsNotNull(spinnerListener, "spinnerListener");
        listeners.add(spinnerListener);
    }
    public final void setSpinnerMenuItems(List<SpinnerMenuItem> spinnerMenuItems) {
        // The selection goes back to the first position before the menu is rebuilt.
        selectedIndex = 0;

        // Clear menu
        List<SpinnerMenuItem> oldMenuItems = CollectionsKt.toList(menuItemsById.values());
        // The old entries were copied just above, before this clear, so listeners receive the
        // previous list rather than an emptied map.
        popupMenu.getMenu().clear();
        menuItemsById.clear();

        // Listeners hear about the change before the new entries are added; a null list is
        // reported as an empty one.
        for (SpinnerListener listener : listeners) {
            listener.onMenuItemsChanged(oldMenuItems,
                    spinnerMenuItems != null ? spinnerMenuItems : CollectionsKt.<SpinnerMenuItem>emptyList());
        }

        // For a null or empty list the menu stays empty and the label keeps its previous text.
        if (spinnerMenuItems != null && !spinnerMenuItems.isEmpty()) {

            SpinnerMenuItem zeroItem = CollectionsKt.first(spinnerMenuItems);

            // Set the text on label to be the first title
            this.labelTextView.setText(zeroItem.getTitle());

            // index counts from 1 so that index == 1 marks the first entry; position is the
            // 0-based menu item id, e.g. the third entry gets index 3 and id 2.
            int index = 0;
            for (SpinnerMenuItem spinnerMenuItem : spinnerMenuItems) {
                index++;
                int position = index - 1;
                MenuItem menuItem = popupMenu.getMenu().add(Menu.NONE, position, Menu.NONE, spinnerMenuItem.getTitle());
                // The first entry starts highlighted, matching the label and the selectedIndex of
                // 0.
                if (index == 1 && menuItem != null) {
                    highlightMenuItem(menuItem);
                }
                Map<Integer, SpinnerMenuItem> map = menuItemsById;
                Intrinsics.checkExpressionValueIsNotNull(menuItem, "menuItem");
                // Keyed by the id the menu returned, which is the position passed to add.
                map.put(menuItem.getItemId(), spinnerMenuItem);
            }
        }
    }

    /**
     * Reflect selecting an item, optionally running the listeners.
     * @param index menu index
     * @param withListeners whether the listeners are notified
     */
    public final void selectMenuItem(int index, boolean withListeners) {
        // Out-of-range indexes, including any index while the menu is empty, are ignored with no
        // change and no notification.
        if (index > -1 && index < menuItemsById.size()) {
            MenuItem menuItem = popupMenu.getMenu().getItem(index);
            if (menuItem != null) {
                SpinnerMenuItem spinnerMenuItem = menuItemsById.get(menuItem.getItemId());
                if (spinnerMenuItem != null) {
                    // The menu item carries the entry's title, since it was added with it.
                    labelTextView.setText(menuItem.getTitle());

                    highlightMenuItem(menuItem);

                    // Unlike a tap in the popup, this path does not animate the indicator.
                    selectedIndex = index;

                    if (withListeners)
                    for (SpinnerListener listener : listeners) {
                        listener.onItemSelected(Spinner.this, spinnerMenuItem);
                    }
                }
            }
        }
    }

    public final void setHighlightSelectedMenuItemEnabled(boolean enabled) {
        // Affects later highlights only; colours already applied stay until the next selection.
        highlightSelectedMenuItem = enabled;
    }

    public final void setHighlightSelectedMenuItemColor(int color) {
        // Expects a colour resource id, resolved on the next highlight; items already coloured
        // keep their colours until then.
        highlightSelectedMenuItemColor = color;
    }

    public final void setSpinnerTextAndIndicatorColor(int colorResId) {
        // colorResId is a colour resource id, resolved here for the label and passed unchanged to
        // the drawable tint.
        labelTextView.setTextColor(ContextCompat.getColor(getContext(), colorResId));

        Drawable drawable = indicatorImageView.getDrawable();

        // Without a drawable only the label is recoloured.
        if (drawable != null) {
            UiHelpers.Companion companion = UiHelpers.companion;
            Context ctx = getContext();
            Intrinsics.checkExpressionValueIsNotNull(ctx, "context");
            Drawable tinted = companion.tintDrawable(ctx, drawable, colorResId);
            // Replaces the image with the drawable returned by UiHelpers' tintDrawable.
            indicatorImageView.setImageDrawable(tinted);
        }
    }

    // endregion

    // region private helper methods

    private final void animateIndicator(boolean up) {
        // Failures to load or start the animation are logged and swallowed, so a tap or selection
        // still completes.
        try {
            // true (rotate_up) is passed only when the popup opens; each close path passes false
            // for rotate_down.
            Animation animation = up ?
                AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up) :
                AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down);

            indicatorImageView.startAnimation(animation);
        } catch (Exception e) {
            AppLog.warn(e);
        }
    }

    private final void highlightMenuItem(MenuItem selectedMenuItem) {
        // Does nothing when highlighting is off, so item colours stay as last set.
        if (highlightSelectedMenuItem) {
            Menu menu = popupMenu.getMenu();
            int size = menu.size();

            for (int i=0; i < size; i++) {
                MenuItem menuItem = menu.getItem(i);

                if (menuItem != null) {
                    // Items are matched by id: the selected one gets the highlight colour and all
                    // others defaultMenuItemColor.
                    @ColorInt int color = (menuItem.getItemId() == selectedMenuItem.getItemId())
                            ? ContextCompat.getColor(getContext(), highlightSelectedMenuItemColor)
                            : ContextCompat.getColor(getContext(), defaultMenuItemColor);

                    UiHelpers.companion.setMenuItemTextColor(menuItem, color);
                }
            }
        }
    }

    // endregion

    // region Interfaces

    public interface SpinnerListener {

        /**
         * Called on each tap of the spinner, before the popup opens.
         */
        void onOpen(Spinner spinner);
        /**
         * Called when a popup item is tapped, or when selectMenuItem runs with withListeners true.
         */
        void onItemSelected(Spinner spinner, SpinnerMenuItem spinnerMenuItem);
        /**
         * Receives the entries before and after setSpinnerMenuItems; the new list is empty, not
         * null, when null was passed.
         */
        void onMenuItemsChanged(List<SpinnerMenuItem> oldMenuItems,
                                List<SpinnerMenuItem> newMenuItems);
        /**
         * Called whenever the popup is dismissed.
         */
        void onClose(Spinner spinner);

    }

    /**
     * No-op implementations of every callback, so subclasses override only the ones they need;
     * each default throws when given a null argument.
     */
    public static abstract class SpinnerListenerAdapter implements SpinnerListener {

        @Override
        public void onOpen(Spinner spinner) {
            Intrinsics.checkParameterIsNotNull(spinner, "spinner");
        }

        @Override
        public void onItemSelected(Spinner spinner, SpinnerMenuItem spinnerMenuItem) {
            Intrinsics.checkParameterIsNotNull(spinner, "spinner");
            Intrinsics.checkParameterIsNotNull(spinnerMenuItem, "spinnerMenuItem");
        }

        @Override
        public void onMenuItemsChanged(List<SpinnerMenuItem> oldMenuItems,
                                       List<SpinnerMenuItem> newMenuItems) {
            Intrinsics.checkParameterIsNotNull(oldMenuItems, "oldMenuItems");
            Intrinsics.checkParameterIsNotNull(newMenuItems, "newMenuItems");
        }

        @Override
        public void onClose(Spinner spinner) {
            Intrinsics.checkParameterIsNotNull(spinner, "spinner");
        }
    }

    // endregion

    // region SpinnerMenuItem class

    // Any extra data can be attached to an item through its data field.
    public static final class SpinnerMenuItem {

        /**
         * Shown as the menu title and as the label text.
         */
        private final String title;
        /**
         * Used only by equals, hashCode and toString; the menu uses list positions as ids instead.
         */
        private final int identifier;
        private Object data;

        public final String getTitle() {
            return this.title;
        }

        public final Object getData() {
            return this.data;
        }

        public SpinnerMenuItem(int identifier, String title, Object data) {
            // Throws on a null title.
            Intrinsics.checkParameterIsNotNull(title, "title");

            this.identifier = identifier;
            this.title = title;
            this.data = data;
        }

        // Generated secondary constructor.
        public SpinnerMenuItem(int identifier, String title, Object data, int defaultsMask, DefaultConstructorMarker marker) {

            // Each set bit of defaultsMask swaps one argument for a default: 1 gives a random
            // identifier from a UUID's hash, 2 an empty title, 4 null data. For example, mask 5
            // keeps the title and defaults the identifier and data.
            this((defaultsMask & 1) != 0 ? UUID.randomUUID().hashCode() : identifier, (defaultsMask & 2) != 0
                    ? "" : title, (defaultsMask & 4) != 0 ? (Object)null : data);
        }
        public SpinnerMenuItem() {

            // Mask 7 sets all three bits, so every argument passed here is replaced and the null
            // title never reaches the null check.
            this(0, (String) null, (Object) null, 7, (DefaultConstructorMarker) null);
        }

        // region Generated methods

        @Override
        public boolean equals(Object other) {
            // Two items are equal when identifier, title and data all match; areEqual treats two
            // nulls as equal.
            if (this != other) {
                if (other instanceof SpinnerMenuItem) {
                    SpinnerMenuItem otherItem = (SpinnerMenuItem) other;
                    if ((this.identifier == otherItem.identifier ? 1 : 0) != 0 && Intrinsics.areEqual(this.title, otherItem.title) && Intrinsics.areEqual(this.data, otherItem.data)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Combines the fields with multiplier 31: identifier 2, title hash h and null data
            // give (62 + h) * 31.
            int result = this.identifier * 31;
            String title = this.title;
            result = (result + (title != null ? title.hashCode() : 0)) * 31;
            Object data = this.data;
            return result + (data != null ? data.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "SpinnerMenuItem(identifier=" + this.identifier + ", title=" + this.title + ", data=" + this.data + ")";
        }

        // endregion
    }

    // endregion

    public final int getSelectedMenuItemIndex() {
        // Position of the last selection; 0 after a fresh setSpinnerMenuItems, even when no
        // entries exist.
        return selectedIndex;
    }

    public final void setSpinnerSelectedMenuItem(int index) {
        // Same as selectMenuItem with listeners notified.
        selectMenuItem(index, true);
    }
}
