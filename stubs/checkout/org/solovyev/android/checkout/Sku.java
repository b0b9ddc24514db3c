// Stand-in for Android Checkout (org.solovyev.android:checkout 1.2.1): Sku, a product on sale, read from the
// Play Store's SkuDetails JSON.
package org.solovyev.android.checkout;

import org.json.JSONException;
import org.json.JSONObject;

public final class Sku {

    public final Id id;
    public final String price;
    public final String title;
    public final String description;
    /** ISO 8601 period of a subscription, e.g. "P1M"; empty for in-app products. */
    public final String subscriptionPeriod;
    public final String freeTrialPeriod;

    private Sku(String product, String code, String price, String title, String description,
                String subscriptionPeriod, String freeTrialPeriod) {
        this.id = new Id(product, code);
        this.price = price;
        this.title = title;
        this.description = description;
        this.subscriptionPeriod = subscriptionPeriod;
        this.freeTrialPeriod = freeTrialPeriod;
    }

    /** Reads a Play Store SkuDetails JSON object for a product of the given type. */
    public static Sku fromJson(String json, String product) throws JSONException {
        ProductTypes.checkSupported(product);
        JSONObject object = new JSONObject(json);
        return new Sku(product,
                object.getString("productId"),
                object.getString("price"),
                object.getString("title"),
                object.optString("description"),
                object.optString("subscriptionPeriod"),
                object.optString("freeTrialPeriod"));
    }

    public boolean isSubscription() {
        return ProductTypes.SUBSCRIPTION.equals(id.product);
    }

    @Override
    public String toString() {
        return id + "{" + title + ", " + price + "}";
    }

    public static final class Id {
        public final String product;
        public final String code;

        public Id(String product, String code) {
            this.product = product;
            this.code = code;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Id)) return false;
            Id that = (Id) o;
            return product.equals(that.product) && code.equals(that.code);
        }

        @Override
        public int hashCode() {
            return 31 * product.hashCode() + code.hashCode();
        }

        @Override
        public String toString() {
            return product + "/" + code;
        }
    }
}
