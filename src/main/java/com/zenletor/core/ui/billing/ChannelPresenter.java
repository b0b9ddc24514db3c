/*
 * Presenter contract for a ChannelView, with no members of its own.
 */
package com.zenletor.core.ui.billing;

import com.zenletor.core.ui.ActivityPresenter;

public interface ChannelPresenter extends ActivityPresenter<ChannelView> {}
