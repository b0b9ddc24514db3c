/*
 * Records in SharedPreferences which signed-in users are P2P beta users, and lets other code check
 * that flag. setLoading(true), from LoadingPresenter, adds the current user's id as a string to a
 * stored string set, while setLoading(false) changes nothing. The nested checker reads the same
 * set. Both sides take the user id from the session token and use -1 when there is no token.
 */
package com.zenletor.logic.presenters;

import android.content.SharedPreferences;

import com.zenletor.core.ui.UserSession;
import com.zenletor.core.ui.screens.LoadingPresenter;
import com.zenletor.core.ui.screens.LoadingView;

import java.util.HashSet;
import java.util.Set;

/**
 * Stores data about P2P beta users
 */
public final class P2pBetaUserPresenter extends BasePresenter<LoadingView> implements LoadingPresenter {

    /**
     * The only checker instance, used both here and by callers that test the flag.
     */
    public static final P2pBetaUserChecker Companion = new P2pBetaUserChecker();
    private static String prefsKey = "p2p_beta_user_prefs";
    /**
     * When findUserId returns this value, saveBetaUser adds nothing and isBetaUser returns false.
     */
    private static long noUserId = -1L;
    private final SharedPreferences sharedPreferences;
    private final UserSession userHandler6;

    public P2pBetaUserPresenter(SharedPreferences sharedPreferences, UserSession userHandler) {
        super();
        this.sharedPreferences = sharedPreferences;
        this.userHandler6 = userHandler;
    }

    @Override
    public void setLoading(boolean isLoading) {
        saveBetaUser(isLoading);
    }

    /**
     * Ids are stored as decimal strings, so user 42 becomes "42", and saving the same user twice
     * leaves one entry.
     */
    private final void saveBetaUser(boolean isEnabled) {
        if(isEnabled) {
            // copy: the set returned by SharedPreferences must not be modified
            Set userIds = new HashSet<>(sharedPreferences.getStringSet(prefsKey, (Set) (new HashSet())));
            long userId = Companion.findUserId(this.userHandler6);
            if(userId != P2pBetaUserPresenter.noUserId) {
                userIds.add(String.valueOf(userId));
            }

            // The set is written even when no id was added; apply saves it without waiting for the
            // write to finish.
            sharedPreferences.edit().putStringSet(prefsKey, userIds).apply();
        }
    }

    public static final class P2pBetaUserChecker {
        private P2pBetaUserChecker() {
        }

        public final boolean isBetaUser(UserSession userHandler, SharedPreferences sharedPreferences) {
            long userId = this.findUserId(userHandler);
            if(userId == P2pBetaUserPresenter.noUserId) {
                return false;
            } else {
                // Looks up the same decimal string form that saveBetaUser writes, so user 42
                // matches only the entry "42".
                return sharedPreferences.getStringSet(P2pBetaUserPresenter.prefsKey, (Set)(new HashSet())).contains(String.valueOf(userId));
            }
        }

        private final long findUserId(UserSession userHandler) {
            long userId;
            // A missing token maps to the -1 marker instead of an id.
            if (userHandler.getToken() != null) {
                userId = userHandler.getToken().id;
            } else {
                userId = P2pBetaUserPresenter.noUserId;
            }

            return userId;
        }
    }
}
