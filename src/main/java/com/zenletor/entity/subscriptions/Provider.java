package com.zenletor.entity.subscriptions;

import java.util.List;

/**
 * Describes a payment provider with its currency and display details, and lists the plans, input
 * fields and banks that belong to it.
 */
public class Provider {
    public long id;
    public String currency;
    public String currencySymbol;
    public String name;
    public String description;
    public String displayName;
    public String logo;
    public List<Plan> plans;
    public List<ProviderField> fields;
    public List<Bank> banks;
}
