/*
 * A single-method contract that builds a Session from provider information.
 */
package com.branovex.android.session;

public interface SessionFactory {
    Session createSession(ProviderInfo info);
}
