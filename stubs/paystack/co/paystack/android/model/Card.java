// Stand-in for Paystack Android (co.paystack.android:paystack 3.0.17): the Card model. Holds the card details
// and checks them (number by the Luhn rule, expiry not passed, CVC length).
package co.paystack.android.model;

import java.io.Serializable;
import java.util.Calendar;

public class Card implements Serializable {

    private String number;
    private Integer expiryMonth;
    private Integer expiryYear;
    private String cvc;
    private String name;

    public Card(String number, Integer expiryMonth, Integer expiryYear, String cvc) {
        this(number, expiryMonth, expiryYear, cvc, null);
    }

    public Card(String number, Integer expiryMonth, Integer expiryYear, String cvc, String name) {
        this.number = emptyToNull(number);
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvc = emptyToNull(cvc);
        this.name = emptyToNull(name);
    }

    public String getNumber() {
        return number;
    }

    public Integer getExpiryMonth() {
        return expiryMonth;
    }

    public Integer getExpiryYear() {
        return expiryYear;
    }

    public String getCvc() {
        return cvc;
    }

    public String getName() {
        return name;
    }

    public boolean isValid() {
        return validNumber() && validExpiryDate() && (cvc == null || validCVC());
    }

    public boolean validNumber() {
        if (number == null) {
            return false;
        }
        String digits = number.replaceAll("[\\s-]", "");
        if (digits.length() < 12 || digits.length() > 19 || !digits.matches("[0-9]+")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** True when the card is usable until the end of its expiry month. */
    public boolean validExpiryDate() {
        if (expiryMonth == null || expiryYear == null || expiryMonth < 1 || expiryMonth > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        return expiryYear > year || (expiryYear == year && expiryMonth >= month);
    }

    public boolean validCVC() {
        return cvc != null && cvc.trim().matches("[0-9]{3,4}");
    }

    private static String emptyToNull(String value) {
        return value == null || value.trim().length() == 0 ? null : value;
    }
}
