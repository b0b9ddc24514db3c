// Stand-in for Paystack Android (co.paystack.android:paystack 3.0.17): Transaction, the reference of a charge.
package co.paystack.android;

public class Transaction {

    private final String reference;

    Transaction(String reference) {
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }
}
