/*
 * Presenter contract for the movie screen: it requests a PIN, reports pinned and enabled state,
 * and manages Android ShortcutInfo entries by adding, refreshing and clearing them and listing
 * them as WhatsNewItems.
 */
package com.zenletor.core.ui.screens;

import android.content.pm.ShortcutInfo;

import com.zenletor.core.ui.ActivityPresenter;
import com.zenletor.core.whatsnew.WhatsNewItem;

import java.util.List;

public interface MoviePresenter extends ActivityPresenter<MovieView> {
  void requestPin();

  boolean isShortcutSupported();

  void addShortcuts(ShortcutInfo... items);

  void refreshShortcuts();

  List<WhatsNewItem> getShortcutItems();

  void clearShortcuts();

  boolean isPinned();

  boolean isEnabled();
}
