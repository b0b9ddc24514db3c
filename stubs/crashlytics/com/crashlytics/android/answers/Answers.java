// Stand-in for Answers (com.crashlytics.sdk.android:answers 1.4.7): Answers. Keeps the logged events in
// memory; sends nothing.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers {

    private static final Answers instance = new Answers();

    private final List<LoginEvent> loginEvents = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public synchronized void logLogin(LoginEvent event) {
        if (event == null) {
            throw new NullPointerException("event must not be null");
        }
        loginEvents.add(event);
    }

}
