// Stand-in for Android Checkout (org.solovyev.android:checkout 1.2.1): ProductTypes, the Play Store product
// types.
package org.solovyev.android.checkout;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ProductTypes {

    public static final String IN_APP = "inapp";
    public static final String SUBSCRIPTION = "subs";
    public static final List<String> ALL = Collections.unmodifiableList(Arrays.asList(IN_APP, SUBSCRIPTION));

    private ProductTypes() {
    }

    static void checkSupported(String product) {
        if (!ALL.contains(product)) {
            throw new IllegalArgumentException("Unsupported product: " + product);
        }
    }
}
