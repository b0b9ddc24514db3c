package com.zenletor;

import com.zenletor.apiserver.ApiServer;
import com.zenletor.core.model.BuildInfo;
import com.zenletor.logic.di.ApiStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Test fixture for tests of the started app: the server stand-in is up (on 127.0.0.1, a free port)
 * before the Application builds its graph, which it does before a test's rules run; users sign in
 * through the app's graph.
 */
public abstract class AppWithServer {

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start();
        System.setProperty(BuildInfo.SERVER_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(BuildInfo.SERVER_PROPERTY);
    }

    /** Signs a user of the server in with e-mail and password, and keeps the token as the e-mail sign-in does. */
    protected static IrokoApplication signIn(String email, String password) {
        IrokoApplication app = IrokoApplication.getSharedInstance();
        app.getAppComponent().userState().setToken(app.getAppComponent().authService()
                .login(ApiStandIn.emailCredentials(email, password)).blockingFirst().data);
        return app;
    }
}
