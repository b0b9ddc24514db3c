/*
 * Plain data holder for one bank entry listed by a Provider, with the account details, a logo, an
 * active flag, and providerId linking back to its provider.
 */
package com.zenletor.entity.subscriptions;

public class Bank {

    public long id;
    public long providerId;
    public String logo;
    public String name;
    public String accountName;
    public String accountNumber;
    public boolean isActive;
}
