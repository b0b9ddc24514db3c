/*
 * Response metadata that holds only pagination details in a MetaPagination.
 */
package com.zenletor.entity;

public class Meta {

    public MetaPagination pagination;
}
