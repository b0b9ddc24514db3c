/*
 * Presenter contract for a ReceiptView, with no members of its own.
 */
package com.zenletor.core.ui.billing;

import com.zenletor.core.ui.ActivityPresenter;

public interface ReceiptPresenter extends ActivityPresenter<ReceiptView> {}
