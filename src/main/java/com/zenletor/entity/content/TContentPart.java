/*
 * One ordered part of a content item, as listed in TContent.contentParts, with its own title,
 * language, year, dates and assets.
 */
package com.zenletor.entity.content;

import com.zenletor.entity.Data;

import java.util.Date;

public class TContentPart {
    public long id;
    public boolean active;
    public int order;
    public String title;
    public String description;
    public String language;
    public int year;
    public Date premiereDate;
    public Date releaseDate;
    public Date expiration;
    public Data<TAssets> assets;
}
