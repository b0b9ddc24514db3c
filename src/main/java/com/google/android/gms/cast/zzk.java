/*
 * Request that calls cg.a with an empty string and itself on execution; an IllegalStateException
 * becomes zzp(2001) while RemoteException propagates to the caller.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.internal.cast.cg;
import com.google.android.gms.internal.cast.cq;

final class zzk extends cq {
    zzk(Cast.CastApi.zza castApi, f_2 apiClient) {
        super(apiClient);
    }

    public final void zza(cg client) throws RemoteException {
        try {
            client.a("", this);
        } catch (IllegalStateException e) {
            this.zzp(2001);
        }
    }

    /**
     * The cast to cg throws ClassCastException for any other client type.
     */
    public final void doExecute(com.google.android.gms.common.api.a_2.b_2 anyClient) throws RemoteException {
        this.zza((cg)anyClient);
    }
}
