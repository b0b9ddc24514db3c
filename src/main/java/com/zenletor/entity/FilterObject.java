/*
 * Middle layer of the filter body; it holds the FilterParams under the lists field.
 */
package com.zenletor.entity;

public class FilterObject {
    public FilterParams lists;
}
