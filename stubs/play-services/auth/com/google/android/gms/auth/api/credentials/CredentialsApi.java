// Stand-in for Google Play services Auth (com.google.android.gms:play-services-auth):
// the credentials API reached through Auth.CredentialsApi.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface CredentialsApi {
    /**
     * A PendingIntent that opens the hint picker of Google Play services; its result Intent
     * carries the chosen Credential under Credential.EXTRA_KEY.
     */
    PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request);
}
