/*
 * Player request carrying a boolean flag and a JSON object; when zzb runs, it sends both through
 * the boolean overload of zzff.a together with the inherited zzgm.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.internal.cast.cg;
import com.google.android.gms.internal.cast.dd;

import org.json.JSONObject;

final class zzbs extends RemoteMediaPlayer.zzb {
    private final RemoteMediaPlayer zzfl;
    private final boolean zzgh;
    private final JSONObject zzfs;

    zzbs(RemoteMediaPlayer player, f_2 apiClient, boolean flag, JSONObject json) {
        player.super(apiClient);
        this.zzfl = player;
        this.zzgh = flag;
        this.zzfs = json;
    }

    protected final void zzb(cg client) throws dd {
        this.zzfl.zzff.a(this.zzgm, this.zzgh, this.zzfs);
    }
}
