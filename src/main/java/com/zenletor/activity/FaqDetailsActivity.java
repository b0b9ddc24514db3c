package com.zenletor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenletor.core.model.FaqItem;
import com.zenletor.core.model.TextItem;
import com.zenletor.core.ui.faq.FaqDetailPresenter;
import com.zenletor.core.ui.faq.FaqDetailView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One FAQ question with its answer, the answer's paragraphs one after the other.
 */
public class FaqDetailsActivity extends BaseActivity<FaqDetailView, FaqDetailPresenter> implements FaqDetailView {

    private TextView titleTextView;
    private TextView descriptionTextView;

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        setContentView(R.layout.activity_faq_details);
        injector.inject(this);
        titleTextView = findViewById(R.id.faq_title_text_view);
        descriptionTextView = findViewById(R.id.faq_description_text_view);
    }

    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }

    @Override
    public void showFaqDetail(FaqItem item) {
        titleTextView.setText(item.title);
        List<String> paragraphs = new ArrayList<>();
        if (item.description != null) {
            for (TextItem textItem : item.description) {
                paragraphs.add(textItem.text);
            }
        }
        descriptionTextView.setText(TextUtils.join("\n\n", paragraphs));
    }
}
