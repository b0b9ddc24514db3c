// Stand-in for Google Play services Auth (com.google.android.gms:play-services-auth):
// how the credential (hint) picker looks: its prompt and which buttons it shows.
package com.google.android.gms.auth.api.credentials;

public final class CredentialPickerConfig {
    private final int prompt;
    private final boolean showAddAccountButton;
    private final boolean showCancelButton;

    CredentialPickerConfig(int prompt, boolean showAddAccountButton, boolean showCancelButton) {
        this.prompt = prompt;
        this.showAddAccountButton = showAddAccountButton;
        this.showCancelButton = showCancelButton;
    }

    public boolean shouldShowAddAccountButton() {
        return showAddAccountButton;
    }

    public boolean shouldShowCancelButton() {
        return showCancelButton;
    }

    public static class Builder {
        private int prompt = 1;
        private boolean showAddAccountButton;
        private boolean showCancelButton = true;

        public Builder() {
        }

        /** 1 = continue, 2 = sign in, 3 = sign up. */
        public Builder setPrompt(int prompt) {
            this.prompt = prompt;
            return this;
        }

        public Builder setShowAddAccountButton(boolean show) {
            this.showAddAccountButton = show;
            return this;
        }

        public Builder setShowCancelButton(boolean show) {
            this.showCancelButton = show;
            return this;
        }

        public CredentialPickerConfig build() {
            return new CredentialPickerConfig(prompt, showAddAccountButton, showCancelButton);
        }
    }
}
