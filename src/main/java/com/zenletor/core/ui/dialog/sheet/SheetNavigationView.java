/*
 * Declares a view that navigates by being handed an Intent.
 */
package com.zenletor.core.ui.dialog.sheet;

import android.content.Intent;

import com.zenletor.core.ui.BaseView;

public interface SheetNavigationView extends BaseView {
    void navigateTo(Intent intent);
}
