/*
 * Request that calls cg.a with a stored string, the LaunchOptions given at construction and
 * itself; an IllegalStateException from that call becomes zzp(2001).
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.internal.cast.cg;

final class zzh extends Cast.zza {
    private final String zzag;
    private final LaunchOptions zzah;

    zzh(Cast.CastApi.zza castApi, f_2 apiClient, String applicationId, LaunchOptions options) {
        super(apiClient);
        this.zzag = applicationId;
        // The options object is stored by reference, so changes the caller makes before execution
        // are the state cg.a receives.
        this.zzah = options;
    }

    public final void zza(cg client) throws RemoteException {
        try {
            client.a(this.zzag, this.zzah, this);
        } catch (IllegalStateException e) {
            this.zzp(2001);
        }
    }

    public final void doExecute(com.google.android.gms.common.api.a_2.b_2 anyClient) throws RemoteException {
        this.zza((cg)anyClient);
    }
}
