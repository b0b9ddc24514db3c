/*
 * Presenter for a receipt view that keeps the application as its context and otherwise relies on
 * BasePresenter for its view, dialogs and lifecycle handling.
 */
package com.zenletor.logic.presenters;

import android.app.Application;
import android.content.Context;

import com.zenletor.core.ui.billing.ReceiptPresenter;
import com.zenletor.core.ui.billing.ReceiptView;

public class BankConfirmationPresenter extends BasePresenter<ReceiptView> implements ReceiptPresenter {

    private Context context;

    public BankConfirmationPresenter(Application application) {
        context = application;
    }

}
