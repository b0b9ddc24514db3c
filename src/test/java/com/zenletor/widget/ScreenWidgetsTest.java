package com.zenletor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zenletor.plus.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

@RunWith(RobolectricTestRunner.class)
public class ScreenWidgetsTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light);
    private final List<String> calls = new ArrayList<>();

    @Test
    public void ratingsLightTheUsersThumbAndShowTheCommunityShares() {
        RatingsView ratings = new RatingsView(context, null);
        ratings.setRatingsUpOnClickListener(() -> calls.add("up"));
        ratings.setRatingsDownOnClickListener(() -> calls.add("down"));
        ratings.setUserRating(1, R.color.disable);
        ratings.setCommunityRatings(72, 28, 12345);

        assertEquals("72%", ((TextView) ratings.findViewById(R.id.ratings_up_text)).getText().toString());
        assertEquals("28%", ((TextView) ratings.findViewById(R.id.ratings_down_text)).getText().toString());
        assertNotNull(((android.widget.ImageView) ratings.findViewById(R.id.ratings_up_button)).getDrawable());
        ratings.findViewById(R.id.ratings_up_button).performClick();
        ratings.findViewById(R.id.ratings_down_button).performClick();
        assertEquals(List.of("up", "down"), calls);
    }

    @Test
    public void theAppBarReportsEachStateOnce() {
        ControllableAppBarLayout bar = new ControllableAppBarLayout(context, null);
        View header = new View(context);
        header.setMinimumHeight(50);
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, 200);
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        bar.addView(header, params);
        bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 480, 200);
        bar.setOnStateChangeListener(state -> calls.add(state.name()));

        for (int offset : new int[]{0, -40, -80, -150, -150, 0}) {
            bar.onOffsetChanged(bar, offset);
        }
        assertEquals(List.of("EXPANDED", "IDLE", "COLLAPSED", "EXPANDED"), calls);
    }

    @Test
    public void theSeriesOptionsHandTheirButtonsToTheCard() {
        SeriesOptionsView options = new SeriesOptionsView(context, null);
        options.setTitle("Episode 3");
        options.setDelegate(new SeriesOptionsView.SeriesOptionsListener() {
            @Override public void onOptionsRequested() { calls.add("options"); }
            @Override public void onStreamRequested() { calls.add("stream"); }
            @Override public void onInfoToggled() { calls.add("info"); }
        });
        options.findViewById(R.id.series_options_download).performClick();
        options.findViewById(R.id.series_options_stream).performClick();
        options.findViewById(R.id.series_options_info).performClick();
        options.hideStreamingOption();

        assertEquals(List.of("options", "stream", "info"), calls);
        assertEquals(View.GONE, options.findViewById(R.id.series_options_stream).getVisibility());
        assertEquals("Episode 3", ((TextView) options.findViewById(R.id.series_options_title)).getText().toString());
    }

    @Test
    public void theSpinnerShowsTheChosenSeason() {
        Spinner spinner = new Spinner(context, null);
        spinner.addSpinnerListener(new Spinner.SpinnerListenerAdapter() {
            @Override public void onItemSelected(Spinner s, Spinner.SpinnerMenuItem item) { calls.add(item.getTitle()); }
        });
        spinner.setSpinnerMenuItems(List.of(new Spinner.SpinnerMenuItem(1, "Season 1", 11L), new Spinner.SpinnerMenuItem(2, "Season 2", 12L)));
        TextView label = spinner.findViewById(R.id.label_text_view);
        assertEquals("Season 1", label.getText().toString());

        spinner.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        assertEquals("Season 2", label.getText().toString());
        assertEquals(1, spinner.getSelectedMenuItemIndex());
        assertEquals(List.of("Season 2"), calls);
    }

    @Test
    public void aCoverCardIsSixteenByNine() {
        AspectRatioCardView card = new AspectRatioCardView(context, null);
        card.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(180, card.getMeasuredHeight());
    }

    @Test
    public void boundWidgetsReportClicks() {
        CircleButton circle = new CircleButton(context, null);
        circle.setOnClickListener(() -> calls.add("circle"));
        circle.findViewById(R.id.circle_button_image).performClick();
        // ButterKnife takes one click per frame
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ContentInfoView info = new ContentInfoView(context, null);
        info.setContentInfoClickListener(() -> calls.add("info"));
        info.setInfo(R.drawable.ic_downloads, "3 seasons", R.color.tab_selected);
        info.findViewById(R.id.content_info_text).performClick();
        assertEquals(List.of("circle", "info"), calls);

        RokTabView tab = new RokTabView(context);
        tab.setActive(true);
        assertEquals(context.getColor(R.color.tab_selected), ((TextView) tab.findViewById(R.id.title_text_view)).getCurrentTextColor());
    }

    @Test
    public void draggingTheFastScrollerScrollsTheListAndNamesTheSection() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(context)) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 100; }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        VerticalRecyclerViewFastScroller scroller = new VerticalRecyclerViewFastScroller(context);
        scroller.layout(0, 0, 20, 800);
        ScrollSectionTitle title = new ScrollSectionTitle(context, Robolectric.buildAttributeSet().build());
        scroller.setRecyclerView(list);
        scroller.setSectionIndicator(title);

        scroller.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 800, 0));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        title.setSection("Z");

        LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(99, layoutManager.findLastVisibleItemPosition());
        assertEquals("Z", ((TextView) title.getChildAt(0)).getText().toString());
    }
}
