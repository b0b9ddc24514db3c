/*
 * Genre with a numeric id and a title.
 */
package com.zenletor.entity.content;

public class TGenre {
    public long id;
    public String title;
}
