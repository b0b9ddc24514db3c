/*
 * Declares a plain callback, not a BaseView, with a single confirm action.
 */
package com.zenletor.core.contract.transfer;

public interface ConfirmContract {
    interface ConfirmView {

        void confirm();
    }
}
