/*
 * Factory handed Cast.CastOptions as the opaque apiOptions object; buildClient unpacks its fields
 * and returns a new cg built from them with the context, looper, settings and both callbacks.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.internal.e_2;
import com.google.android.gms.common.internal.r;
import com.google.android.gms.internal.cast.cg;

final class zze extends a_2.a_3 {
    public final a_2.f_2 buildClient(Context context, Looper looper, e_2 settings, Object apiOptions, f_2.b_2 callbacks, f_2.c_2 listener) {
        // Passing options of another type throws ClassCastException here, before r.a runs.
        Cast.CastOptions options = (Cast.CastOptions)apiOptions;
        r.a(options, "Setting the API options is required.");
        return new cg(context, looper, settings, options.zzaj, options.zzal, options.zzak, options.extras, callbacks, listener);
    }
}
