/*
 * Injection entry points for FreeMovieBarFragment; each forwards one dependency to a setter whose
 * Kotlin null check throws on null. onViewCreated reads configHandler every time and the other two
 * only for a positive content id.
 */
package com.zenletor.fragment;

import com.squareup.picasso.Picasso;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.logic.presenters.ContentHandler;

/**
 * Member injection helpers for {@link FreeMovieBarFragment}.
 */
public final class FreeMovieBarFragmentKt {
    public static void injectPicasso(FreeMovieBarFragment fragment, Picasso picasso) {
        fragment.setPicasso(picasso);
    }

    public static void injectConfigHandler(FreeMovieBarFragment fragment, AppConfigStore configHandler) {
        fragment.setConfigHandler(configHandler);
    }

    public static void injectContentHandler(FreeMovieBarFragment fragment, ContentHandler contentHandler) {
        fragment.setContentHandler(contentHandler);
    }
}
