// Stand-in for Android Checkout (org.solovyev.android:checkout 1.2.1): Billing, the connection to the Play
// Store billing service. There is no Play Store here: by default billing is unsupported for every product type,
// nothing is on sale, nothing is owned and a purchase flow ends unpaid. Only a test's own calls to
// setTestProduct / setTestPurchase change that (nothing in the app calls them). As in the real library, a
// purchase counts only if its signature verifies against the configuration's public key.
package org.solovyev.android.checkout;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Billing {

    /** What the billing service answers, per product type; set by tests only. */
    private static final Map<String, StoreProduct> store = new HashMap<>();
    /** The purchase the next matching purchase flow ends with; set by tests only. */
    private static Purchase nextPurchase;

    private final Context context;
    private final Configuration configuration;

    public Billing(Context context, Configuration configuration) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.configuration = configuration;
    }

    public Context getContext() {
        return context;
    }

    /**
     * For tests only: makes billing for a product type supported or not, with the skus on sale and the
     * purchases the account holds (each purchase still has to pass signature verification).
     */
    public static synchronized void setTestProduct(String product, boolean supported, List<Sku> skus,
                                                   List<Purchase> purchases) {
        ProductTypes.checkSupported(product);
        store.put(product, new StoreProduct(supported, skus, purchases));
    }

    /** For tests only: the purchase the next purchase flow for its sku ends with, or null for none. */
    public static synchronized void setTestPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    Inventory.Products loadProducts(Inventory.Request request) {
        Inventory.Products products = new Inventory.Products();
        for (String type : ProductTypes.ALL) {
            boolean supported;
            List<Sku> skus = new ArrayList<>();
            List<Purchase> owned = new ArrayList<>();
            synchronized (Billing.class) {
                StoreProduct stored = store.get(type);
                supported = stored != null && stored.supported;
                if (supported) {
                    for (String code : request.getSkus(type)) {
                        Sku sku = stored.findSku(code);
                        if (sku != null) {
                            skus.add(sku);
                        }
                    }
                    if (request.shouldLoadPurchases(type)) {
                        owned.addAll(stored.purchases);
                    }
                }
            }
            List<Purchase> verified = new ArrayList<>();
            for (Purchase purchase : owned) {
                if (verify(purchase)) {
                    verified.add(purchase);
                }
            }
            products.add(new Inventory.Product(type, supported, skus, verified));
        }
        return products;
    }

    void purchase(Sku sku, String payload, RequestListener<Purchase> listener) {
        int response;
        Purchase purchase = null;
        synchronized (Billing.class) {
            StoreProduct stored = store.get(sku.id.product);
            if (stored == null || !stored.supported) {
                response = ResponseCodes.BILLING_UNAVAILABLE;
            } else if (stored.findSku(sku.id.code) == null) {
                response = ResponseCodes.ITEM_UNAVAILABLE;
            } else if (stored.owns(sku.id.code)) {
                response = ResponseCodes.ITEM_ALREADY_OWNED;
            } else if (nextPurchase == null || !nextPurchase.sku.equals(sku.id.code)) {
                response = ResponseCodes.USER_CANCELED;
            } else {
                purchase = nextPurchase;
                nextPurchase = null;
                stored.purchases.add(purchase);
                response = ResponseCodes.OK;
            }
        }
        if (response != ResponseCodes.OK) {
            listener.onError(response, new BillingException(response));
        } else if (!verify(purchase)) {
            listener.onError(ResponseCodes.WRONG_SIGNATURE, new BillingException(ResponseCodes.WRONG_SIGNATURE));
        } else {
            listener.onSuccess(purchase);
        }
    }

    /** RSA (SHA1withRSA) check of the purchase data against the base64 X.509 public key. */
    private boolean verify(Purchase purchase) {
        String key = configuration == null ? null : configuration.getPublicKey();
        if (isEmpty(key) || isEmpty(purchase.data) || isEmpty(purchase.signature)) {
            return false;
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(purchase.data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(purchase.signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public interface Configuration {
        /** Base64 X.509 RSA public key of the application, from the Play Console. */
        String getPublicKey();
    }

    /** Configuration whose subclasses only supply the public key. */
    public abstract static class DefaultConfiguration implements Configuration {
    }

    private static final class StoreProduct {
        final boolean supported;
        final List<Sku> skus;
        final List<Purchase> purchases;

        StoreProduct(boolean supported, List<Sku> skus, List<Purchase> purchases) {
            this.supported = supported;
            this.skus = skus == null ? new ArrayList<Sku>() : new ArrayList<>(skus);
            this.purchases = purchases == null ? new ArrayList<Purchase>() : new ArrayList<>(purchases);
        }

        Sku findSku(String code) {
            for (Sku sku : skus) {
                if (sku.id.code.equals(code)) {
                    return sku;
                }
            }
            return null;
        }

        boolean owns(String code) {
            for (Purchase purchase : purchases) {
                if (purchase.sku.equals(code) && purchase.state == Purchase.State.PURCHASED) {
                    return true;
                }
            }
            return false;
        }
    }
}
