// Stand-in for Google Play services Cast framework (com.google.android.gms:play-services-cast-framework):
// a source of sessions for a media route category, beyond the default Cast one.
package com.google.android.gms.cast.framework;

import android.content.Context;

public abstract class SessionProvider {
    private final Context context;
    private final String category;

    protected SessionProvider(Context context, String category) {
        this.context = context;
        this.category = category;
    }

    public final Context getContext() {
        return context;
    }

    public final String getCategory() {
        return category;
    }
}
