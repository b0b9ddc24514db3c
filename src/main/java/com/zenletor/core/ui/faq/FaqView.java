/*
 * View contract for the FAQ list: it shows a list of mixed item types whose cards come from a
 * provider bound to FAQ click listeners, and it restores its state from a Bundle.
 */
package com.zenletor.core.ui.faq;

import android.os.Bundle;

import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnFaqItemClickListener;

import java.util.List;

public interface FaqView extends BaseView {
  void showFaqItems(List<Object> data, CardHandlerProvider<OnFaqItemClickListener> fac);
  void restoreFaqState(Bundle args);
}
