package com.zenletor.entity.subscriptions;

/**
 * Describes a mobile operator's USSD code and instructions, keyed by iso2.
 */
public class USSDProvider {

    public long id;
    public String iso2;
    public String logo;
    public String instructions;
    public String operator;
    public String ussdCode;
}
