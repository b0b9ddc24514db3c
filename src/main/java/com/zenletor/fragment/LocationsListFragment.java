/*
 * Shows kiosks, hotspots or dealers as cards in a vertical RecyclerView under a count header,
 * acting as the MapStateView that the presenter feeds with loaded lists. Each load callback first
 * clears the adapter, then shows one of three things: a zero count, a single too-many-results
 * card, or one card per item built with the presenter's card handlers. Selecting an item logs an
 * analytics event and opens the detail screen. The dealer contact path opens a WhatsApp chat and,
 * on any exception, tries a fallback intent instead. The location source, tracker and Picasso
 * instance are set from outside through the package bridge setters.
 */
package com.zenletor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zenletor.activity.LocationsDetailActivity;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.cards.BaseCard;
import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.DealerLocationCard;
import com.zenletor.cards.HotSpotLocationCard;
import com.zenletor.cards.KioskLocationCard;
import com.zenletor.cards.TooManyResultsCard;
import com.zenletor.core.model.DealerLocationData;
import com.zenletor.core.model.HotSpotLocationData;
import com.zenletor.core.model.KioskLocationData;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnLocationSelectedListener;
import com.zenletor.core.ui.map.LocationListener;
import com.zenletor.core.ui.map.MapStatePresenter;
import com.zenletor.core.ui.map.MapStateView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.entity.Location;
import com.zenletor.plus.R;
import com.zenletor.util.IntentHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationsListFragment extends BaseFragment<MapStateView, MapStatePresenter> implements MapStateView, LocationListener {

    /**
     * Factory holder; create() returns a fresh fragment with no arguments.
     */
    public static final Companion companion = new Companion();

    /**
     * Fixed in the constructor and returned by getLayoutId, so every instance inflates the same
     * list layout.
     */
    private final int layoutResId;

    private TextView headerTextView;

    private RecyclerView recyclerView;

    /**
     * Stays null until onViewCreated runs; each load callback does nothing while it is null.
     */
    private CardAdapter cardsViewAdapter;

    /**
     * Read in showMapTarget for the last known location; set through setLocationHandler.
     */
    protected LocationSource locationHandler;

    /**
     * Used by restoreMapState and showMapTarget without a null check, so it must be set before
     * either is called.
     */
    protected AnalyticsTracker analyticsManager;

    /**
     * Passed into every DealerLocationCard; a null value is handed to the cards unchanged.
     */
    protected Picasso picasso;

    private HashMap viewCache;

    public LocationsListFragment() {
        layoutResId = R.layout.fragment_locations_list;
    }

    public static final class Companion {

        private Companion() {
        }

        public final LocationsListFragment create() {
            return new LocationsListFragment();
        }
    }

    @Override
    public int getLayoutId() {
        return layoutResId;
    }

    @Override
    protected void injectComponent(ScreenInjector injector) {
        injector.inject(this);
    }

    /**
     * Looks up the header and list views, casting them to TextView and RecyclerView, so the layout
     * must contain both ids with those view types. The list gets a vertical LinearLayoutManager
     * built on the host activity.
     */
    @Override
    protected void initView(View view) {
        View tv = view.findViewById(R.id.locations_recycler_view_header);
        headerTextView = (TextView) tv;
        View rv = view.findViewById(R.id.locations_recycler_view);
        recyclerView = (RecyclerView) rv;
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager((Context)requireActivity()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is built on every view creation, so cards from an earlier view are not
        // carried over; the list stays empty until a load callback fills it.
        cardsViewAdapter = new CardAdapter((Context)requireActivity());
        RecyclerView listView = this.recyclerView;
        // Uses the recyclerView field assigned in initView.
        listView.setAdapter(this.cardsViewAdapter);
    }

    /**
     * Replaces the list with kiosk cards. Example: 3 kiosks give the header the plural string for
     * quantity 3 with 3 as its format argument, then 3 KioskLocationCards; 100 kiosks still get
     * 100 cards, while 101 hide the header and show only the notice card.
     */
    @Override
    public void onKiosksLoaded(List<KioskLocationData> kiosksList) {
        CardAdapter adapter = cardsViewAdapter;
        if (adapter != null) {

            if (adapter != null) {
                // Clearing first makes each load replace the previous cards rather than append to
                // them.
                adapter.clear();
            }
            // An empty result keeps the header visible with a count of zero and adds no cards.
            if (kiosksList.isEmpty()) {
                TextView textView = headerTextView;
                textView.setText((CharSequence)getResources().getQuantityString(R.plurals.found_kiosk_label_quantity, 0, Integer.valueOf(0)));
                TextView textView2 = headerTextView;
                textView2.setVisibility(0);
            } else {
                // Above 100 results only a notice card is shown
                if (kiosksList.size() > 100) {
                    TextView textView3 = headerTextView;
                    // 8 is View.GONE, so the header takes no space while the notice card is shown.
                    textView3.setVisibility(8);
                    TooManyResultsCard cardView = new TooManyResultsCard();
                    CardAdapter adapter3 = cardsViewAdapter;
                    if (adapter3 != null) {
                        adapter3.add((BaseCard)cardView);
                    }
                } else {
                    TextView view = headerTextView;
                    view.setText((CharSequence)getResources().getQuantityString(R.plurals.found_kiosk_label_quantity, kiosksList.size(), Integer.valueOf(kiosksList.size())));
                    TextView view2 = headerTextView;
                    // 0 is View.VISIBLE, which undoes a GONE left by an earlier oversized result.
                    view2.setVisibility(0);
                    for (Object obj : kiosksList) {
                        KioskLocationData it = (KioskLocationData)obj;
                        // loadMapCards() is called once per item, and its result is passed to each
                        // card as its handler provider.
                        KioskLocationCard cardView = new KioskLocationCard(it, ((MapStatePresenter)getHandler()).loadMapCards());
                        CardAdapter adapter2 = cardsViewAdapter;
                        if (adapter2 != null) {
                            adapter2.add((BaseCard)cardView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the same clear, empty, over-100 and per-item steps as onKiosksLoaded, using the
     * hotspot plural string and HotSpotLocationCard.
     */
    @Override
    public void onHotSpotsLoaded(List<HotSpotLocationData> hotSpotsList) {
        CardAdapter adapter = cardsViewAdapter;
        if (adapter != null) {

            if (adapter != null) {
                adapter.clear();
            }
            if (hotSpotsList.isEmpty()) {
                TextView textView = headerTextView;
                textView.setText((CharSequence)getResources().getQuantityString(R.plurals.found_hotspot_label_quantity, 0, Integer.valueOf(0)));
                TextView textView2 = headerTextView;
                textView2.setVisibility(View.VISIBLE);
            } else {
                if (hotSpotsList.size() > 100) {
                    TextView textView2 = headerTextView;
                    textView2.setVisibility(View.GONE);
                    TooManyResultsCard cardView = new TooManyResultsCard();
                    CardAdapter adapter3 = cardsViewAdapter;
                    if (adapter3 != null) {
                        adapter3.add((BaseCard)cardView);
                    }
                } else {
                    TextView view = headerTextView;
                    view.setText((CharSequence)getResources().getQuantityString(R.plurals.found_hotspot_label_quantity, hotSpotsList.size(), Integer.valueOf(hotSpotsList.size())));
                    TextView view2 = headerTextView;
                    view2.setVisibility(View.VISIBLE);
                    for (Object obj : hotSpotsList) {
                        HotSpotLocationData it = (HotSpotLocationData)obj;
                        HotSpotLocationCard cardView = new HotSpotLocationCard(it, ((MapStatePresenter)getHandler()).loadMapCards());
                        CardAdapter adapter2 = cardsViewAdapter;
                        if (adapter2 != null) {
                            adapter2.add((BaseCard)cardView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the same steps for dealers; each DealerLocationCard also receives the Picasso
     * instance.
     */
    @Override
    public void onDealersLoaded(List<DealerLocationData> dealersList) {
        CardAdapter adapter = cardsViewAdapter;
        if (adapter != null) {
            if (adapter != null) {
                adapter.clear();
            }
            if (dealersList.isEmpty()) {
                TextView textView = headerTextView;
                textView.setText((CharSequence)getResources().getQuantityString(R.plurals.found_dealer_label_quantity, 0, Integer.valueOf(0)));
                TextView textView2 = headerTextView;
                textView2.setVisibility(View.VISIBLE);
            } else {
                if (dealersList.size() > 100) {
                    TextView textView2 = headerTextView;
                    textView2.setVisibility(View.GONE);
                    TooManyResultsCard cardView = new TooManyResultsCard();
                    CardAdapter adapter3 = cardsViewAdapter;
                    if (adapter3 != null) {
                        adapter3.add((BaseCard)cardView);
                    }
                } else {
                    TextView view = headerTextView;
                    view.setText((CharSequence)getResources().getQuantityString(R.plurals.found_dealer_label_quantity, dealersList.size(), Integer.valueOf(dealersList.size())));
                    TextView view2 = headerTextView;
                    view2.setVisibility(View.VISIBLE);
                    for (Object obj : dealersList) {
                        DealerLocationData it = (DealerLocationData)obj;
                        // The handler provider is fetched fresh for each dealer, as in the other
                        // two callbacks.
                        CardHandlerProvider<OnLocationSelectedListener> handlerProvider = ((MapStatePresenter)getHandler()).loadMapCards();

                        Picasso picassoInstance = picasso;
                        DealerLocationCard cardView = new DealerLocationCard(it, handlerProvider, picassoInstance);
                        CardAdapter adapter2 = cardsViewAdapter;
                        if (adapter2 != null) {
                            adapter2.add((BaseCard)cardView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs a "Locations Item Viewed" event whose "info" property is the parcelable's toString in
     * every branch, then opens LocationsDetailActivity with an intent built from the same
     * parcelable. Because toString is called, a null parcelable throws before anything is tracked
     * or started.
     */
    @Override
    public void restoreMapState(Parcelable parcelable) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        if (parcelable instanceof KioskLocationData) {
            ((Map) eventParams).put("info", parcelable.toString());
        } else if (parcelable instanceof HotSpotLocationData) {
            ((Map) eventParams).put("info", parcelable.toString());
        } else {
            ((Map) eventParams).put("info", parcelable.toString());
        }
        AnalyticsTracker analyticsTracker = analyticsManager;
        analyticsTracker.trackEventWithProperties("Locations Item Viewed", (Map)eventParams);

        // The intent is built by the detail activity's companion from the host activity's context.
        LocationsDetailActivity.Companion detailActivity = LocationsDetailActivity.Companion;
        FragmentActivity requireActivity = requireActivity();
        Context context = (Context)requireActivity;
        startActivity(detailActivity.createIntent(context, parcelable));
    }

    /**
     * Tries to open a WhatsApp chat with phoneNumber, prefilled with the initial-message string,
     * then records a "Locations WhatsApp Open" event. The event carries iso, country, phone and
     * dealerId, and a null iso or country is sent as an empty string. One catch covers the whole
     * block, so an exception while reading the last location or tracking also leads to the
     * fallback, after the chat intent was already started.
     */
    @Override
    public void showMapTarget(String phoneNumber, long dealerId) {
        try {
            String chatMessage = getResources().getString(R.string.chat_on_whats_app_initial_message);
            Intent whatsAppIntent = IntentHelper.createWhatsAppIntent(phoneNumber, chatMessage);
            startActivity(whatsAppIntent);
            LocationSource locationSource = locationHandler;
            // The returned location is dereferenced directly, so a null last location throws and
            // ends up in the catch.
            Location location = locationSource.getLastLocation();
            Map<String, Object> params = new HashMap<String, Object>();
            String iso = location.iso;
            params.put("iso", iso == null ? "" : iso);
            String country = location.country;
            params.put("country", country == null ? "" : country);
            ((Map) params).put("phone", (Object)phoneNumber);
            ((Map) params).put("dealerId", (Object)Long.valueOf(dealerId));
            AnalyticsTracker analyticsTracker = analyticsManager;

            String s3 = "Locations WhatsApp Open";
            Map map = params;
            analyticsTracker.trackEventWithProperties(s3, map);
        } catch (Exception ignored) {
            // WhatsApp chat could not be opened, hand over to the fallback
            try {
                // WhatsApp's store page, as on the detail screen; any failure in this path is ignored.
                Context context = requireContext();
                startActivity(IntentHelper.whatsAppFallbackIntent(context));
            } catch (Exception ignored2) {
            }
        }
    }

    /**
     * Called from LocationsFragmentBridge.setLocationHandler.
     */
    protected final void setLocationHandler(LocationSource locationSource) {
        locationHandler = locationSource;
    }

    protected final void setAnalyticsManager(AnalyticsTracker analyticsTracker) {
        analyticsManager = analyticsTracker;
    }

    protected final void setPicasso(Picasso picasso) {
        this.picasso = picasso;
    }

    /**
     * Empties the view cache map if one exists; a null map is left as it is.
     */
    @Override
    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }


    /**
     * Runs the base teardown first, then drops any cached views so they do not outlive the
     * destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
