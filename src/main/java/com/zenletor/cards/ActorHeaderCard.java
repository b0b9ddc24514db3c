/*
 * Renders an actor header card whose name, subtitle and two-tab strip come from a DownloadProgress
 * value. bindData sets up the tabs once, then writes the name and a subtitle built from progress
 * and total. The chosen tab index lives in the data's selectedIndex, and switching tabs calls the
 * card handler: position 0 calls onConfirm, position 1 calls onCancel.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.DownloadProgress;
import com.zenletor.core.ui.cards.OnConfirmCancelListener;
import com.zenletor.plus.R;
import com.zenletor.util.LabelFormatter;

public class ActorHeaderCard extends BaseCard<DownloadProgress, OnConfirmCancelListener, ActorHeaderCard.ViewHolder> {
    public ActorHeaderCard(DownloadProgress data,
                           CardHandlerProvider<OnConfirmCancelListener> cardHandlerProvider) {
        super(R.layout.card_actor_header, data, cardHandlerProvider);
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public CardType getType() {
        return CardType.ACTOR_HEADER;
    }

    @Override
    public void bindData() {
        bindTabs();
        ((ViewHolder) getViewHolder()).nameTextView.setText(getData().name);
        // The formatter output has the word Nollywood removed and surrounding spaces trimmed, so a
        // result such as "Nollywood Actress" is shown as "Actress".
        final String subtitle = LabelFormatter.getIndustryTitle(((ViewHolder) getViewHolder()).getResources(), getData().progress, getData().total)
                .replace("Nollywood", "").trim();
        ((ViewHolder) getViewHolder()).subtitleTextView.setText(subtitle);
    }

    private void bindTabs() {
        final TabLayout tabLayout = ((ViewHolder) getViewHolder()).tabLayout;
        // A TabLayout that already has tabs was set up by an earlier bind, so returning here
        // avoids adding duplicate tabs and a second listener.
        if (tabLayout.getTabCount() > 0) {
            return;
        }
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tabs_movies));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tabs_biography));
        // selectedIndex must be 0 or 1, since only two tabs exist and getTabAt returns null
        // otherwise; the tab is selected before the listener is attached, so restoring it fires no
        // handler call.
        tabLayout.getTabAt(getData().selectedIndex).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Ignoring a selection equal to the stored index keeps the handler from being
                // called for the tab that is already current.
                if (tab.getPosition() != getData().selectedIndex) {
                    getData().selectedIndex = tab.getPosition();
                    if (tab.getPosition() == 0) {
                        ((OnConfirmCancelListener) getCardHandler()).onConfirm();
                    } else if (tab.getPosition() == 1) {
                        ((OnConfirmCancelListener) getCardHandler()).onCancel();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void recycle(RecyclerView.ViewHolder holder) {

    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    protected static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tabs)
        TabLayout tabLayout;
        @BindView(R.id.actor_name_text_view)
        TextView nameTextView;
        @BindView(R.id.actor_subtitle_text_view)
        TextView subtitleTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
