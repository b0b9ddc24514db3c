package com.zenletor.entity;

/**
 * A "data" payload with the "meta" block that carries its paging.
 */
public class DataWithMeta<T> {
    public T data;
    public Meta meta;
}
