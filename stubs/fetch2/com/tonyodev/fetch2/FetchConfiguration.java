// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2:3.0.x): the settings a Fetch instance is made
// with.
package com.tonyodev.fetch2;

import android.content.Context;

public final class FetchConfiguration {
    final Context appContext;

    private FetchConfiguration(Context appContext) {
        this.appContext = appContext;
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(context);
        }
    }
}
