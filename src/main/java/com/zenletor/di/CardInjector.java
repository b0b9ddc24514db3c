/*
 * Declares one inject overload per card type, plus named default methods that forward to those
 * overloads. Callers can use either form, and an implementation only has to supply the overloads.
 * Each default passes an argument of its own card type, so compile-time overload resolution always
 * picks the matching inject method.
 */
package com.zenletor.di;

import com.zenletor.cards.ActorCard;
import com.zenletor.cards.BankCard;
import com.zenletor.cards.CountryPickerCard;
import com.zenletor.cards.PlanCard;
import com.zenletor.cards.SearchItemCard;
import com.zenletor.cards.SeriesCoverCard;
import com.zenletor.cards.CollectionCardItem;
import com.zenletor.cards.CollectionsDetailCard;
import com.zenletor.cards.MovieCoverCard;
import com.zenletor.cards.MovieTransferCard;

/**
 * Ten card types each have exactly one abstract overload and exactly one forwarding default below.
 */
public interface CardInjector {

	void inject(PlanCard planCard);

	void inject(SearchItemCard searchItemCard);

	void inject(MovieCoverCard movieCoverCard);

	void inject(MovieTransferCard movieTransferCard);

	void inject(CollectionCardItem collectionCardItem);

	void inject(SeriesCoverCard seriesCoverCard);

	void inject(BankCard bankCard);

	void inject(CountryPickerCard countryPickerCard);

	void inject(ActorCard actorCard);

	void inject(CollectionsDetailCard collectionsDetailCard);

	/**
	 * The names the cards call; each is the overload above for its type.
	 */
	default void injectMovieCoverCard(MovieCoverCard card) { inject(card); }
	default void injectMovieTransferCard(MovieTransferCard card) { inject(card); }
	default void injectCollectionCardItem(CollectionCardItem card) { inject(card); }
	default void injectCollectionsDetailCard(CollectionsDetailCard card) { inject(card); }
	default void injectSearchItemCard(SearchItemCard card) { inject(card); }
	default void injectActorCard(ActorCard card) { inject(card); }
	default void injectBankCard(BankCard card) { inject(card); }
	default void injectPlanCard(PlanCard card) { inject(card); }
	default void injectSeriesCoverCard(SeriesCoverCard card) { inject(card); }
	default void injectCountryPickerCard(CountryPickerCard card) { inject(card); }
}
