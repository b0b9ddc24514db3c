// Stand-in for Android Checkout (org.solovyev.android:checkout 1.2.1): ActivityCheckout, the Checkout of an
// Activity that runs purchase flows. No Play Store screen is shown: the flow answers at once through the
// listener (unpaid unless a test set a purchase on Billing), so no activity result belongs to it.
package org.solovyev.android.checkout;

import android.app.Activity;
import android.content.Intent;

public final class ActivityCheckout extends Checkout {

    private final Activity activity;

    ActivityCheckout(Activity activity, Billing billing) {
        super(billing);
        if (activity == null) {
            throw new IllegalArgumentException("activity");
        }
        this.activity = activity;
    }

    public void startPurchaseFlow(Sku sku, String payload, RequestListener<Purchase> listener) {
        billing.purchase(sku, payload, listener);
    }

    /** Returns true when the result belongs to a purchase flow; none is ever started here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
