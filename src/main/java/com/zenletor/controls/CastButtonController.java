/*
 * Binds a click on the given view to closing the given activity through the shell view helper; the
 * stored player controller plays no part in the click, and detach does nothing.
 */
package com.zenletor.controls;

import android.view.View;

import com.branovex.android.player.PlayerController;
import com.zenletor.activity.CastPlayerActivity;
import com.zenletor.core.ui.screens.ShellView;

public final class CastButtonController {
	private PlayerController playerController;

	public void attach(PlayerController playerController) {
		this.playerController = playerController;
	}

	public void detach() {
	}

	public CastButtonController(View view, final CastPlayerActivity activity) {
		super();
		view.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View it) {
				ShellView.ShellViewDefaults.closeActivity(activity, null, 1, null);
			}
		});
	}
}
