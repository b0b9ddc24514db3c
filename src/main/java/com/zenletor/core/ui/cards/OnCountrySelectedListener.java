/*
 * Callback that receives the Country that was picked from a choice.
 */
package com.zenletor.core.ui.cards;

import com.zenletor.entity.Country;

public interface OnCountrySelectedListener {
   void onCountrySelected(Country country);
}
