/*
 * Static helpers that store a download manager, content handler and Picasso instance into a
 * MovieCoverCard through its protected setters; the MovieCoverCard constructor reads
 * contentHandler right after injection, so it must be set by then.
 */
package com.zenletor.cards;

import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.logic.presenters.ContentHandler;
import com.squareup.picasso.Picasso;

/**
 * Sets the injected dependencies of {@link MovieCoverCard}.
 */
public final class CardFieldSetters {
    public static void setDownloadManager(MovieCoverCard movieCoverCard, ContentDownloadManager downloadManager) {
        movieCoverCard.setDownloadManager(downloadManager);
    }

    public static void setContentHandler(MovieCoverCard movieCoverCard, ContentHandler contentHandler) {
        movieCoverCard.setContentHandler(contentHandler);
    }

    public static void setPicasso(MovieCoverCard movieCoverCard, Picasso picasso) {
        movieCoverCard.setPicasso(picasso);
    }
}
