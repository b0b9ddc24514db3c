/*
 * View contract for a receipt screen that declares nothing beyond BaseView.
 */
package com.zenletor.core.ui.billing;

import com.zenletor.core.ui.BaseView;

public interface ReceiptView extends BaseView {}
