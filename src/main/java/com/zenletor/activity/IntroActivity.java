/*
 * Runs the onboarding screen: a pager of intro pages built from two parallel string-resource
 * arrays, a page indicator that follows the pager, and buttons for new users, existing users and
 * opening the app's store listing. While the screen is resumed, scrollToPage moves to a page and
 * queues autoAdvanceRunnable 8 seconds later; the runnable calls scrollToPage again, giving an
 * endless cycle that onPause cancels. The new-user and existing-user buttons report to the
 * handler, and the ActionView callbacks showActions and hideActions open StartActivity and
 * AlreadyMemberActivity.
 */
package com.zenletor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenletor.core.ui.dialog.ActionPresenter;
import com.zenletor.core.ui.dialog.ActionView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.fragment.IntroPageFragment;
import com.zenletor.plus.R;
import com.zenletor.widget.ViewPagerIndicator;

public class IntroActivity extends BaseActivity<ActionView, ActionPresenter> implements ActionView {

    /**
     * Both arrays are indexed by the same position, so they must keep the same length. getCount
     * and the indicator use MESSAGE_RES_IDS.length, which is 3.
     */
    private static final int TITLE_RES_IDS[] = {R.string.intro_title_one, R.string.intro_title_two, R.string.intro_title_three};
    private static final int MESSAGE_RES_IDS[] = {R.string.onboarding_message_one, R.string.onboarding_message_two, R.string.onboarding_message_three};

    @BindView(R.id.intro_view_pager)
    ViewPager viewPager;
    @BindView(R.id.intro_view_pager_indicator)
    ViewPagerIndicator viewPagerIndicator;
    private final Handler handler = new Handler();
    /**
     * currentPage lives in the runnable and survives pause and resume. Trace: onResume shows page
     * 0 and posts the runnable. After 8 s the run scrolls to 0 again and sets currentPage to 1.
     * The following runs show page 1, then page 2 with currentPage set to 3, and the next run
     * resets to 0. Page 0 therefore stays for 16 s at the start.
     */
    private final Runnable autoAdvanceRunnable = new Runnable() {
        private int currentPage = 0;

        @Override
        public void run() {
            if (currentPage == MESSAGE_RES_IDS.length) {
                currentPage = 0;
            }
            if (currentPage < MESSAGE_RES_IDS.length) {
                scrollToPage(currentPage);
                currentPage++;
            }
        }
    };

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        setContentView(R.layout.activity_intro);
        injector.injectIntro(this);
        ButterKnife.bind(this);
        // The adapter only reads string resources, so it gets the application context rather than
        // this activity.
        viewPager.setAdapter(new IntroActivity.IntroPagerAdapter(getSupportFragmentManager(), getApplicationContext()));
        viewPagerIndicator.setNumberOfPages(MESSAGE_RES_IDS.length);
        viewPager.addOnPageChangeListener(viewPagerIndicator);
        viewPager.setVisibility(View.GONE);
        viewPagerIndicator.setVisibility(View.GONE);

        // Each button is looked up and null-checked, so the layout may leave any of them out.
        View view = findViewById(R.id.intro_new_user_button);
        if (view != null) {
            view.setOnClickListener(this::onNewUserClicked);
        }

        view = findViewById(R.id.intro_existing_user_button);
        if (view != null) {
            view.setOnClickListener(this::onExistingUserClicked);
        }

        view = findViewById(R.id.intro_get_started_button);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zenletor"));
                    i.setPackage("com.android.vending");
                    startActivity(i);
                }
            });
        }

    }

    private void onNewUserClicked(View view) {
        getHandlerOrThrow().onActionStart();
    }

    private void onExistingUserClicked(View view) {
        getHandlerOrThrow().onActionStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollToPage(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending auto-advance; onResume restarts it through scrollToPage(0).
        handler.removeCallbacks(autoAdvanceRunnable);
    }

    @Override
    public void showActions() {
        startActivity(new Intent(IntroActivity.this, StartActivity.class));
    }

    @Override
    public void hideActions() {
        startActivity(new Intent(IntroActivity.this, AlreadyMemberActivity.class));
    }

    /**
     * Each call queues one more run of autoAdvanceRunnable 8000 ms later. The runnable calls back
     * here, which keeps the cycle going until onPause removes it.
     */
    public void scrollToPage(int page) {
        viewPager.setCurrentItem(page, true);
        handler.postDelayed(autoAdvanceRunnable, 8000);
    }


    private static class IntroPagerAdapter extends FragmentPagerAdapter {

        private Context context;

        public IntroPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // The position indexes both arrays; the fragment receives the message first and the
            // title second.
            return IntroPageFragment.newInstance(context.getResources().getString(MESSAGE_RES_IDS[position]), context.getResources().getString(TITLE_RES_IDS[position]));
        }

        @Override
        public int getCount() {
            return MESSAGE_RES_IDS.length;
        }
    }


}
