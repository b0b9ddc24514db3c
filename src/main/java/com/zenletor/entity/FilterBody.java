/*
 * Outer request body that nests a FilterObject under filters, which in turn nests FilterParams.
 */
package com.zenletor.entity;

public class FilterBody {
    public FilterObject filters;
}
