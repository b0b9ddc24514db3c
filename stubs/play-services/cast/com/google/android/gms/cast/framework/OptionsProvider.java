// Stand-in for Google Play services Cast framework (com.google.android.gms:play-services-cast-framework):
// the app's class, named in the manifest meta-data OPTIONS_PROVIDER_CLASS_NAME, that gives the
// Cast options.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
