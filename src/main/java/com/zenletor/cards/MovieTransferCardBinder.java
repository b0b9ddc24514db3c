package com.zenletor.cards;

import com.squareup.picasso.Picasso;

// Sets the image loader of a movie transfer card
public final class MovieTransferCardBinder {

    /**
     * Assigns the image loader used by the card. Passing null leaves the card without cover
     * loading.
     */
    public static void setPicasso(MovieTransferCard card, Picasso picasso) {
        card.imageLoader = picasso;
    }
}
