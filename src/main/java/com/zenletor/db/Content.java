/*
 * Realm-persisted model of one film or TV episode, keyed by id, that links to its industries,
 * genres, cast, season and assets as nested Realm objects. The String getters return an empty
 * string in place of null, while the Date, Integer, list and nested-object getters return the
 * stored value unchanged, so these can be null.
 */
package com.zenletor.db;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Entity representing a content object returned by the backend.
 *
 * Notice: Nested objects like Actor, Industry, etc. are not part of the backend api
 * and are introduced to replace IDs of related entities.
 */
public class Content extends RealmObject {

    /**
     * Known contentType values; setContentType does not check against them, so any string can be
     * stored.
     */
    public static final String CONTENT_TYPE_MOVIE = "film";
    public static final String CONTENT_TYPE_SERIES = "tv_episode";

    /**
     * Rough estimation of size on Java heap (in bytes).
     */
    public static final int SIZE_ON_HEAP_IN_BYTES = 100;

    //***** Backend fields. Keep _Exactly_ in sync with the backend model! *****

    /**
     * ModelID (e.g. film ID or episode ID)
     */
    @PrimaryKey
    private long id;

    /**
     * Version ID
     */
    private long contentPartId;

    /**
     * Holds one of the CONTENT_TYPE constants or any other string; read it through getContentType
     * to get the null-safe form.
     */
    private String contentType;

    private String title;

    private String description;

    /**
     * Primitive, so an unset rating reads as 0.0 and cannot be told apart from a real zero.
     */
    private float rating;

    private boolean active;

    /**
     * Nullable, like the other Date fields; there is no empty fallback for dates.
     */
    private Date expiration;

    private Date lastModified;

    private Date releaseDate;

    private Date premiereDate;

    /**
     * episode number of season
     */
    private Integer seasonEpisodeNumber;

    /**
     * Primitive int, so an unknown year reads as 0.
     */
    private int year;

    /**
     * To-many links to related Realm objects; genres and cast follow the same pattern.
     */
    private RealmList<Industry> industries;

    private RealmList<Genre> genres;

    private RealmList<Cast> cast;

    private Season season;

    private Assets assets;

    private String language;

    public Content() {
    }

    //***** Getters and setters *****

    public long getId() {
        return id;
    }

    public void setId(final long newId) {
        this.id = newId;
    }

    public long getContentPartId() {
        return contentPartId;
    }

    public void setContentPartId(final long newContentPartId) {
        this.contentPartId = newContentPartId;
    }

    public String getContentType() {
        // Replaces null with "", so a stored null yields "" and callers can call String methods
        // without a null check; getTitle, getDescription and getLanguage do the same.
        return contentType == null ? "" : contentType;
    }

    public void setContentType(final String newContentType) {
        this.contentType = newContentType;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(final String newTitle) {
        this.title = newTitle;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(final String newDescription) {
        this.description = newDescription;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(final float newRating) {
        this.rating = newRating;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean newActive) {
        this.active = newActive;
    }

    public Date getExpiration() {
        return expiration;
    }

    public void setExpiration(final Date newExpiration) {
        this.expiration = newExpiration;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(final Date newLastModified) {
        this.lastModified = newLastModified;
    }

    /**
     * Can return null; assigning the result straight to an int unboxes it and throws
     * NullPointerException when no number is stored.
     */
    public Integer getSeasonEpisodeNumber() {
        return seasonEpisodeNumber;
    }

    public void setSeasonEpisodeNumber(final Integer seasonEpisodeNumber) {
        this.seasonEpisodeNumber = seasonEpisodeNumber;
    }

    /**
     * Returns the field as stored, without the empty fallback the String getters use, so callers
     * should be ready for null.
     */
    public RealmList<Industry> getIndustries() {
        return industries;
    }

    public void setIndustries(final RealmList<Industry> newIndustries) {
        this.industries = newIndustries;
    }

    public RealmList<Genre> getGenres() {
        return genres;
    }

    public void setGenres(final RealmList<Genre> newGenres) {
        this.genres = newGenres;
    }

    public RealmList<Cast> getCast() {
        return cast;
    }

    public void setCast(final RealmList<Cast> newCast) {
        this.cast = newCast;
    }

    public Season getSeason() {
        return season;
    }

    public void setSeason(final Season newSeason) {
        this.season = newSeason;
    }

    public Assets getAssets() {
        return assets;
    }

    public void setAssets(final Assets newAssets) {
        this.assets = newAssets;
    }

    public String getLanguage() {
        return language == null ? "" : language;
    }

    public void setLanguage(final String newLanguage) {
        this.language = newLanguage;
    }

    public int getYear() {
        return year;
    }

    public void setYear(final int newYear) {
        this.year = newYear;
    }

    public Date getPremiereDate() {
        return premiereDate;
    }

    public void setPremiereDate(final Date newPremiereDate) {
        this.premiereDate = newPremiereDate;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(final Date newReleaseDate) {
        this.releaseDate = newReleaseDate;
    }
}
