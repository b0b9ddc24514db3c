// Stand-in for Paystack Android (co.paystack.android:paystack 3.0.17): PaystackSdk. There is no Paystack server
// here: a charge of a valid card is declined, unless a test's own call to setTestChargeReference approved it
// (nothing in the app calls that). The callback answers at once, on the calling thread.
package co.paystack.android;

import android.app.Activity;
import android.content.Context;

import co.paystack.android.exceptions.CardException;
import co.paystack.android.exceptions.ChargeException;
import co.paystack.android.exceptions.PaystackException;
import co.paystack.android.model.Card;
import co.paystack.android.model.Charge;

public final class PaystackSdk {

    private static volatile boolean initialized;
    private static volatile String publicKey;
    /** Set by tests only: the reference an approved charge gets; null means every charge is declined. */
    private static volatile String testChargeReference;

    private PaystackSdk() {
    }

    public static synchronized void initialize(Context context) {
        if (context == null) {
            throw new PaystackException("Context must not be null");
        }
        initialized = true;
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void setPublicKey(String key) {
        publicKey = key;
    }

    public static String getPublicKey() {
        return publicKey;
    }

    /** For tests only: approve later charges under this reference, or decline them again with null. */
    public static void setTestChargeReference(String reference) {
        testChargeReference = reference;
    }

    public static void chargeCard(Activity activity, Charge charge, Paystack.TransactionCallback callback) {
        if (!initialized) {
            throw new PaystackException("Paystack SDK has not been initialized.");
        }
        if (publicKey == null || publicKey.length() == 0) {
            throw new PaystackException("No public key has been set.");
        }
        if (charge == null || callback == null) {
            throw new PaystackException("charge and callback must not be null");
        }
        Card card = charge.getCard();
        if (card == null || !card.isValid()) {
            callback.onError(new CardException("Invalid card details"), new Transaction(charge.getReference()));
            return;
        }
        String reference = testChargeReference;
        if (reference == null) {
            callback.onError(new ChargeException("Declined"), new Transaction(charge.getReference()));
            return;
        }
        callback.onSuccess(new Transaction(reference));
    }
}
