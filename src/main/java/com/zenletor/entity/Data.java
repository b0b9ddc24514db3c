package com.zenletor.entity;

/**
 * Generic wrapper for responses whose payload sits under the "data" key.
 */
public class Data<T> {
    public T data;
}
