/*
 * Static helper writing a Picasso directly into the card's picasso field, without a check.
 */
package com.zenletor.cards;

import com.squareup.picasso.Picasso;

public final class CountryPickerCardKt {

    public static void setPicasso(CountryPickerCard card, Picasso paramPicasso) {
        card.picasso = paramPicasso;
    }
}
