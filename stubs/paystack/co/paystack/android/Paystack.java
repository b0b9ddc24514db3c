// Stand-in for Paystack Android (co.paystack.android:paystack 3.0.17): Paystack, holder of the charge callback
// type.
package co.paystack.android;

public class Paystack {

    private Paystack() {
    }

    public interface TransactionCallback {
        void onSuccess(Transaction transaction);

        void beforeValidate(Transaction transaction);

        void onError(Throwable error, Transaction transaction);
    }
}
