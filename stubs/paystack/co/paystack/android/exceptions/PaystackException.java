// Stand-in for Paystack Android (co.paystack.android:paystack 3.0.17): PaystackException.
package co.paystack.android.exceptions;

public class PaystackException extends RuntimeException {

    public PaystackException(String message) {
        super(message);
    }
}
