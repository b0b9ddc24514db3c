/*
 * Expanded controller screen that adds a cast button to its options menu: the base menu is built
 * first, then cast_discovery is inflated and its route item is wired by CastButtonFactory.
 */
package com.zenletor.cast;

import android.view.Menu;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import kotlin.jvm.internal.Intrinsics;

public class ExpandedControlsActivity extends ExpandedControllerActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.cast_discovery, menu);
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.cast_media_route_menu_item);
        return true;
    }

}
