/*
 * Sets the marker icon and title for each clustered map item before the cluster library draws it.
 * pinType is fixed per renderer: 0 and 1 give fixed dealer and kiosk pins, and any other value
 * picks a provider pin from the item's tag. The icon and title are set on the options first, and
 * then the superclass is called with those options.
 */
package com.zenletor.util;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.zenletor.core.model.MapClusterItem;
import com.zenletor.plus.R;

import java.util.List;

public final class MapPinRenderer extends DefaultClusterRenderer<MapClusterItem> {
  private final int pinType;

  public MapPinRenderer(Context context, GoogleMap map,
      ClusterManager<MapClusterItem> clusterManager, int pinType) {
    super(context, map, clusterManager);
    this.pinType = pinType;
  }

  @Override
  protected void onBeforeClusterItemRendered(MapClusterItem item, MarkerOptions options) {
    BitmapDescriptor descriptor;
    int type = this.pinType;
    List tags;
    Object tag;
    switch(type) {
    case 0:
      descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_dealer_pin_version_two);
      break;
    case 1:
      int kioskPin;
      if(Intrinsics.areEqual("canal", "production")) {
        kioskPin = R.drawable.ic_kiosk_pin_version_two;
      } else {
        kioskPin = R.drawable.ic_kiosk_pin;
      }

      descriptor = BitmapDescriptorFactory.fromResource(kioskPin);
      break;
    default:
      int pinResource;
      if(item != null) {
        tag = item.getTag();
      } else {
        tag = null;
      }

      // Only a List tag counts; a null item, a null tag or any other tag type ends in the default
      // pin.
      if(tag instanceof List) {
        tags = (List)tag;
      } else {
        tags = null;
      }

      // A single hotspot provider tag picks that provider's pin
      resolvePin: {
        // The list must hold exactly one tag; an empty list or several providers fall through to
        // the default pin. The element is cast to String, so a non-String element throws
        // ClassCastException and a null one throws NullPointerException on hashCode.
        if(tags != null && tags.size() == 1) {
          String provider = (String) CollectionsKt.first(tags);
          // Each case checks the hash and then equals, so matching is exact and case-sensitive. A
          // match leaves the labeled block through break resolvePin and skips the default
          // assignment below.
          switch(provider.hashCode()) {
          case -1240244679:
            if(provider.equals("google")) {
              pinResource = R.drawable.ic_google_hotspot_pin;
              break resolvePin;
            }
            break;
          case 497130182:
            if(provider.equals("facebook")) {
              pinResource = R.drawable.ic_facebook_hotspot_pin;
              break resolvePin;
            }
            break;
          case 742382006:
            if(provider.equals("cheetah")) {
              pinResource = R.drawable.ic_red_cheetah_hotspot_pin;
              break resolvePin;
            }
          }
        }

        pinResource = R.drawable.ic_default_map_pin;
      }

      descriptor = BitmapDescriptorFactory.fromResource(pinResource);
    }

    // A null options gets neither icon nor title, but it is still passed to the superclass.
    if(options != null) {
      options.icon(descriptor);
    }

    String title;
    if(options != null) {
      if(item != null) {
        title = item.getTitle();
      } else {
        title = null;
      }

      if(title == null) {
        title = "";
      }

      options.title(title);
    }

    super.onBeforeClusterItemRendered(item, options);
  }
}
