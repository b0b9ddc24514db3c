/*
 * Titled content list with an active flag and a modified date, holding ordered TEntity references
 * and list assets, each wrapped in Data.
 */
package com.zenletor.entity.content;

import com.zenletor.entity.Data;

import java.util.Date;
import java.util.List;

public class TContentList {
    public long id;
    public boolean active;
    public Date lastModified;
    public String title;
    public String listType;
    public Data<List<TEntity>> entities;
    public Data<TListAssets> assets;
}
