/*
 * View contract for a collection's item list: it shows CollectionItems whose cards report
 * content-id changes, and it restores the list from a Bundle for a given collection id.
 */
package com.zenletor.core.ui.screens;

import android.os.Bundle;

import com.zenletor.core.model.CollectionItem;
import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnContentIdChangedListener;

import java.util.List;

public interface CollectionView extends BaseView {
  void showCollectionItems(List<CollectionItem> data,
      CardHandlerProvider<OnContentIdChangedListener> fac);
  void restoreCollection(Bundle args, long collectionId);
}
