/*
 * View contract for a stub screen; it adds nothing to BaseView.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.BaseView;

public interface StubView extends BaseView {
}
