// Stand-in for Paystack Android (co.paystack.android:paystack 3.0.17): the Charge model, what a card charge
// asks for.
package co.paystack.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Charge {

    private Card card;
    private String email;
    private int amount;
    private String currency;
    private String reference;
    private String accessCode;
    private String plan;
    private final JSONObject metadata = new JSONObject();

    public Card getCard() {
        return card;
    }

    public Charge setCard(Card card) {
        this.card = card;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public Charge setEmail(String email) {
        this.email = email;
        return this;
    }

    /** Amount in the currency's smallest unit (kobo). */
    public int getAmount() {
        return amount;
    }

    public Charge setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public Charge setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public String getReference() {
        return reference;
    }

    public Charge setReference(String reference) {
        this.reference = reference;
        return this;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public Charge setAccessCode(String accessCode) {
        this.accessCode = accessCode;
        return this;
    }

    public String getPlan() {
        return plan;
    }

    public Charge setPlan(String plan) {
        this.plan = plan;
        return this;
    }

    public Charge putMetadata(String name, String value) throws JSONException {
        metadata.put(name, value);
        return this;
    }

    public String getMetadata() {
        return metadata.toString();
    }
}
