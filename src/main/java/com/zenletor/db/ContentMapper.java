/*
 * Converts the T-prefixed records into the db package's model objects, with one static method per
 * type and no shared state. buildContent is the hub. It nests toSeason (which calls toSeries),
 * toCast (which calls toProfileImage), toIndustry, toGenre and toAssets, and takes assets and
 * language from the first content part when the content itself lacks them. toContentList pulls in
 * toEntities and toListCoverImage in the same way, while dealers, hotspots, ratings and
 * notification extras are each mapped on their own. Nested wrappers are reached through their data
 * field, so a wrapper that is present is expected to carry data.
 */
package com.zenletor.db;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenletor.entity.Data;
import com.zenletor.entity.content.TAssets;
import com.zenletor.entity.content.TAudioVideoAssetInfo;
import com.zenletor.entity.content.TCast;
import com.zenletor.entity.content.TContent;
import com.zenletor.entity.content.TContentList;
import com.zenletor.entity.content.TContentPart;
import com.zenletor.entity.content.TDealer;
import com.zenletor.entity.content.TEntity;
import com.zenletor.entity.content.TGenre;
import com.zenletor.entity.content.THotSpot;
import com.zenletor.entity.content.TImageAssetInfo;
import com.zenletor.entity.content.TIndustry;
import com.zenletor.entity.content.TListAssets;
import com.zenletor.entity.content.TProfileImage;
import com.zenletor.entity.content.TSeason;
import com.zenletor.entity.content.TSeries;

