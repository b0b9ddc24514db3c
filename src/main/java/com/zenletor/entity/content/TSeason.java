/*
 * Season with an order and a title, linked to its TSeries through Data.
 */
package com.zenletor.entity.content;

import com.zenletor.entity.Data;

public class TSeason {
    public long id;
    public boolean active;
    public int order;
    public String title;
    public Data<TSeries> series;
}
