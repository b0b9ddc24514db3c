/*
 * Maps a cast entry to its id, used as a deduplication key.
 */
package com.zenletor.logic

import com.zenletor.entity.content.TCast

internal object CastIdMapper : (TCast) -> Long {
    override fun invoke(t: TCast): Long {
        return t.id
    }
}
