/*
 * Injection entry points for CollectionsFragment that forward the help-call utilities and the
 * screen injector to its null-checking setters.
 */
package com.zenletor.fragment;

import com.zenletor.di.ScreenInjector;
import com.zenletor.util.HelpCallUtils;

/**
 * Member injection helpers for {@link CollectionsFragment}.
 */
public final class CollectionsFragmentKt {
    public static void injectHelpCallUtils(CollectionsFragment fragment, HelpCallUtils helpCallUtils) {
        fragment.setHelpCallUtils(helpCallUtils);
    }

    public static void injectInjector(CollectionsFragment fragment, ScreenInjector injector) {
        fragment.setInjector(injector);
    }
}
