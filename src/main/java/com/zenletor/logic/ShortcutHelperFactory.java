package com.zenletor.logic;

import android.content.Context;

/**
 * Builds a new ShortcutHelper on every request, using whatever context the provider supplies at
 * that moment.
 */
public final class ShortcutHelperFactory implements b.a.b_2<ShortcutHelper> {
    private final javax.a.a_2<Context> contextProvider;

    @Override
    public Object b() {
        return this.newInstance();
    }

    public ShortcutHelperFactory(javax.a.a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public ShortcutHelper newInstance() {
        return new ShortcutHelper((Context)this.contextProvider.b());
    }

    public static ShortcutHelperFactory create(javax.a.a_2<Context> contextProvider) {
        return new ShortcutHelperFactory(contextProvider);
    }
}
