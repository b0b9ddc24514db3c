/*
 * Lets the user pick a country from a searchable, fast-scrollable list and returns the choice as
 * an activity result. inject binds the views, injects, and links the recycler view with the fast
 * scroller and its letter indicator. The presenter fills the list through showCountries (a leading
 * block of listed countries, then the full list with letter headers) or showTitledCountries (a
 * prefix filter). Every change to the search field is forwarded to the presenter's onSearch, and
 * finishWithResult returns the presenter's bundle to the caller.
 */
package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.CountryCard;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnCountrySelectedListener;
import com.zenletor.core.ui.dialog.CountrySelectPresenter;
import com.zenletor.core.ui.dialog.CountrySelectView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.entity.Country;
import com.zenletor.plus.R;
import com.zenletor.widget.ScrollSectionTitle;

import java.util.List;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class CountryPickerActivity extends BaseActivity<CountrySelectView, CountrySelectPresenter>
  implements CountrySelectView {

  @BindView(R.id.cards_view) RecyclerView recyclerView;
  @BindView(R.id.fast_scroller) VerticalRecyclerViewFastScroller fastScroller;
  @BindView(R.id.fast_scroller_title) ScrollSectionTitle sectionTitleIndicator;
  @BindView(R.id.search_edit_text) EditText searchEditText;

  private CardAdapter cardsAdapter;
  private LinearLayoutManager layoutManager;

  @Override protected void inject(ScreenInjector component, Bundle savedInstanceData) {
    setContentView(R.layout.activity_country_picker);
    // Binding must follow setContentView so the @BindView fields resolve; they are used right
    // below.
    ButterKnife.bind(this);

    component.injectCountryPicker(this);
    layoutManager = new LinearLayoutManager(this);
    cardsAdapter = new CardAdapter(this);
    recyclerView.setAdapter(cardsAdapter);
    recyclerView.setLayoutManager(layoutManager);
    fastScroller.setRecyclerView(recyclerView);
    fastScroller.setSectionIndicator(sectionTitleIndicator);
    recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
    // Keeps the indicator's letter in step with the first visible card; when that position is
    // NO_POSITION or not a CountryCard, the letter is left unchanged.
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem != RecyclerView.NO_POSITION
          && cardsAdapter.getCard(firstVisibleItem) instanceof CountryCard) {
          CountryCard countryCard = (CountryCard) cardsAdapter.getCard(firstVisibleItem);
          sectionTitleIndicator.setSection(countryCard.getHeaderLetter());
        }
      }
    });
  }

  @Override public void showCountries(List<Country> countries,
    CardHandlerProvider<OnCountrySelectedListener> handlerProvider) {

    cardsAdapter.clear();
    // Starting empty guarantees the first country of the main list gets header type 1.
    String letter = "";
    String[] popularCountries = {
      "Congo, République Démocratique du", "Côte d'Ivoire", "Cameroun", "Bénin", "Mali"};
    // Each listed name is matched in order against all countries; the first name gets type 2 and
    // the others 0, a name absent from countries adds nothing, and a name present twice adds two
    // cards.
    for (int i = 0; i < popularCountries.length; i++) {
      int itemType = (i == 0)
        ? 2
        : 0;
      for (Country country : countries) {
        if (country.name.equals(popularCountries[i])) {
          cardsAdapter.add(new CountryCard(country, handlerProvider, itemType));
        }
      }
    }

    for (Country country : countries) {
      // Headers follow list order: for Bénin then Botswana both titles are "b", giving types 1 and
      // 0; an empty name would make substring throw StringIndexOutOfBoundsException.
      String title = country.name.substring(0, 1).toLowerCase();
      int itemType =
        !letter.equals(title) ? 1 : 0;
      cardsAdapter.add(new CountryCard(country, handlerProvider, itemType));
      letter = title;
    }
  }

  @Override public void showTitledCountries(List<Country> countries,
    CardHandlerProvider<OnCountrySelectedListener> handlerProvider, String filterTitle) {

    cardsAdapter.clear();
    for (Country country : countries) {

      // Case-insensitive prefix match: "ca" keeps Cameroun. The length check stops substring from
      // throwing when the filter is longer than the name, and an empty filter keeps every country.
      if (filterTitle.length() <= country.name.length() && filterTitle.equalsIgnoreCase(
        country.name.substring(0, filterTitle.length()))) {
        cardsAdapter.add(new CountryCard(country, handlerProvider, 0));
      }
    }
  }

  @OnTextChanged(R.id.search_edit_text)
  public void onTextChanged() {
    // The list is made visible before each search is sent to the presenter.
    recyclerView.setVisibility(View.VISIBLE);
    getHandlerOrThrow().onSearch(searchEditText.getText().toString());
  }

  @OnEditorAction(R.id.search_edit_text)
  public boolean onSearchClicked(EditText textView, int actionId, KeyEvent event) {
    // Done and Search hide the keyboard and consume the action; any other action returns false so
    // default handling still runs.
    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
      hideSoftKeyboard(textView);
      return true;
    }
    return false;
  }

  @OnClick(R.id.back_icon_button)
  public void onBackClick(View view) {
    onBackPressed();
  }

  @Override protected boolean shouldHandleHomeAsBack() {
    return true;
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  @Override public void finishWithResult(Bundle result) {
    // The keyboard is hidden before finishing so it doesn't stay open over the calling screen.
    hideSoftKeyboard(recyclerView);
    Intent intent = new Intent();
    intent.putExtras(result);
    setResult(RESULT_OK, intent);
    finish();
  }
}
