package com.zenletor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.zenletor.core.model.DialogData;
import com.zenletor.plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final Resources res = application.getResources();

    @Test
    public void whatsAppChatsWithTheNumberAndFallsBackToItsStorePage() {
        Intent chat = IntentHelper.createWhatsAppIntent("+234 803 123 4567", "Hello, where is the kiosk?");
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=2348031234567&text=Hello%2C%20where%20is%20the%20kiosk%3F",
                chat.getDataString());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogData missing = IntentHelper.createWhatsAppErrorDialog(activity);
        assertEquals(R.string.whatsapp_not_installed, missing.getMessageResId());
        missing.getPositiveCallback().run();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp", store.getDataString());
    }

    @Test
    public void subscriptionPeriodsReadInWords() {
        assertEquals("1 week", LabelFormatter.formatPeriod(res, 1, "Week"));
        assertEquals("3 months", LabelFormatter.formatPeriod(res, 3, "MONTHS"));
        assertEquals("2 Years", LabelFormatter.formatPeriodWithCase(res, 2, "years", true));
        assertEquals("3 fortnight", LabelFormatter.formatPeriod(res, 3, "Fortnight"));
        assertEquals("60 days", LabelFormatter.formatPeriodInDays(res, 2, "months"));
    }

    @Test
    public void searchLabelsNameTheIndustryAndKind() {
        assertEquals("Hollywood Movie", LabelFormatter.getIndustryTitle(res, 2, 1));
        // series are always Nollywood's
        assertEquals("Nollywood Series", LabelFormatter.getIndustryTitle(res, 3, 5));
        assertEquals("Nollywood actress", LabelFormatter.getIndustryTitle(res, 1, 4));
    }

    @Test
    public void countryCodesGetTheirFlags() {
        assertEquals(R.drawable.flag_ng, CountryFlagResolver.getFlagResource("ng"));
        assertEquals(R.drawable.flag_unknown, CountryFlagResolver.getFlagResource("UM"));
        assertEquals(R.drawable.flag_af, CountryFlagResolver.getFlagResource("nga"));
        Drawable flag = ContextCompat.getDrawable(application, R.drawable.flag_gh);
        assertTrue(flag.getIntrinsicWidth() > flag.getIntrinsicHeight());
    }
}
