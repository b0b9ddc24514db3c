package com.zenletor.entity.subscriptions;

/**
 * Groups Providers into three scopes named all, mobile and web.
 */
public class PlanCollection {
    public Providers all;
    public Providers mobile;
    public Providers web;
}