import io.realm.RealmList;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentMapper {

    public static Genre toGenre(TGenre genre) {
        Genre res = new Genre();
        res.setId(genre.id);
        res.setTitle(genre.title);
        return res;
    }

    /**
     * season.series must be present, because its data is read with no null check, unlike the
     * optional wrappers that buildContent tests.
     */
    public static Season toSeason(TSeason season) {
        Season result = new Season();
        result.setId(season.id);
        result.setOrder(season.order);
        result.setTitle(season.title);
        result.setSeries(toSeries(season.series.data));
        result.setActive(season.active);
        return result;
    }

    public static Series toSeries(TSeries tSeries) {
        Series series = new Series();
        series.setId(tSeries.id);
        series.setTitle(tSeries.title);
        series.setPosterImageOriginal(tSeries.posterImageOriginal);
        series.setDescription(tSeries.description);
        return series;
    }

    public static Industry toIndustry(TIndustry tIndustry) {
        Industry industry = new Industry();
        industry.setId(tIndustry.id);
        industry.setTitle(tIndustry.title);
        return industry;
    }

    /**
     * Returns null both when the wrapper is missing and when it has no landscape cover, since
     * toImageAsset passes null through. The portrait cover is never consulted here.
     */
    public static ImageAsset toListCoverImage(Data<TListAssets> assets) {
        ImageAsset result = null;
        if (assets != null) {
            TImageAssetInfo landscape = assets.data.coverImageLandscape;
            result = toImageAsset(landscape);
        }
        return result;
    }

    /**
     * A null input gives a null output, so callers such as toListCoverImage can pass an absent
     * image straight through.
     */
    public static ImageAsset toImageAsset(TImageAssetInfo image) {
        if (image == null) return null;
        ImageAsset asset = new ImageAsset();
        asset.setId(image.id);
        asset.setAssetType(image.assetType);
        asset.setHeight(image.height);
        asset.setSize(image.size);
        asset.setUrl(image.url);
        asset.setAverageColor(image.averageColor);
        asset.setWidth(image.width);
        return asset;
    }

    public static Cast toCast(TCast tCast) {
        Cast cast = new Cast();
        cast.setId(tCast.id);
        cast.setStatus(tCast.status);
        cast.setPopular(tCast.popular);
        cast.setFirstName(tCast.firstName);
        cast.setLastName(tCast.lastName);
        cast.setRoleType(tCast.roleType);
        cast.setBio(tCast.bio);
        cast.setGender(tCast.gender);
        // The profile image is optional, and when it is absent the cast keeps no profile image.
        // When it is present, its data is read unchecked.
        if (tCast.profileImage != null) {
            cast.setProfileImage(toProfileImage(tCast.profileImage.data));
        }
        return cast;
    }

    /**
     * Flattens the nested profilePhoto into a single ProfileImage, so both tProfileImage and its
     * profilePhoto must be non-null.
     */
    public static ProfileImage toProfileImage(TProfileImage tProfileImage) {
        ProfileImage profileImage = new ProfileImage();
        profileImage.setAssetType(tProfileImage.profilePhoto.assetType);
        profileImage.setId(tProfileImage.profilePhoto.id);
        profileImage.setAverageColor(tProfileImage.profilePhoto.averageColor);
        profileImage.setHeight(tProfileImage.profilePhoto.height);
        profileImage.setWidth(tProfileImage.profilePhoto.width);
        profileImage.setSize(tProfileImage.profilePhoto.size);
        profileImage.setUrl(tProfileImage.profilePhoto.url);
        return profileImage;
    }

    /**
     * A null input gives a null output, and only id, size, asset type and duration are copied.
     */
    public static AudioVideoAsset toAudioVideoAsset(TAudioVideoAssetInfo audioVideoAsset) {
        if (audioVideoAsset == null) return null;
        AudioVideoAsset res = new AudioVideoAsset();
        res.setId(audioVideoAsset.id);
        res.setSize(audioVideoAsset.size);
        res.setAssetType(audioVideoAsset.assetType);
        res.setDuration(audioVideoAsset.duration);
        return res;
    }

    /**
     * Gives the same result as buildContent, so either name can be called.
     */
    public static Content toContent(TContent tContent) {
        return buildContent(tContent);
    }

    /**
     * Copies the scalar fields first, then fills each nested relation only when its wrapper is
     * present. A missing season, cast, industries or genres wrapper leaves that field unset rather
     * than holding an empty list.
     */
    public static Content buildContent(TContent tContent) {
        Content content = new Content();
        content.setId(tContent.id);
        content.setContentPartId(tContent.contentPartId);
        content.setContentType(tContent.contentType);
        content.setTitle(tContent.title);
        content.setDescription(tContent.description);
        content.setRating(tContent.rating);
        content.setActive(tContent.active);
        content.setExpiration(tContent.expiration);
        content.setLastModified(tContent.lastModified);

        if (tContent.season != null) {
            content.setSeason(toSeason(tContent.season.data));
            content.setSeasonEpisodeNumber(tContent.seasonEpisodeNumber);
        }

        // Each present relation becomes a fresh RealmList in source order, and a wrapper whose
        // data list is empty gives an empty list.
        if (tContent.cast != null) {
            RealmList<Cast> castList = new RealmList<>();
            for (TCast tCast : tContent.cast.data) {
                castList.add(toCast(tCast));
            }
            content.setCast(castList);
        }

        if (tContent.industries != null) {
            RealmList<Industry> industriesList = new RealmList<>();
            for (TIndustry tIndustry : tContent.industries.data) {
                industriesList.add(toIndustry(tIndustry));
            }
            content.setIndustries(industriesList);
        }

        if (tContent.genres != null) {
            RealmList<Genre> genreList = new RealmList<>();
            for (TGenre tGenre : tContent.genres.data) {
                genreList.add(toGenre(tGenre));
            }
            content.setGenres(genreList);
        }

        // Assets come from the first content part when it has any, then from the content itself,
        // and otherwise from an empty Assets, so assets is never left null. For example, parts [p0
        // without assets] plus content assets A give A, and no parts with no content assets give
        // new Assets(). Only index 0 is examined, so later parts never supply assets.
        if (tContent.contentParts != null && tContent.contentParts.data != null && !tContent.contentParts.data.isEmpty()) {
            TContentPart tContentPart = tContent.contentParts.data.get(0);
            if (tContentPart.assets != null) {
                content.setAssets(toAssets(tContentPart.assets.data));
            } else if (tContent.assets != null) {
                content.setAssets(toAssets(tContent.assets.data));
            } else {
                content.setAssets(new Assets());
            }
        } else if (tContent.assets != null) {
            content.setAssets(toAssets(tContent.assets.data));
        } else {
            content.setAssets(new Assets());
        }

        // The content's own language wins when it is non-empty. Otherwise the first part's
        // language is taken even if it is null or empty, and with neither source available the
        // language stays unset.
        if (tContent.language != null && !tContent.language.isEmpty()) {
            content.setLanguage(tContent.language);
        } else if (tContent.contentParts != null && tContent.contentParts.data != null && !tContent.contentParts.data.isEmpty()) {
            content.setLanguage(tContent.contentParts.data.get(0).language);
        }

        content.setYear(tContent.year);

        content.setPremiereDate(tContent.premiereDate);
        content.setReleaseDate(tContent.releaseDate);
        return content;
    }

    /**
     * assets must be non-null. Each slot missing in the source stays unset on the result instead
     * of holding an empty object.
     */
    public static Assets toAssets(TAssets assets) {
        Assets res = new Assets();

        if (assets.dash != null) {
            res.setDash(toAudioVideoAsset(assets.dash));
        }

        if (assets.dataSaver != null) {
            res.setDataSaver(toAudioVideoAsset(assets.dataSaver));
        }

        if (assets.regular != null) {
            res.setRegular(toAudioVideoAsset(assets.regular));
        }

        if (assets.hls != null) {
            res.setHls(toAudioVideoAsset(assets.hls));
        }

        if (assets.coverImageLandscape != null) {
            res.setCoverImageLandscape(toImageAsset(assets.coverImageLandscape));
        }

        if (assets.coverImagePortrait != null) {
            res.setCoverImagePortrait(toImageAsset(assets.coverImagePortrait));
        }

        return res;
    }

    /**
     * Entities receive this list's id through toEntities, and the cover uses only the landscape
     * image.
     */
    public static ContentList toContentList(TContentList tContentList) {
        ContentList contentList = new ContentList();
        contentList.setId(tContentList.id);
        contentList.setTitle(tContentList.title);
        contentList.setListType(tContentList.listType);
        contentList.setLastModified(tContentList.lastModified);
        contentList.setEntities(toEntities(tContentList));
        contentList.setCoverImageLandscape(toListCoverImage(tContentList.assets));
        contentList.setActive(tContentList.active);
        return contentList;
    }

    /**
     * isCancelled chooses which pair of extras keys supplies the title and subtitle. Only the
     * cancelled branch also reads a thumbnail and sets downloaded to true, and both branches then
     * read a JSON object from the "u" extra.
     */
    public static MediaItemInfo toPushNotification(Bundle extras, boolean isCancelled) {
        MediaItemInfo notification = new MediaItemInfo();
        if (isCancelled) {
            notification.subtitle = extras.getString("wzrk_bp");
            notification.title = extras.getString("nt");
            String imageUrl = extras.getString("wzrk_dl");
            // A URL that fails to parse leaves thumbnailUri unset instead of failing the whole
            // mapping.
            if (imageUrl != null) try {
                notification.thumbnailUri = Uri.parse(imageUrl);
            } catch (Exception e) { }
            notification.downloaded = true;
        } else {
            notification.subtitle = extras.getString("b");
            notification.title = extras.getString("title");
            notification.downloaded = false;
        }
        // A missing or empty "u" extra skips the JSON read. A JSONException stops at the first
        // missing key, so durationMs may already be set from content_id while key is left unset.
        String uri = extras.getString("u");
        if (!TextUtils.isEmpty(uri)) {
            try {
                JSONObject json = new JSONObject(uri);
                notification.durationMs = json.getLong("content_id");
                notification.key = json.getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return notification;
    }

    /**
     * A list without an entities wrapper yields an empty RealmList rather than null. Each entity
     * is stamped with the owning list's id.
     */
    public static RealmList<Entity> toEntities(TContentList tContentList) {
        RealmList<Entity> res = new RealmList<>();
        if (tContentList.entities != null) {
            for (TEntity tEntity: tContentList.entities.data) {
                res.add(toEntity(tEntity, tContentList.id));
            }
        }
        return res;
    }

    public static Entity toEntity(TEntity entity, long listId) {
        Entity res = new Entity();
        res.setEntityId(entity.entityId);
        res.setListId(listId);
        res.setOrder(entity.order);
        return res;
    }

    /**
     * The key must be the asset id as decimal text, so ("42", 5) gives assetId 42 and rating 5. A
     * key such as "abc" throws before anything is set, and a null value throws after assetId is
     * set. Either way the exception is caught and the partly filled object is returned.
     */
    public static RealmRatings toRatings(Map.Entry<String, Integer> rating) {
        RealmRatings res = new RealmRatings();
        try {
            res.setAssetId(Long.parseLong(rating.getKey()));
            res.setRating(rating.getValue());
        } catch (Exception e) {

        }
        return res;
    }

    public static Dealer toDealer(TDealer tDealer) {
        Dealer dealer = new Dealer();
        dealer.setId(tDealer.id);
        dealer.setName(tDealer.name);
        dealer.setAddress(tDealer.address);
        dealer.setCountry(tDealer.country);
        dealer.setCountryCode(tDealer.countryCode);
        dealer.setTown(tDealer.town);
        dealer.setPhone(tDealer.phone);
        dealer.setHours(tDealer.hours);
        dealer.setLatitude(tDealer.latitude);
        dealer.setLongitude(tDealer.longitude);
        dealer.setActive(tDealer.active);
        dealer.setImageUrl(tDealer.imageUrl);
        return dealer;
    }

    /**
     * Copies the same fields as toDealer, then adds details and the split type list.
     */
    public static HotSpot toHotSpot(THotSpot tHotSpot) {
        HotSpot hotSpot = new HotSpot();
        hotSpot.setId(tHotSpot.id);
        hotSpot.setName(tHotSpot.name);
        hotSpot.setAddress(tHotSpot.address);
        hotSpot.setCountry(tHotSpot.country);
        hotSpot.setCountryCode(tHotSpot.countryCode);
        hotSpot.setTown(tHotSpot.town);
        hotSpot.setPhone(tHotSpot.phone);
        hotSpot.setHours(tHotSpot.hours);
        hotSpot.setLatitude(tHotSpot.latitude);
        hotSpot.setLongitude(tHotSpot.longitude);
        hotSpot.setActive(tHotSpot.active);
        hotSpot.setImageUrl(tHotSpot.imageUrl);
        hotSpot.setDetails(tHotSpot.details);
        // type is a pipe-separated list, so "cafe|wifi" gives ["cafe", "wifi"] and "a||b" keeps
        // the empty middle entry. split drops trailing empty strings, so a type of just "|" gives
        // length 0 and types stays unset, as it also does for a null or empty type.
        if (!TextUtils.isEmpty(tHotSpot.type)) {
            final String[] tContent = tHotSpot.type.split("\\|");
            if (tContent.length > 0) {
                final RealmList<String> list = new RealmList<>();
                Collections.addAll(list, tContent);
                hotSpot.setTypes(list);
            }
        }
        return hotSpot;
    }
}
