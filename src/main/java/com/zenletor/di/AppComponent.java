/*
 * Declares the application-level component: everything AppGraph exposes, plus injection into the
 * application object and accessors for a deep-link handler, a shortcut helper and Billing.
 */
package com.zenletor.di;

import com.zenletor.IrokoApplication;
import com.zenletor.deeplink.DeepLinkHandler;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.di.AppGraph;

import org.solovyev.android.checkout.Billing;

public interface AppComponent extends AppGraph {
	void injectApplication(IrokoApplication irokoApplication);

	DeepLinkHandler getAppInitializer();

	ShortcutHelper getAuthenticator();

	Billing getNetworkRepository();
}
