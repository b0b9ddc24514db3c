package com.zenletor.entity.subscriptions;

/**
 * Wraps a single voucher code string given at construction.
 */
public class VoucherCode {

    public String code;

    public VoucherCode(String code) {
        this.code = code;
    }
}
