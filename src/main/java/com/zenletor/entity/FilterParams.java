/*
 * Paging parameters: a page size limit, a page number and a long timestamp.
 */
package com.zenletor.entity;

public class FilterParams {
    public int limit;
    public int page;
    public long timestamp;
}
