/*
 * Binds VoucherActivity's code field and submit button from a root view, sends text changes to
 * onTextChanged and clicks to onSubmitClick, and undoes all of this in unbind. The views and the
 * watcher are kept so that unbind detaches exactly what the constructor attached.
 */
package com.zenletor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class VoucherActivity_ViewBinding implements Unbinder {
  private VoucherActivity target;

  private View voucherCodeView;

  private TextWatcher voucherCodeTextWatcher;

  private View submitButtonView;

  public VoucherActivity_ViewBinding(final VoucherActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and this description text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.voucher_code_edit_text, "field 'voucherCodeEditText' and method 'onTextChanged'");
    target.voucherCodeEditText = Utils.castView(view, R.id.voucher_code_edit_text, "field 'voucherCodeEditText'", TextView.class);
    voucherCodeView = view;
    voucherCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged is forwarded; castParam casts the CharSequence to the Editable that
        // the target expects.
        target.onTextChanged(Utils.castParam(s, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(voucherCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'voucherSubmitButton' and method 'onSubmitClick'");
    target.voucherSubmitButton = Utils.castView(view, R.id.submit_button, "field 'voucherSubmitButton'", Button.class);
    submitButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable has run, so
    // a rapid double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    VoucherActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's fields are nulled and the listeners removed so the views no longer call back
    // into the activity.
    target.voucherCodeEditText = null;
    target.voucherSubmitButton = null;

    ((TextView) voucherCodeView).removeTextChangedListener(voucherCodeTextWatcher);
    voucherCodeTextWatcher = null;
    voucherCodeView = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
