/*
 * Queues a player request carrying an item id, a position and JSON; zzb checks the id through zzf
 * before forwarding the values to zzff.a.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.internal.cast.cg;
import com.google.android.gms.internal.cast.dd;

import org.json.JSONObject;

final class zzbl extends RemoteMediaPlayer.zzb {
    private final RemoteMediaPlayer zzfl;
    private final int zzgc;
    private final long zzfr;
    private final JSONObject zzfs;

    zzbl(RemoteMediaPlayer player, f_2 apiClient, int itemId, long position, JSONObject json) {
        player.super(apiClient);
        this.zzfl = player;
        this.zzgc = itemId;
        this.zzfr = position;
        this.zzfs = json;
    }

    protected final void zzb(cg client) throws dd {
        // When zzf returns -1 for the id, zzff is never called and the result becomes a failed one
        // built from Status(0).
        if(this.zzfl.zzf(this.zzgc) == -1) {
            this.setResult(this.createFailedResult(new Status(0)));
        } else {
            this.zzfl.zzff.a(this.zzgm, this.zzgc, this.zzfr, null, 0, null, this.zzfs);
        }

    }
}
