// Stand-in for Android Checkout (org.solovyev.android:checkout 1.2.1): BillingException, an error response of
// the billing service.
package org.solovyev.android.checkout;

public final class BillingException extends Exception {

    private final int response;

    public BillingException(int response) {
        super("Billing error " + response + " (" + ResponseCodes.toString(response) + ")");
        this.response = response;
    }

    public int getResponse() {
        return response;
    }
}
