/*
 * View contract for a cast list: it shows Cast entries whose cards come from a provider bound to
 * id-selection listeners, and it restores the list from saved state.
 */
package com.zenletor.core.ui.screens;

import android.os.Bundle;

import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnIdSelectedListener;
import com.zenletor.db.Cast;

import java.util.List;

public interface CastView extends BaseView {
  void showCast(List<? extends Cast> cast, CardHandlerProvider<OnIdSelectedListener> fac);

  void restoreCastState(Bundle savedInstanceState);
}
