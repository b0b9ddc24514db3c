// Stand-in for Facebook login (com.facebook.android:facebook-login 5.15.3): LoginManager. There is no Facebook
// app or server here: a login request only records the permissions asked for, and a login result is whatever a
// test's own call to setTestLoginResult put there (none by default). As in the real SDK, the result reaches the
// registered FacebookCallback only when the host forwards onActivityResult, with request code
// FacebookSdk.getCallbackRequestCodeOffset(), to the CallbackManager it was registered on.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class LoginManager {

    /** Offset of the login request among the SDK's request codes. */
    private static final int LOGIN_REQUEST_CODE_OFFSET = 0;

    private static volatile LoginManager instance;

    /** Set only by tests; null means a login brings no result. */
    private static volatile LoginResult testLoginResult;

    private volatile List<String> requestedPermissions = Collections.emptyList();

    LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * For tests only (nothing in the app calls it): the result every later login delivers, or null
     * for no result.
     */
    public static void setTestLoginResult(LoginResult result) {
        testLoginResult = result;
    }

    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(loginRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return LoginManager.this.onActivityResult(resultCode, data, callback);
                    }
                });
    }

    /** Starts a login asking for read permissions. Nothing is shown: there is no Facebook app here. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requestedPermissions = permissions == null
                ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(permissions));
    }

    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }
        LoginResult result = testLoginResult;
        if (result == null || result.getAccessToken() == null) {
            if (callback != null) {
                callback.onError(new FacebookException("Unexpected call to LoginManager.onActivityResult"));
            }
            return true;
        }
        AccessToken.setCurrentAccessToken(result.getAccessToken());
        if (callback != null) {
            callback.onSuccess(result);
        }
        return true;
    }

    private static int loginRequestCode() {
        return FacebookSdk.getCallbackRequestCodeOffset() + LOGIN_REQUEST_CODE_OFFSET;
    }
}
