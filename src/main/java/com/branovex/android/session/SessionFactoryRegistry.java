/*
 * Keeps a static list of session factories, created empty in the static initializer and handed out
 * only as an unmodifiable view.
 */
package com.branovex.android.session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessionFactoryRegistry {
    private static List<SessionFactory> factories;

    public static List<SessionFactory> getFactories() {
        return Collections.unmodifiableList(factories);
    }

    static {
        factories = new ArrayList<SessionFactory>();
    }
}
