/*
 * Pairs a token string with a long id.
 */
package com.zenletor.entity;

public class Token{

    public String token;
    public long id;
}
