/*
 * Declares a view whose only extra call, beyond BaseView, shows an offline view.
 */
package com.zenletor.core.ui.dialog;

import com.zenletor.core.ui.BaseView;

public interface ConfirmView extends BaseView {
    void showOfflineView();
}
