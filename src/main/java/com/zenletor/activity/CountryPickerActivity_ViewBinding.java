/*
 * Connects CountryPickerActivity's annotated fields and handler methods to views in a given view
 * tree, and undoes that in unbind. The constructor finds each required view by id, failing with
 * the given field or method description if one is absent, assigns the four fields, and attaches
 * editor-action, text-change and click listeners that call the activity's handlers. It keeps the
 * views that carry listeners, and the text watcher, so unbind can detach exactly those. unbind
 * works once; a second call throws IllegalStateException.
 */
package com.zenletor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenletor.plus.R;
import com.zenletor.widget.ScrollSectionTitle;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class CountryPickerActivity_ViewBinding implements Unbinder {
  private CountryPickerActivity target;

  private View searchEditTextView;
  private TextWatcher searchEditTextWatcher;
  private View backIconButtonView;

  public CountryPickerActivity_ViewBinding(final CountryPickerActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cards_view, "field 'recyclerView'", RecyclerView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
    target.sectionTitleIndicator = Utils.findRequiredViewAsType(source, R.id.fast_scroller_title, "field 'sectionTitleIndicator'", ScrollSectionTitle.class);
    // The search field is looked up once because it serves a field and two handlers; the
    // description names all three for the error message.
    view = Utils.findRequiredView(source, R.id.search_edit_text, "field 'searchEditText', method 'onSearchClicked', and method 'onTextChanged'");
    target.searchEditText = Utils.castView(view, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
    searchEditTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // castParam narrows the callback's TextView to the EditText that onSearchClicked takes,
        // and its return value decides whether the action is consumed.
        return target.onSearchClicked(Utils.castParam(textView, "onEditorAction", 0, "onSearchClicked", 0, EditText.class), actionId, event);
      }
    });
    // Only onTextChanged is forwarded, and with no arguments, so the activity rereads the text
    // from the field.
    searchEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.back_icon_button, "method 'onBackClick'");
    backIconButtonView = view;
    // The debouncing listener drops a rapid repeat click, so onBackClick doesn't run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CountryPickerActivity target = this.target;
    // Clearing target first marks the binding as released, so a later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.fastScroller = null;
    target.sectionTitleIndicator = null;
    target.searchEditText = null;

    ((TextView) searchEditTextView).setOnEditorActionListener(null);
    ((TextView) searchEditTextView).removeTextChangedListener(searchEditTextWatcher);
    // Removing the watcher needs the same instance that was added, which is why it is kept in a
    // field until this point.
    searchEditTextWatcher = null;
    searchEditTextView = null;

    backIconButtonView.setOnClickListener(null);
    backIconButtonView = null;
  }
}
