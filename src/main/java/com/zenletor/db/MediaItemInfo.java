package com.zenletor.db;

import android.net.Uri;

/**
 * A push notification's content as ContentMapper reads it from the push extras. The names do not
 * tell the meaning: subtitle is the image URL, thumbnailUri the deep link, durationMs the content id,
 * key the content type and live whether it is a series.
 */
public class MediaItemInfo {
    public String title;
    public String subtitle;
    public Uri thumbnailUri;
    public long durationMs;
    public String key;
    public boolean live;
    public boolean downloaded;
}
