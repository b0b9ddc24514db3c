package com.zenletor.logic.presenters;

import android.os.Bundle;

/**
 * Arguments that send the launcher screen a session expiry: its presenter, TokenExpiryPresenter,
 * reads the flag in attachView, ends the session and logs out on the server.
 */
public final class SessionExpired {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final Bundle create() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_IS_FROM_TOKEN_EXPIRY", true);
            return bundle;
        }
    }
}
