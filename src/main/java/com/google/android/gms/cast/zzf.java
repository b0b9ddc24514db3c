/*
 * Request holding two strings; when executed on a cg, it calls that client's a with both strings
 * and itself as the result target.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.internal.cast.cg;
import com.google.android.gms.internal.cast.cq;

final class zzf extends cq {
    private final String zzae;
    private final String zzaf;

    zzf(Cast.CastApi.zza castApi, f_2 apiClient, String applicationId, String sessionId) {
        super(apiClient);
        this.zzae = applicationId;
        this.zzaf = sessionId;
    }

    public final void zza(cg client) throws RemoteException {
        // An IllegalArgumentException or IllegalStateException from the client is not rethrown;
        // zzp(2001) is called instead, while RemoteException still propagates.
        try {
            client.a(this.zzae, this.zzaf, this);
        } catch (IllegalArgumentException | IllegalStateException e) {
            this.zzp(2001);
        }
    }

    public final void doExecute(com.google.android.gms.common.api.a_2.b_2 anyClient) throws RemoteException {
        this.zza((cg)anyClient);
    }
}
