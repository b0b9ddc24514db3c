/*
 * Generic wrapper that puts any payload type under a single field named lists.
 */
package com.zenletor.entity;

public class Lists<T> {
    public T lists;
}
