/*
 * Callback tied to one request id: when a Status result reports c() as false, it passes that id
 * and the status's d() value to the owning player's zzff.a.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.l;

final class zzbu implements l {
    private final RemoteMediaPlayer.zza zzgl;
    private final long zzgk;

    zzbu(RemoteMediaPlayer.zza holder, long requestId) {
        this.zzgl = holder;
        this.zzgk = requestId;
    }

    public final void onResult(k result) {
        Status status = (Status)result;
        if(!status.c()) {
            zzgl.this$0.zzff.a(zzgk, status.d());
        }

    }
}
