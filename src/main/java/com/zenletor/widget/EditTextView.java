package com.zenletor.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.zenletor.plus.R;

/**
 * A text field with a line under it that shows the field's message, or the error its validation
 * finds. A formatter can rewrite the text as it is typed, and a clear button can empty it. The
 * formatter and the validation are told this view's id, so that one of them can serve several
 * fields.
 */
public class EditTextView extends LinearLayout {

    public interface Formatter {
        String format(String text, int focusId);
    }

    public interface ValidationCallback {
        /**
         * Returns the error to show, or null when the text is fine.
         */
        String validate(EditText view, int focusId);
    }

    private final EditText editText;
    private final TextView messageTextView;
    private final View clearButton;
    private Formatter formatter;
    private ValidationCallback validation;
    private String defaultMessage;
    private int messageColor = R.color.disable;
    private boolean clearEnabled;
    private boolean formatting;

    public EditTextView(Context context) {
        this(context, null);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_edit_text, this, true);
        editText = findViewById(R.id.edit_text_input);
        messageTextView = findViewById(R.id.edit_text_message);
        clearButton = findViewById(R.id.edit_text_clear);
        clearButton.setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                if (formatter != null) {
                    String formatted = formatter.format(s.toString(), getId());
                    if (formatted != null && !formatted.equals(s.toString())) {
                        formatting = true;
                        editText.setText(formatted);
                        editText.setSelection(formatted.length());
                        formatting = false;
                    }
                }
                updateMessage();
                updateClearButton();
            }
        });
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text == null ? "" : text);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setSingleLine(boolean singleLine) {
        editText.setSingleLine(singleLine);
    }

    public void setSelectionEnd() {
        editText.setSelection(editText.length());
    }

    public void setHint(int hint) {
        editText.setHint(hint);
    }

    public void setTextFormatter(Formatter formatter) {
        this.formatter = formatter;
    }

    public void setValidation(ValidationCallback validation) {
        this.validation = validation;
    }

    public void setDefaultMessage(String defaultMessage) {
        this.defaultMessage = defaultMessage;
        updateMessage();
    }

    public void setMessageColor(@ColorRes int messageColor) {
        this.messageColor = messageColor;
        updateMessage();
    }

    public void enableClear(boolean enabled) {
        clearEnabled = enabled;
        updateClearButton();
    }

    private void updateMessage() {
        String error = validation == null ? null : validation.validate(editText, getId());
        String message = error != null ? error : defaultMessage;
        messageTextView.setText(message);
        messageTextView.setTextColor(ContextCompat.getColor(getContext(), error != null ? R.color.destructive_text : messageColor));
        messageTextView.setVisibility(message == null || message.isEmpty() ? GONE : VISIBLE);
    }

    private void updateClearButton() {
        clearButton.setVisibility(clearEnabled && editText.length() > 0 ? VISIBLE : GONE);
    }
}
