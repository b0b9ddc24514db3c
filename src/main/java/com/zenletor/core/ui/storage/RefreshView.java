/*
 * Declares a view whose only extra call, beyond BaseView, shows the refresh state.
 */
package com.zenletor.core.ui.storage;

import com.zenletor.core.ui.BaseView;

public interface RefreshView extends BaseView {
    void showRefresh();
}
