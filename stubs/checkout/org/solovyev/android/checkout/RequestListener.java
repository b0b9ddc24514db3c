// Stand-in for Android Checkout (org.solovyev.android:checkout 1.2.1): RequestListener, the answer to a
// billing request.
package org.solovyev.android.checkout;

public interface RequestListener<R> {

    void onSuccess(R result);

    void onError(int response, Exception e);
}
