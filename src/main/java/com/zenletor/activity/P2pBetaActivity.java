/*
 * Shows an intro screen whose Continue button reports the click to the presenter, opens the send
 * screen, receive screen or home depending on a string extra, and then closes itself. Back press
 * also reports the click flag before leaving, which is false if Continue was never tapped.
 */
package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenletor.core.ui.screens.LoadingPresenter;
import com.zenletor.core.ui.screens.LoadingView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.logic.support.P2pKeys;
import com.zenletor.plus.R;

import kotlin.jvm.internal.Intrinsics;

public final class P2pBetaActivity extends BaseActivity<LoadingView, LoadingPresenter>
        implements LoadingView {

    private Button continueButton;

    private boolean continueClicked;
    /**
     * Read from the extras under the P2pKeys screen key; it stays null when there are no extras,
     * which leads to HomeActivity.
     */
    private String nextAction;

    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        setContentView(R.layout.activity_p2p_beta_dialog);
        component.injectP2pBeta(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            nextAction = extras.getString(P2pKeys.Companion.getScreen());
        }

        continueButton = (Button) findViewById(R.id.p2p_beta_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                continueClicked = true;
                getHandlerOrThrow().setLoading(continueClicked);
                showOfflineView();
            }
        });
    }

    private void showOfflineView() {

        Intent dest;

        // Intrinsics.areEqual is null-safe, so a null or unknown nextAction falls through to
        // HomeActivity.
        if (Intrinsics.areEqual(nextAction, P2pKeys.Companion.getSender())) {
            dest = new Intent(this, P2PSendActivity.class);
        } else if (Intrinsics.areEqual(nextAction, P2pKeys.Companion.getReceiver())) {
            dest = new Intent(this, P2PReceiveActivity.class);
        } else {
            dest = new Intent(this, HomeActivity.class);
        }

        startActivity(dest);

        // Finishing after the start means back from the next screen does not return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        getHandlerOrThrow().setLoading(continueClicked);
        super.onBackPressed();
    }
}
