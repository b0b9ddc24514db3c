/*
 * View contract for the FAQ detail screen, which shows a single FaqItem.
 */
package com.zenletor.core.ui.faq;

import com.zenletor.core.model.FaqItem;
import com.zenletor.core.ui.BaseView;

public interface FaqDetailView extends BaseView {
  void showFaqDetail(FaqItem item);
}
