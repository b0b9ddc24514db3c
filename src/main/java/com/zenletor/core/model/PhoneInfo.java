/*
 * Holds a phone number split into a country code and a local part, plus a PIN, with a joiner and a
 * copy method that accepts null.
 */
package com.zenletor.core.model;

public class PhoneInfo {
  public String countryCode;
  public String phoneNumber;
  public String pinCode;

  /**
   * Returns null unless both parts are set; otherwise it joins them with no separator, so "+33"
   * and "612" give "+33612".
   */
  public String getPhoneNumber() {
    if (countryCode == null || phoneNumber == null) {
      return null;
    }
    return countryCode + phoneNumber;
  }

  /**
   * Returns a new empty PhoneInfo for null input instead of null.
   */
  public static PhoneInfo copy(PhoneInfo u) {
    PhoneInfo t = new PhoneInfo();
    if (u == null) {
      return t;
    }
    t.countryCode = u.countryCode;
    t.phoneNumber = u.phoneNumber;
    t.pinCode = u.pinCode;
    return t;
  }
}
