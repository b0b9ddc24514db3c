// Stand-in for Pushwoosh (com.pushwoosh:pushwoosh 4.x/5.x legacy API): PushData, the extras of one push.
package com.pushwoosh.notification;

import android.os.Bundle;

public class PushData {

    private final Bundle extras;

    public PushData(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    /** The message text ("title" in a Pushwoosh payload). */
    public String getMessage() {
        return extras.getString("title");
    }

    public String getHeader() {
        return extras.getString("header");
    }

    /** Whether the push arrived while the app was in the foreground ("foreground" flag). */
    public boolean isAppOnForeground() {
        Object value = extras.get("foreground");
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && "true".equalsIgnoreCase(value.toString());
    }
}
