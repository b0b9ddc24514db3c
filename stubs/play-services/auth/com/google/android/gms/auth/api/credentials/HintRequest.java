// Stand-in for Google Play services Auth (com.google.android.gms:play-services-auth):
// what the hint picker offers (here: the device's phone numbers) and how it looks.
package com.google.android.gms.auth.api.credentials;

public final class HintRequest {
    private final boolean phoneNumberIdentifierSupported;
    private final CredentialPickerConfig hintPickerConfig;

    HintRequest(boolean phoneNumberIdentifierSupported, CredentialPickerConfig hintPickerConfig) {
        this.phoneNumberIdentifierSupported = phoneNumberIdentifierSupported;
        this.hintPickerConfig = hintPickerConfig;
    }

    public boolean isPhoneNumberIdentifierSupported() {
        return phoneNumberIdentifierSupported;
    }

    public CredentialPickerConfig getHintPickerConfig() {
        return hintPickerConfig;
    }

    public static final class Builder {
        private boolean phoneNumberIdentifierSupported;
        private CredentialPickerConfig hintPickerConfig = new CredentialPickerConfig.Builder().build();

        public Builder() {
        }

        public Builder setPhoneNumberIdentifierSupported(boolean supported) {
            this.phoneNumberIdentifierSupported = supported;
            return this;
        }

        public Builder setHintPickerConfig(CredentialPickerConfig config) {
            if (config == null) {
                throw new NullPointerException("config must not be null");
            }
            this.hintPickerConfig = config;
            return this;
        }

        /** Throws IllegalStateException when no kind of identifier was asked for. */
        public HintRequest build() {
            if (!phoneNumberIdentifierSupported) {
                throw new IllegalStateException("At least one authentication method must be specified");
            }
            return new HintRequest(phoneNumberIdentifierSupported, hintPickerConfig);
        }
    }
}
