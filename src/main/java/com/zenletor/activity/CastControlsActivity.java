/*
 * Sets the action bar title of the cast expanded-controls screen to the title of the media item
 * loaded on the cast device, read from the shared cast session when the activity is created.
 */
package com.zenletor.activity;

import android.os.Bundle;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.zenletor.cast.ExpandedControlsActivity;

public class CastControlsActivity extends ExpandedControlsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the support action bar is available; updateTitle is private
        // and called only here, so the title shows the item loaded at creation time.
        updateTitle();
    }

    private void updateTitle() {
        CastContext castContext = CastContext.getSharedInstance(this);
        SessionManager sessionManager = castContext.getSessionManager();
        final CastSession castSession = sessionManager.getCurrentCastSession();
        // A session that is still connecting also counts; with no session, or a disconnected one,
        // the title stays as it is.
        if (castSession != null && (castSession.isConnected() || castSession.isConnecting())) {
            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
            if (remoteMediaClient != null && remoteMediaClient.getCurrentItem() != null) {
                final MediaMetadata mediaMetadata = remoteMediaClient.getCurrentItem().getMedia().getMetadata();
                // A missing client, current item, metadata, title key or action bar leaves the
                // title untouched.
                if (mediaMetadata != null && mediaMetadata.containsKey(MediaMetadata.KEY_TITLE)) {
                    String title = mediaMetadata.getString(MediaMetadata.KEY_TITLE);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(title);
                    }
                }
            }
        }
    }
}
