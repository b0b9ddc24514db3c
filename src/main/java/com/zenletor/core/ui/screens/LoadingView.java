/*
 * View contract for the loading screen; it adds nothing to BaseView.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.BaseView;

public interface LoadingView extends BaseView {

}
