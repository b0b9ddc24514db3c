// Stand-in for Android Checkout (org.solovyev.android:checkout 1.2.1): Inventory with its Request, Callback,
// Products and Product: what a load asked for, and what the billing service answered for each product type.
package org.solovyev.android.checkout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface Inventory {

    /** Loads what the request asks for and hands it to the callback; returns the task id. */
    int load(Request request, Callback callback);

    void cancel();

    boolean isLoading();

    interface Callback {
        void onLoaded(Products products);
    }

    final class Request {
        private final Set<String> purchases = new HashSet<>();
        private final Map<String, Set<String>> skus = new HashMap<>();

        private Request() {
        }

        public static Request create() {
            return new Request();
        }

        public Request loadPurchases(String product) {
            ProductTypes.checkSupported(product);
            purchases.add(product);
            return this;
        }

        public Request loadSkus(String product, String sku) {
            ProductTypes.checkSupported(product);
            Set<String> codes = skus.get(product);
            if (codes == null) {
                codes = new LinkedHashSet<>();
                skus.put(product, codes);
            }
            codes.add(sku);
            return this;
        }

        boolean shouldLoadPurchases(String product) {
            return purchases.contains(product);
        }

        Set<String> getSkus(String product) {
            Set<String> codes = skus.get(product);
            return codes == null ? Collections.<String>emptySet() : codes;
        }
    }

    final class Products implements Iterable<Product> {
        private final Map<String, Product> products = new LinkedHashMap<>();

        Products() {
        }

        void add(Product product) {
            products.put(product.id, product);
        }

        public Product get(String product) {
            ProductTypes.checkSupported(product);
            return products.get(product);
        }

        public int size() {
            return products.size();
        }

        @Override
        public Iterator<Product> iterator() {
            return Collections.unmodifiableCollection(products.values()).iterator();
        }
    }

    final class Product {
        public final String id;
        /** Whether billing for this product type is supported on this device and account. */
        public final boolean supported;
        private final List<Sku> skus;
        private final List<Purchase> purchases;

        Product(String id, boolean supported, List<Sku> skus, List<Purchase> purchases) {
            this.id = id;
            this.supported = supported;
            this.skus = Collections.unmodifiableList(new ArrayList<>(skus));
            this.purchases = Collections.unmodifiableList(new ArrayList<>(purchases));
        }

        public List<Sku> getSkus() {
            return skus;
        }

        public List<Purchase> getPurchases() {
            return purchases;
        }

        public Sku getSku(String code) {
            for (Sku sku : skus) {
                if (sku.id.code.equals(code)) {
                    return sku;
                }
            }
            return null;
        }

        public boolean isPurchased(Sku sku) {
            for (Purchase purchase : purchases) {
                if (purchase.sku.equals(sku.id.code) && purchase.state == Purchase.State.PURCHASED) {
                    return true;
                }
            }
            return false;
        }
    }
}
