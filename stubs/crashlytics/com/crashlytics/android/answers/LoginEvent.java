// Stand-in for Answers (com.crashlytics.sdk.android:answers 1.4.7): LoginEvent, a login with its method and
// outcome.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginEvent {

    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public LoginEvent putMethod(String loginMethod) {
        attributes.put("method", loginMethod);
        return this;
    }

    public LoginEvent putSuccess(boolean loginSucceeded) {
        attributes.put("success", Boolean.toString(loginSucceeded));
        return this;
    }

    @Override
    public String toString() {
        return "{type:\"login\", predefinedAttributes:" + attributes + "}";
    }
}
