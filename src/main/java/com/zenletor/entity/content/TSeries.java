/*
 * Series record with a title, a description and an original poster image string.
 */
package com.zenletor.entity.content;

public class TSeries {
    public long id;
    public String title;
    public String description;
    public String posterImageOriginal;
}
