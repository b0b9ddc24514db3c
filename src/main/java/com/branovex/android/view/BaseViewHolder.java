package com.branovex.android.view;

import android.view.View;

import com.branovex.android.player.ViewProvider;

/**
 * Base class for view factories that produce views of type {@code T}.
 */
public abstract class BaseViewHolder<T extends View> extends ViewProvider.BaseViewFactory<T> {
}
