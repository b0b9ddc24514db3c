// Stand-in for Paystack Android (co.paystack.android:paystack 3.0.17): ChargeException, a charge the server
// refused.
package co.paystack.android.exceptions;

public class ChargeException extends PaystackException {

    public ChargeException(String message) {
        super(message);
    }
}
