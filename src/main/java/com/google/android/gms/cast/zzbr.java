/*
 * Player request carrying a double and a JSON object; when zzb runs, it sends both through the
 * double overload of zzff.a together with the inherited zzgm.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.internal.cast.cg;
import com.google.android.gms.internal.cast.dd;

import org.json.JSONObject;

final class zzbr extends RemoteMediaPlayer.zzb {
    private final RemoteMediaPlayer zzfl;
    private final double zzgg;
    private final JSONObject zzfs;

    zzbr(RemoteMediaPlayer player, f_2 apiClient, double value, JSONObject json) {
        player.super(apiClient);
        this.zzfl = player;
        this.zzgg = value;
        this.zzfs = json;
    }

    protected final void zzb(cg client) throws dd {
        this.zzfl.zzff.a(this.zzgm, this.zzgg, this.zzfs);
    }
}
