// Stand-in for Google Play services Auth (com.google.android.gms:play-services-auth):
// entry point of the credentials API. The hint picker is an activity of the Google Play services
// app, which is not here: the PendingIntent names it (package com.google.android.gms) with the
// request in its extras, and nothing on this machine answers it unless a test does.
package com.google.android.gms.auth.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final Api<Api.ApiOptions.NoOptions> CREDENTIALS_API = new Api<>("Auth.CREDENTIALS_API");

    public static final CredentialsApi CredentialsApi = new HintPicker();

    static final String ACTION_HINT_PICKER = "com.google.android.gms.auth.api.credentials.HINT_PICKER";
    static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    private static final int HINT_PICKER_REQUEST = 2000;

    private Auth() {
    }

    private static final class HintPicker implements CredentialsApi {
        @Override
        public PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
            if (client == null || request == null) {
                throw new NullPointerException("client and request must not be null");
            }
            if (!client.hasConnectedApi(CREDENTIALS_API)) {
                throw new IllegalStateException("GoogleApiClient is not connected with Auth.CREDENTIALS_API");
            }
            Context context = client.getContext();
            CredentialPickerConfig config = request.getHintPickerConfig();
            Intent intent = new Intent(ACTION_HINT_PICKER)
                    .setPackage(PLAY_SERVICES_PACKAGE)
                    .putExtra("claimedCallingPackage", context.getPackageName())
                    .putExtra("phoneNumberIdentifierSupported", request.isPhoneNumberIdentifierSupported())
                    .putExtra("showAddAccountButton", config.shouldShowAddAccountButton())
                    .putExtra("showCancelButton", config.shouldShowCancelButton());
            return PendingIntent.getActivity(context, HINT_PICKER_REQUEST, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }
}
