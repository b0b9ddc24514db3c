/*
 * View contract for the account screen; it adds nothing to BaseView.
 */
package com.zenletor.core.ui.account;

import com.zenletor.core.ui.BaseView;

public interface AccountView extends BaseView {
}
