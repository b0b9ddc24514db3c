package com.zenletor.entity.content;

/**
 * Film industry id and title.
 */
public class TIndustry {
    public long id;
    public String title;
}
