/*
 * Request that calls cg.a with a stored string, a fresh LaunchOptions and itself; the options
 * always have relaunch-if-running set to false.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.internal.cast.cg;

final class zzg extends Cast.zza {
    private final String zzag;

    zzg(Cast.CastApi.zza castApi, f_2 apiClient, String applicationId) {
        super(apiClient);
        this.zzag = applicationId;
    }

    public final void zza(cg client) throws RemoteException {
        try {
            String applicationId = this.zzag;
            LaunchOptions options = new LaunchOptions();
            options.setRelaunchIfRunning(false);
            client.a(applicationId, options, this);
        } catch (IllegalStateException e) {
            this.zzp(2001);
        }
    }

    public final void doExecute(com.google.android.gms.common.api.a_2.b_2 anyClient) throws RemoteException {
        this.zza((cg)anyClient);
    }
}
