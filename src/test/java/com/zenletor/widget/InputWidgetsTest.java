package com.zenletor.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenletor.plus.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputWidgetsTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light);

    @Test
    public void thePinFieldReportsEachEditAndTheFourthDigit() {
        PinEntryView pinEntryView = new PinEntryView(context, null);
        List<String> heard = new ArrayList<>();
        pinEntryView.setOnPinEntryListener(new PinEntryView.OnPinEntryListener() {
            @Override public void onPinEntered(PinEntryView view, char[] pin) { heard.add("entered " + new String(pin)); }
            @Override public void onPinChanged(PinEntryView view, char[] pin) { heard.add("changed " + new String(pin)); }
            @Override public void onPinCompleted(PinEntryView view, char[] pin) { heard.add("completed " + new String(pin)); }
        });

        pinEntryView.append("48");
        pinEntryView.append("21");
        pinEntryView.getText().delete(3, 4);
        assertEquals(List.of("changed 48", "entered 48", "changed 4821", "entered 4821", "completed 4821", "changed 482"), heard);
        assertEquals("482", pinEntryView.getPin());

        // never more than four digits
        pinEntryView.setPin("123456");
        assertEquals("1234", pinEntryView.getPin());
    }

    @Test
    public void theTextFieldFormatsAsTypedAndShowsItsValidationError() {
        EditTextView field = new EditTextView(context);
        field.setId(7);
        List<Integer> ids = new ArrayList<>();
        // an expiry formatter of the kind the card screen gives: a slash after the month
        field.setTextFormatter((text, focusId) -> {
            ids.add(focusId);
            return text.length() == 2 && !text.contains("/") ? text + "/" : text;
        });
        field.setValidation((EditText view, int focusId) -> view.length() == 5 && view.getText().charAt(0) > '1' ? "Bad month" : null);
        field.setDefaultMessage("MM/YY");
        TextView message = field.findViewById(R.id.edit_text_message);
        assertEquals("MM/YY", message.getText().toString());

        field.setText("07");
        assertEquals("07/", field.getText());
        field.setText("13/25");
        assertEquals("MM/YY", message.getText().toString());
        field.setText("23/25");
        assertEquals("Bad month", message.getText().toString());
        assertEquals(context.getColor(R.color.destructive_text), message.getCurrentTextColor());
        assertEquals(7, (int) ids.get(0));
    }

    @Test
    public void theClearButtonShowsOnlyWithTextAndEmptiesTheField() {
        EditTextView field = new EditTextView(context);
        View clear = field.findViewById(R.id.edit_text_clear);
        field.enableClear(true);
        assertEquals(View.GONE, clear.getVisibility());
        field.setText("ada@example.com");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", field.getText());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
