/*
 * Initializes the Facebook SDK on construction and then hands out SDK objects on request, so the
 * SDK is set up before any provide method runs.
 */
package com.zenletor.logic;

import android.app.Application;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

public class FacebookModule {
    Application application;

    public FacebookModule(Application application) {
        this.application = application;
        FacebookSdk.sdkInitialize(application);
    }

    public LoginManager provideLoginManager() {
        return LoginManager.getInstance();
    }

    public CallbackManager provideCallbackManager() {
        // A new callback manager is created on each call.
        return CallbackManager.Factory.create();
    }

    public AccessToken provideCurrentAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }
}
