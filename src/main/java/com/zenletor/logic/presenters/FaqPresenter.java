/*
 * Shows one FAQ item in detail. createArguments stores the item under "faq_item", and attachView
 * reads that same key back from the state bundle, so the two keys must stay identical.
 */
package com.zenletor.logic.presenters;

import android.os.Bundle;

import com.zenletor.core.model.FaqItem;
import com.zenletor.core.ui.faq.FaqDetailPresenter;
import com.zenletor.core.ui.faq.FaqDetailView;

public class FaqPresenter extends BasePresenter<FaqDetailView> implements FaqDetailPresenter{

	@Override
	public void attachView(FaqDetailView view, Bundle state) {
		super.attachView(view, state);
		FaqItem faqItem = (FaqItem) state.getParcelable("faq_item");
		view.showFaqDetail(faqItem);
	}

	public static Bundle createArguments(FaqItem faqItem) {
		Bundle result = new Bundle();
		result.putParcelable("faq_item", faqItem);
		return result;
	}
}
