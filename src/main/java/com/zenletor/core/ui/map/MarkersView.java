/*
 * Declares a view type that adds no methods beyond BaseView.
 */
package com.zenletor.core.ui.map;

import com.zenletor.core.ui.BaseView;

public interface MarkersView extends BaseView {
}
