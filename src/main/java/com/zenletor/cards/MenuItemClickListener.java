/*
 * Turns a pick in a download card's popup menu into one DownloadCardListener call, using the
 * state, position and completed flag captured when the menu was opened.
 */
package com.zenletor.cards;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.zenletor.core.ui.cards.DownloadCardListener;
import com.zenletor.core.ui.cards.DownloadCardState;
import com.zenletor.entity.download.Status;
import com.zenletor.plus.R;

final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    MenuItemClickListener(DownloadCardListener cardHandler, DownloadCardState data, int position, boolean completed) {
        this.cardHandler = cardHandler;
        this.data = data;
        this.position = position;
        this.completed = completed;
    }

    final DownloadCardListener cardHandler;
    final DownloadCardState data;
    final int position;
    final boolean completed;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Cancel and delete both call onDeleteClicked, and pause toggles using the status at click
        // time. Play goes to the license flow when a license is needed, or plays only when
        // completed. Example: an unfinished item with no license need does nothing. Any other id
        // is ignored.
        switch (menuItem.getItemId()) {
            case R.id.action_cancel:
            case R.id.action_delete:
                cardHandler.onDeleteClicked(data);
                break;
            case R.id.action_details:
                cardHandler.onDetailsClicked(this.position, data);
                break;
            case R.id.action_pause:
                if (data.getStatus() == Status.PAUSED.getValue()) {
                    cardHandler.onResumeClicked(data);
                } else {
                    cardHandler.onPauseClicked(data);
                }
                break;
            case R.id.action_play:
                if (data.isLicenseRequired()) {
                    cardHandler.onLicenseClicked(this.position, data);
                } else if (this.completed) {
                    cardHandler.onPlayClicked(this.position, data);
                }
                break;
            case R.id.action_retry:
                cardHandler.onRetryClicked(data);
                break;
            default:
                break;
        }
        // Returns true for every item, so every click counts as handled.
        return true;
    }

}
