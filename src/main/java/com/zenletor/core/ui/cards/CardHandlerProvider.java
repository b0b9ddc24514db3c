package com.zenletor.core.ui.cards;

/**
 * Gives a card the object that handles its taps; the card asks for it on each tap.
 */
public interface CardHandlerProvider<T> {
   T getCardHandler();
}
