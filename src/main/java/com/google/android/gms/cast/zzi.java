package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.internal.cast.cg;

/**
 * Joins an application by id and session id.
 */
final class zzi extends Cast.zza {
    private final zzag zzai;
    private final String zzag;
    private final String val$sessionId;

    zzi(Cast.CastApi.zza castApi, f_2 apiClient, String applicationId, String sessionId, zzag listener) {
        super(apiClient);
        this.zzag = applicationId;
        this.val$sessionId = sessionId;
        // The passed listener is kept for the join call.
        this.zzai = listener;
    }

    public final void zza(cg client) throws RemoteException {
        try {
            // The call is made with the listener passed at construction, if any.
            client.a(this.zzag, this.val$sessionId, this.zzai, this);
        } catch (IllegalStateException e) {
            // A client state error completes the call with status 2001.
            this.zzp(2001);
        }
    }

    public final void doExecute(com.google.android.gms.common.api.a_2.b_2 anyClient) throws RemoteException {
        this.zza((cg)anyClient);
    }
}
