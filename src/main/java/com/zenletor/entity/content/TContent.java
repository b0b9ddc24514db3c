/*
 * Content item whose contentType holds a value such as the two constants. It carries dates,
 * language, title and rating, and its related records are each wrapped in Data: assets, genres,
 * season, cast, industries and content parts.
 */
package com.zenletor.entity.content;

import com.google.gson.annotations.SerializedName;
import com.zenletor.entity.Data;

import java.util.Date;
import java.util.List;

public class TContent {
    public static final String CONTENT_TYPE_SERIES = "tv_episode";
    public static final String CONTENT_TYPE_MOVIE = "film";

    /**
     * Every field is read from an explicit key, either the same name or its snake_case form, such
     * as premiere_date to premiereDate.
     */
    @SerializedName("id")
    public long id;

    @SerializedName("active")
    public boolean active;

    @SerializedName("last_modified")
    public Date lastModified;

    @SerializedName("content_type")
    public String contentType;

    @SerializedName("premiere_date")
    public Date premiereDate;

    @SerializedName("release_date")
    public Date releaseDate;

    @SerializedName("expiration")
    public Date expiration;

    @SerializedName("year")
    public int year;

    @SerializedName("language")
    public String language;

    @SerializedName("description")
    public String description;

    @SerializedName("title")
    public String title;

    @SerializedName("rating")
    public float rating;

    /**
     * Boxed Integer, so a missing episode number stays null, whereas primitive fields such as year
     * and rating fall back to 0.
     */
    @SerializedName("season_episode_number")
    public Integer seasonEpisodeNumber;

    @SerializedName("assets")
    public Data<TAssets> assets;

    @SerializedName("genres")
    public Data<List<TGenre>> genres;

    @SerializedName("season")
    public Data<TSeason> season;

    @SerializedName("cast")
    public Data<List<TCast>> cast;

    @SerializedName("industries")
    public Data<List<TIndustry>> industries;

    @SerializedName("content_parts")
    public Data<List<TContentPart>> contentParts;

    /**
     * Primitive long, so an absent content_part_id reads as 0.
     */
    @SerializedName("content_part_id")
    public long contentPartId;

}
