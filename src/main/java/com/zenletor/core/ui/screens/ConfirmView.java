/*
 * View contract for the confirm screen; it adds nothing to BaseView.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.BaseView;

public interface ConfirmView extends BaseView {

}
