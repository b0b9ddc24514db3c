/*
 * Static helper passing a Picasso to the card's null-checked setter.
 */
package com.zenletor.cards;

import com.squareup.picasso.Picasso;

public final class CollectionsDetailCardKt {
    public static void setPicasso(CollectionsDetailCard card, Picasso value) {
        card.setPicasso(value);
    }
}
