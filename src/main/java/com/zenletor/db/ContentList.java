/*
 * Realm-persisted, titled list of films or TV series, keyed by id, whose members are Entity rows.
 * It also holds a landscape cover image and an active flag. The two static helpers classify a
 * listType string without needing an instance.
 */
package com.zenletor.db;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A titled list of entities (films or TV series).
 */
public class ContentList extends RealmObject {
    /**
     * Expected listType values; the static helpers below compare against them ignoring case.
     */
    public static final String LIST_TYPE_TV_SERIES = "tv_series";
    public static final String LIST_TYPE_FILM = "film";

    @PrimaryKey
    private long id;
    private String title;
    private String listType;
    private Date lastModified;
    /**
     * Ordered membership links; each Entity carries its own listId, entityId and order, so the
     * list position and the order value are stored separately.
     */
    private RealmList<Entity> entities;
    private ImageAsset coverImageLandscape;

    private boolean active;

    //** Getters and setters
    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    /**
     * Unlike Content and Dealer, the String getters here return null as stored, with no
     * empty-string fallback.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(final String listType) {
        this.listType = listType;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(final Date lastModified) {
        this.lastModified = lastModified;
    }

    public RealmList<Entity> getEntities() {
        return entities;
    }

    public void setEntities(final RealmList<Entity> entities) {
        this.entities = entities;
    }

    public ImageAsset getCoverImageLandscape() {
        return coverImageLandscape;
    }

    public void setCoverImageLandscape(final ImageAsset coverImageLandscape) {
        this.coverImageLandscape = coverImageLandscape;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    /**
     * Null-safe and case-insensitive, so "TV_SERIES" and "tv_series" both give true, while null
     * gives false.
     */
    public static boolean isSeriesList(String listType) {
        return listType != null && listType.equalsIgnoreCase(LIST_TYPE_TV_SERIES);
    }

    /**
     * Same rules as isSeriesList, for the film type.
     */
    public static boolean isFilmList(String listType) {
        return listType != null && listType.equalsIgnoreCase(LIST_TYPE_FILM);
    }
}
