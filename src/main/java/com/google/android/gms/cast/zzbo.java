/*
 * Player request holding one JSON object; when zzb runs, it passes the inherited zzgm and that
 * JSON to zzff.b and does not read the cg argument.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.internal.cast.cg;
import com.google.android.gms.internal.cast.dd;

import org.json.JSONObject;

final class zzbo extends RemoteMediaPlayer.zzb {
    private final RemoteMediaPlayer zzfl;
    private final JSONObject zzfs;

    zzbo(RemoteMediaPlayer player, f_2 apiClient, JSONObject json) {
        player.super(apiClient);
        this.zzfl = player;
        this.zzfs = json;
    }

    protected final void zzb(cg client) throws dd {
        this.zzfl.zzff.b(this.zzgm, this.zzfs);
    }
}
