/*
 * Binds PlanSelectionActivity's RecyclerView from R.id.plan_cards under the given view, and unbind
 * clears that field along with its own reference to the activity.
 */
package com.zenletor.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class PlanSelectionActivity_ViewBinding implements Unbinder {
    private PlanSelectionActivity activity;

    public PlanSelectionActivity_ViewBinding(PlanSelectionActivity activity, View view) {
        this.activity = activity;

        // Throws if no view has that id or it is not a RecyclerView; the quoted field name is used
        // in that error message.
        activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.plan_cards, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PlanSelectionActivity activity = this.activity;
        // A second unbind throws, because the first one nulls the activity reference.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.recyclerView = null;
    }
}
