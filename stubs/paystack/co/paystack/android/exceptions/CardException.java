// Stand-in for Paystack Android (co.paystack.android:paystack 3.0.17): CardException, card details that fail
// validation.
package co.paystack.android.exceptions;

public class CardException extends PaystackException {

    public CardException(String message) {
        super(message);
    }
}
