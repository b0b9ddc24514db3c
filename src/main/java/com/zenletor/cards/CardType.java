/*
 * Maps each kind of card to its card class. A constant's ordinal is the RecyclerView view type,
 * and fromViewType turns a view type back into a constant so the adapter can find the card class
 * that should build the holder. Because ordinals are used, the order of the constants defines the
 * view-type numbers.
 */
package com.zenletor.cards;

public enum CardType {
    INVALID(BaseCard.class),
    MOVIE_COVER(MovieCoverCard.class),
    SERIES_COVER(SeriesCoverCard.class),
    SECTION_TITLE(SectionTitleCard.class),
    ACTOR(ActorCard.class), ACTOR_HEADER(ActorHeaderCard.class),
    ACTOR_BIO(ActorBioCard.class),
    SEARCH_ITEM(SearchItemCard.class),
    DOWNLOAD_INFO(DownloadInfoCard.class),
    SUGGESTIONS_TITLE(SuggestionsTitleCard.class),
    PLAN(PlanCard.class),
    LIST_HEADING(ListHeadingCard.class),
    COUNTRY(CountryCard.class),
    FAQ_ITEM(FaqItemCard.class),
    BANK(BankCard.class),
    KIOSK_LOCATION(KioskLocationCard.class),
    DEALER_LOCATION(DealerLocationCard.class),
    HOTSPOT_LOCATION(HotSpotLocationCard.class),
    TOO_MANY_RESULTS(TooManyResultsCard.class),
    COLLECTIONS(CollectionCardItem.class),
    COLLECTIONS_DETAILS(CollectionsDetailCard.class),
    COUNTRY_PICKER(CountryPickerCard.class),
    PEER_DEVICE(PeerDeviceCard.class),
    EMPTY_VIEW(EmptyViewCard.class),
    P2P_RECEIVE_WAITING_CARD(P2pReceiveWaitingCard.class),
    TITLE_CARD(TitleCard.class),
    MOVIE_TRANSFER_CARD(MovieTransferCard.class),
    LOADING_CARD(LoadingCard.class),
    DOWNLOAD_TITLE_CARD(DownloadTitleCard.class),
    CENTER_TITLE_CARD(CenterTitleCard.class),
    CENTER_TITLE_LARGE_CARD(LargeCenterTitleCard.class),
    DOWNLOAD_FILTER_CARD(DownloadFilterCard.class);

    private Class<? extends BaseCard> cardClass;

    CardType(Class<? extends BaseCard> cardClass) {
        this.cardClass = cardClass;
    }

    public Class<? extends BaseCard> getCardClass() {
        return cardClass;
    }

    /**
     * With 32 constants, only 1 through 31 map to their own constant, and 0 or anything out of
     * range gives INVALID. For example, 22 gives PEER_DEVICE and 32 gives INVALID.
     */
    public static CardType fromViewType(int viewType) {
        if (viewType >= 1 && viewType < CardType.values().length) {
            return CardType.values()[viewType];
        }
        return CardType.INVALID;
    }
}
