package com.zenletor.core.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardFormatUtilsTest {

    /** What the card form shows as the user types: the number in fours, the expiry as MM/YY. */
    @Test
    public void formatsTypedCardNumberAndExpiry() {
        assertEquals("4084 0840 8408 4081", CardFormatUtils.formatCardNumber("4084084084084081", 0));
        assertEquals("07/25", CardFormatUtils.formatExpiry("0725", 0));
    }

    /** Re-formatting its own output changes nothing, so the field's text watcher settles. */
    @Test
    public void formattedTextIsStable() {
        assertEquals("4084 0840 8408 4081", CardFormatUtils.formatCardNumber("4084 0840 8408 4081", 0));
        assertEquals("07/25", CardFormatUtils.formatExpiry("07/25", 0));
    }

    /** Partial input: no slash before the year, no trailing space; extra digits and other characters dropped. */
    @Test
    public void partialAndOverlongInput() {
        assertEquals("07", CardFormatUtils.formatExpiry("07", 0));
        assertEquals("07/2", CardFormatUtils.formatExpiry("07/2", 0));
        assertEquals("07/25", CardFormatUtils.formatExpiry("07/2599", 0));
        assertEquals("4084", CardFormatUtils.formatCardNumber("4084", 0));
        assertEquals("1234 5678 9012 3456 789", CardFormatUtils.formatCardNumber("1234-5678-9012-3456-7890", 0));
        assertEquals("", CardFormatUtils.formatCardNumber(null, 0));
    }
}
