// Stand-in for Android Checkout (org.solovyev.android:checkout 1.2.1): Checkout, a started/stopped session on
// a Billing. Inventory loads answer at once, on the calling thread, with what Billing holds.
package org.solovyev.android.checkout;

import android.app.Activity;

public class Checkout {

    final Billing billing;
    private boolean started;

    Checkout(Billing billing) {
        if (billing == null) {
            throw new IllegalArgumentException("billing");
        }
        this.billing = billing;
    }

    public static ActivityCheckout forActivity(Activity activity, Billing billing) {
        return new ActivityCheckout(activity, billing);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public Inventory loadInventory(Inventory.Request request, Inventory.Callback callback) {
        Inventory inventory = new BillingInventory();
        inventory.load(request, callback);
        return inventory;
    }

    private final class BillingInventory implements Inventory {
        private int lastTask;
        private boolean cancelled;

        @Override
        public int load(Request request, Callback callback) {
            int task = ++lastTask;
            Products products = billing.loadProducts(request);
            if (!cancelled) {
                callback.onLoaded(products);
            }
            return task;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isLoading() {
            return false;
        }
    }
}
