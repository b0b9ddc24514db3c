/*
 * Declares a view that its presenter can tell to show or hide its actions.
 */
package com.zenletor.core.ui.dialog;

import com.zenletor.core.ui.BaseView;

public interface ActionView extends BaseView {
    void showActions();
    void hideActions();
}
