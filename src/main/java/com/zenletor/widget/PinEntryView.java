package com.zenletor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.zenletor.plus.R;

/**
 * A four-digit PIN field drawn as four boxes, a dot in each box typed. The digits themselves are
 * never drawn.
 */
public class PinEntryView extends AppCompatEditText {

    private static final int PIN_LENGTH = 4;

    /**
     * onPinChanged follows every edit, onPinEntered every digit typed and onPinCompleted the last
     * one; each gets the PIN as it stands.
     */
    public interface OnPinEntryListener {
        default void onPinEntered(PinEntryView pinEntryView, char[] pin) {
        }

        default void onPinChanged(PinEntryView pinEntryView, char[] pin) {
        }

        default void onPinCompleted(PinEntryView pinEntryView, char[] pin) {
        }
    }

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPinEntryListener onPinEntryListener;
    private int previousLength;

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        dotPaint.setColor(ContextCompat.getColor(context, R.color.white));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                boolean typed = length > previousLength;
                previousLength = length;
                if (onPinEntryListener == null) {
                    return;
                }
                char[] pin = s.toString().toCharArray();
                onPinEntryListener.onPinChanged(PinEntryView.this, pin);
                if (typed) {
                    onPinEntryListener.onPinEntered(PinEntryView.this, pin);
                    if (length == PIN_LENGTH) {
                        onPinEntryListener.onPinCompleted(PinEntryView.this, pin);
                    }
                }
            }
        });
    }

    public String getPin() {
        return getText() == null ? "" : getText().toString();
    }

    public void setPin(String pin) {
        setText(pin);
    }

    public OnPinEntryListener getOnPinEntryListener() {
        return onPinEntryListener;
    }

    public void setOnPinEntryListener(OnPinEntryListener onPinEntryListener) {
        this.onPinEntryListener = onPinEntryListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int filled = getPin().length();
        float gap = getResources().getDisplayMetrics().density * 12;
        float box = Math.min((getWidth() - gap * (PIN_LENGTH - 1)) / PIN_LENGTH, getHeight());
        float left = (getWidth() - box * PIN_LENGTH - gap * (PIN_LENGTH - 1)) / 2;
        float top = (getHeight() - box) / 2;
        for (int i = 0; i < PIN_LENGTH; i++) {
            boxPaint.setColor(ContextCompat.getColor(getContext(), i < filled ? R.color.pin_box_filled : R.color.pin_box));
            float x = left + i * (box + gap);
            canvas.drawRect(x, top, x + box, top + box, boxPaint);
            if (i < filled) {
                canvas.drawCircle(x + box / 2, top + box / 2, box / 6, dotPaint);
            }
        }
    }
}
