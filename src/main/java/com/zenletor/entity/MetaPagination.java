/*
 * Page counters: item count, total pages, items per page and current page.
 */
package com.zenletor.entity;

public class MetaPagination {
    public int count;
    public int totalPages;
    public int perPage;
    public int currentPage;
}
