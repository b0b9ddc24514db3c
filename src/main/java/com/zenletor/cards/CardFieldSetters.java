package com.zenletor.cards;

import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.logic.presenters.ContentHandler;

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

    public static void setPicasso(MovieCoverCard movieCoverCard, com.f.a.u picasso) {
        movieCoverCard.setPicasso(picasso);
    }
}
