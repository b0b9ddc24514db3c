package com.zenletor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.zenletor.plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The widgets read their XML attributes by index into R.styleable: these check that each index
 * lands on the attribute it means.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetAttributesTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light);

    @Test
    public void aSettingRowTakesItsTitleControlAndStateFromXml() {
        AppSettingView row = new AppSettingView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.settingTitle, "Wi-Fi only")
                .addAttribute(R.attr.settingSubtitle, "Download only on Wi-Fi")
                .addAttribute(R.attr.settingViewType, "switch_view")
                .addAttribute(R.attr.settingChecked, "true")
                .addAttribute(R.attr.settingDivider, "false")
                .build());

        assertEquals("Wi-Fi only", ((TextView) row.findViewById(R.id.title_text_view)).getText().toString());
        assertEquals("Download only on Wi-Fi", ((TextView) row.findViewById(R.id.subtitle_text_view)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.switch_button).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.checkBox).getVisibility());
        assertTrue(row.isChecked());
        assertEquals(View.GONE, row.findViewById(R.id.divider).getVisibility());
    }

    @Test
    public void aDetailsRowIsNeverChecked() {
        AppSettingView row = new AppSettingView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.settingViewType, "details_view")
                .addAttribute(R.attr.settingChecked, "true")
                .build());
        assertEquals(View.VISIBLE, row.findViewById(R.id.detail_image_view).getVisibility());
        assertFalse(row.isChecked());
        assertEquals(View.VISIBLE, row.findViewById(R.id.divider).getVisibility());
    }

    @Test
    public void thePagerIndicatorIsSizedByItsDotsAndGaps() {
        ViewPagerIndicator indicator = new ViewPagerIndicator(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pagerIndicatorDiameter, "10px")
                .addAttribute(R.attr.pagerDividerWidth, "4px")
                .addAttribute(R.attr.pagerActiveColor, "#FFFF0000")
                .addAttribute(R.attr.pagerIndicatorColor, "#FF00FF00")
                .build());
        indicator.setNumberOfPages(3);
        indicator.measure(0, 0);

        assertEquals(3 * 10 + 2 * 4, indicator.getMeasuredWidth());
        assertEquals(10, indicator.getMeasuredHeight());
        assertEquals(Color.RED, indicator.getActiveIndicatorColor());
        assertEquals(Color.GREEN, indicator.getIndicatorColor());
    }

    @Test
    public void aSubscriptionPromptItemShowsItsXmlTitle() {
        SubscriptionPromptItemView item = new SubscriptionPromptItemView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.promptTitle, "Watch offline")
                .build());
        assertEquals("Watch offline", ((TextView) item.findViewById(R.id.subscription_prompt_item_text)).getText().toString());
    }
}
