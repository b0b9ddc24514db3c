/*
 * Player request with no payload; zzb passes only the inherited zzgm to zzff.b, and its zzb
 * declares no checked exception.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.internal.cast.cg;

final class zzbt extends RemoteMediaPlayer.zzb {
    private final RemoteMediaPlayer zzfl;

    zzbt(RemoteMediaPlayer player, f_2 apiClient) {
        player.super(apiClient);
        this.zzfl = player;
    }

    protected final void zzb(cg client) {
        this.zzfl.zzff.b(this.zzgm);
    }
}
