/*
 * Routes schema setup, object creation, copying, inserting and JSON import for nineteen model
 * classes to the static methods of each class's matching proxy type. Methods that receive a Class
 * first call checkClass. Methods that receive an object work out the class themselves, taking the
 * superclass when the object is a RealmObjectProxy. Either way an if/else chain, written in the
 * same class order throughout, picks the branch; when none matches, the method throws what
 * getMissingProxyClassException returns. The only state held is the unmodifiable MODEL_CLASSES set
 * built once in the static initializer, while newInstance fills and clears the context from
 * BaseRealm.objectContext around each proxy construction.
 */
package io.realm;

import android.util.JsonReader;

import com.zenletor.db.Assets;
import com.zenletor.db.AudioVideoAsset;
import com.zenletor.db.Cast;
import com.zenletor.db.Content;
import com.zenletor.db.ContentList;
import com.zenletor.db.Dealer;
import com.zenletor.db.DrmDownload;
import com.zenletor.db.Entity;
import com.zenletor.db.Genre;
import com.zenletor.db.HotSpot;
import com.zenletor.db.ImageAsset;
import com.zenletor.db.Industry;
import com.zenletor.db.P2PCast;
import com.zenletor.db.ProfileImage;
import com.zenletor.db.RealmRatings;
import com.zenletor.db.Season;
import com.zenletor.db.Series;
import com.zenletor.db.StoreInfo;
import com.zenletor.db.Timestamp;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class keeps no instance fields, so its methods work only from their arguments and the static
 * MODEL_CLASSES set. A new model class needs an entry in MODEL_CLASSES, in
 * getExpectedObjectSchemaInfoMap and in each dispatch chain below. Without them, calls for that
 * class end in the exception from getMissingProxyClassException.
 */
@RealmModule
class IrokoModuleMediator extends RealmProxyMediator {

    /**
     * Set of the nineteen model classes this mediator handles. It is the only value
     * getModelClasses returns, so it has to list exactly the classes that have a branch in the
     * dispatch chains.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // HashSet's backing HashMap rounds the initial capacity of 19 up to a table of 32 slots.
        // At the default 0.75 load factor that table resizes only past 24 entries, so all nineteen
        // adds fit without rehashing.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(19);
        // The order of these adds has no effect on the set, since a HashSet keeps no order, so
        // code iterating MODEL_CLASSES cannot rely on seeing ProfileImage first.
        modelClasses.add(ProfileImage.class);
        modelClasses.add(Assets.class);
        modelClasses.add(ContentList.class);
        modelClasses.add(Timestamp.class);
        modelClasses.add(Series.class);
        modelClasses.add(RealmRatings.class);
        modelClasses.add(HotSpot.class);
        modelClasses.add(Cast.class);
        modelClasses.add(Genre.class);
        modelClasses.add(DrmDownload.class);
        modelClasses.add(P2PCast.class);
        modelClasses.add(AudioVideoAsset.class);
        modelClasses.add(ImageAsset.class);
        modelClasses.add(Dealer.class);
        modelClasses.add(Entity.class);
        modelClasses.add(StoreInfo.class);
        modelClasses.add(Industry.class);
        modelClasses.add(Season.class);
        modelClasses.add(Content.class);
        // The unmodifiable view makes add, remove or clear on the returned set throw
        // UnsupportedOperationException. The local modelClasses reference ends with this block, so
        // the view is the only path left to the set and no caller can change the registered
        // classes.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Returns the schema each model class is expected to have, keyed by model class. Each value
     * comes from the static getExpectedObjectSchemaInfo of that class's proxy, and this method
     * adds nothing of its own.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new map is built on every call rather than kept in a field, so a caller may change the
        // returned map without affecting later calls. As with the set above, capacity 19 gives a
        // 32-slot table that holds all nineteen entries without resizing.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(19);
        // Each key must be the same Class object listed in MODEL_CLASSES, because lookups in a
        // HashMap keyed by Class match only that exact class.
        infoMap.put(ProfileImage.class, com_zenletor_db_ProfileImageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Assets.class, com_zenletor_db_AssetsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ContentList.class, com_zenletor_db_ContentListRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Timestamp.class, com_zenletor_db_TimestampRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Series.class, com_zenletor_db_SeriesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RealmRatings.class, com_zenletor_db_RealmRatingsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(HotSpot.class, com_zenletor_db_HotSpotRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Cast.class, com_zenletor_db_CastRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Genre.class, com_zenletor_db_GenreRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DrmDownload.class, com_zenletor_db_DrmDownloadRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(P2PCast.class, com_zenletor_db_P2PCastRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AudioVideoAsset.class, com_zenletor_db_AudioVideoAssetRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ImageAsset.class, com_zenletor_db_ImageAssetRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Dealer.class, com_zenletor_db_DealerRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Entity.class, com_zenletor_db_EntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(StoreInfo.class, com_zenletor_db_StoreInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Industry.class, com_zenletor_db_IndustryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Season.class, com_zenletor_db_SeasonRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Content.class, com_zenletor_db_ContentRealmProxy.getExpectedObjectSchemaInfo());
        // Every put above uses a distinct key, so the returned map holds exactly nineteen entries,
        // one per model class.
        return infoMap;
    }

    /**
     * Builds the column lookup for one model class against the given schema by delegating to that
     * class's proxy. copyOrUpdate casts the column info it reads from the realm schema to each
     * proxy's own nested ColumnInfo subtype, so the object a proxy returns here has to be of that
     * subtype.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The check runs before any branch is tried, so a class that checkClass rejects never
        // reaches the chain or its final else.
        checkClass(clazz);

        // Class.equals matches only the exact class, so a subclass of ProfileImage, including its
        // proxy type, takes none of these branches and falls through to the final else.
        if (clazz.equals(ProfileImage.class)) {
            // Every branch passes the same schemaInfo on untouched; picking the proxy is the only
            // work this method does.
            return com_zenletor_db_ProfileImageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Assets.class)) {
            return com_zenletor_db_AssetsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ContentList.class)) {
            return com_zenletor_db_ContentListRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Timestamp.class)) {
            return com_zenletor_db_TimestampRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Series.class)) {
            return com_zenletor_db_SeriesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmRatings.class)) {
            return com_zenletor_db_RealmRatingsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HotSpot.class)) {
            return com_zenletor_db_HotSpotRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Cast.class)) {
            return com_zenletor_db_CastRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Genre.class)) {
            return com_zenletor_db_GenreRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DrmDownload.class)) {
            return com_zenletor_db_DrmDownloadRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(P2PCast.class)) {
            return com_zenletor_db_P2PCastRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AudioVideoAsset.class)) {
            return com_zenletor_db_AudioVideoAssetRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ImageAsset.class)) {
            return com_zenletor_db_ImageAssetRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Dealer.class)) {
            return com_zenletor_db_DealerRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Entity.class)) {
            return com_zenletor_db_EntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(StoreInfo.class)) {
            return com_zenletor_db_StoreInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Industry.class)) {
            return com_zenletor_db_IndustryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Season.class)) {
            return com_zenletor_db_SeasonRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Content.class)) {
            // Content is the last of the nineteen branches in each chain. A new model class needs
            // its own branch ahead of the final else in this and every other chain.
            return com_zenletor_db_ContentRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached only for a class outside the nineteen. The method throws the exception built
            // by getMissingProxyClassException, so it never returns null.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a short name for a model class. Each literal equals the simple name of the class it
     * is matched against, so ProfileImage.class yields "ProfileImage" and Content.class yields
     * "Content".
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(ProfileImage.class)) {
            // The names are written as literals instead of being read with getSimpleName. Renaming
            // a model class therefore leaves its old literal here until this chain is edited to
            // match.
            return "ProfileImage";
        } else if (clazz.equals(Assets.class)) {
            return "Assets";
        } else if (clazz.equals(ContentList.class)) {
            return "ContentList";
        } else if (clazz.equals(Timestamp.class)) {
            return "Timestamp";
        } else if (clazz.equals(Series.class)) {
            return "Series";
        } else if (clazz.equals(RealmRatings.class)) {
            return "RealmRatings";
        } else if (clazz.equals(HotSpot.class)) {
            return "HotSpot";
        } else if (clazz.equals(Cast.class)) {
            return "Cast";
        } else if (clazz.equals(Genre.class)) {
            return "Genre";
        } else if (clazz.equals(DrmDownload.class)) {
            return "DrmDownload";
        } else if (clazz.equals(P2PCast.class)) {
            return "P2PCast";
        } else if (clazz.equals(AudioVideoAsset.class)) {
            return "AudioVideoAsset";
        } else if (clazz.equals(ImageAsset.class)) {
            return "ImageAsset";
        } else if (clazz.equals(Dealer.class)) {
            return "Dealer";
        } else if (clazz.equals(Entity.class)) {
            return "Entity";
        } else if (clazz.equals(StoreInfo.class)) {
            return "StoreInfo";
        } else if (clazz.equals(Industry.class)) {
            return "Industry";
        } else if (clazz.equals(Season.class)) {
            return "Season";
        } else if (clazz.equals(Content.class)) {
            return "Content";
        } else {
            // A class with no branch ends here, and the thrown exception is built from that
            // rejected class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates the proxy object for one model class from a realm, a row and column info. The proxy
     * constructors take no arguments, so the values set on the shared context just before
     * construction are the only per-row data available while a constructor runs.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched once into a local, so the same instance is both filled in the try
        // and cleared in the finally block.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here. A value of another type
            // throws ClassCastException inside the try, so the finally block still clears the
            // context. set runs before any branch constructs a proxy, so each constructor runs
            // with this call's realm, row, column info, default-value flag and excluded field list
            // in place.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass runs after the context is set, so a rejected class still goes through the
            // finally block and leaves the context cleared.
            checkClass(clazz);

            if (clazz.equals(ProfileImage.class)) {
                // clazz.cast succeeds only because each proxy type is a subclass of its model
                // class. This is also why the object-based methods below take getSuperclass of a
                // RealmObjectProxy to find its model class.
                return clazz.cast(new com_zenletor_db_ProfileImageRealmProxy());
            } else if (clazz.equals(Assets.class)) {
                return clazz.cast(new com_zenletor_db_AssetsRealmProxy());
            } else if (clazz.equals(ContentList.class)) {
                return clazz.cast(new com_zenletor_db_ContentListRealmProxy());
            } else if (clazz.equals(Timestamp.class)) {
                return clazz.cast(new com_zenletor_db_TimestampRealmProxy());
            } else if (clazz.equals(Series.class)) {
                return clazz.cast(new com_zenletor_db_SeriesRealmProxy());
            } else if (clazz.equals(RealmRatings.class)) {
                return clazz.cast(new com_zenletor_db_RealmRatingsRealmProxy());
            } else if (clazz.equals(HotSpot.class)) {
                return clazz.cast(new com_zenletor_db_HotSpotRealmProxy());
            } else if (clazz.equals(Cast.class)) {
                return clazz.cast(new com_zenletor_db_CastRealmProxy());
            } else if (clazz.equals(Genre.class)) {
                return clazz.cast(new com_zenletor_db_GenreRealmProxy());
            } else if (clazz.equals(DrmDownload.class)) {
                return clazz.cast(new com_zenletor_db_DrmDownloadRealmProxy());
            } else if (clazz.equals(P2PCast.class)) {
                return clazz.cast(new com_zenletor_db_P2PCastRealmProxy());
            } else if (clazz.equals(AudioVideoAsset.class)) {
                return clazz.cast(new com_zenletor_db_AudioVideoAssetRealmProxy());
            } else if (clazz.equals(ImageAsset.class)) {
                return clazz.cast(new com_zenletor_db_ImageAssetRealmProxy());
            } else if (clazz.equals(Dealer.class)) {
                return clazz.cast(new com_zenletor_db_DealerRealmProxy());
            } else if (clazz.equals(Entity.class)) {
                return clazz.cast(new com_zenletor_db_EntityRealmProxy());
            } else if (clazz.equals(StoreInfo.class)) {
                return clazz.cast(new com_zenletor_db_StoreInfoRealmProxy());
            } else if (clazz.equals(Industry.class)) {
                return clazz.cast(new com_zenletor_db_IndustryRealmProxy());
            } else if (clazz.equals(Season.class)) {
                return clazz.cast(new com_zenletor_db_SeasonRealmProxy());
            } else if (clazz.equals(Content.class)) {
                return clazz.cast(new com_zenletor_db_ContentRealmProxy());
            } else {
                // The throw is inside the try, so the context set above is cleared even when no
                // proxy exists for the class.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // The finally block runs on every exit, whether by return or by an exception from the
            // cast, checkClass, a constructor or the final else. As a result, this call's row and
            // column info never stay in the context for the next construction.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set itself rather than a copy, so every call yields the same
     * instance.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Resolves the model class of obj and passes obj, with the realm's column info for that class,
     * to the proxy's static copyOrUpdate. update, cache and flags are passed through unchanged,
     * and the proxy's result is cast back to the caller's type.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // Example: an object returned by newInstance for Genre is a GenreRealmProxy whose
        // superclass is Genre, and an object made with new Genre() has class Genre itself, so both
        // reach the Genre branch. There is no checkClass call here; only the chain's final else
        // rejects unknown classes.
        if (clazz.equals(ProfileImage.class)) {
            // The column info is fetched from realm.getSchema() on each call and cast to the
            // proxy's nested ProfileImageColumnInfo. If the schema held another ColumnInfo type
            // for this class, the cast would throw ClassCastException before the proxy is called.
            return clazz.cast(com_zenletor_db_ProfileImageRealmProxy.copyOrUpdate(realm, (com_zenletor_db_ProfileImageRealmProxy.ProfileImageColumnInfo) realm.getSchema().getColumnInfo(ProfileImage.class), (ProfileImage) obj, update, cache, flags));
        } else if (clazz.equals(Assets.class)) {
            return clazz.cast(com_zenletor_db_AssetsRealmProxy.copyOrUpdate(realm, (com_zenletor_db_AssetsRealmProxy.AssetsColumnInfo) realm.getSchema().getColumnInfo(Assets.class), (Assets) obj, update, cache, flags));
        } else if (clazz.equals(ContentList.class)) {
            return clazz.cast(com_zenletor_db_ContentListRealmProxy.copyOrUpdate(realm, (com_zenletor_db_ContentListRealmProxy.ContentListColumnInfo) realm.getSchema().getColumnInfo(ContentList.class), (ContentList) obj, update, cache, flags));
        } else if (clazz.equals(Timestamp.class)) {
            return clazz.cast(com_zenletor_db_TimestampRealmProxy.copyOrUpdate(realm, (com_zenletor_db_TimestampRealmProxy.TimestampColumnInfo) realm.getSchema().getColumnInfo(Timestamp.class), (Timestamp) obj, update, cache, flags));
        } else if (clazz.equals(Series.class)) {
            return clazz.cast(com_zenletor_db_SeriesRealmProxy.copyOrUpdate(realm, (com_zenletor_db_SeriesRealmProxy.SeriesColumnInfo) realm.getSchema().getColumnInfo(Series.class), (Series) obj, update, cache, flags));
        } else if (clazz.equals(RealmRatings.class)) {
            return clazz.cast(com_zenletor_db_RealmRatingsRealmProxy.copyOrUpdate(realm, (com_zenletor_db_RealmRatingsRealmProxy.RealmRatingsColumnInfo) realm.getSchema().getColumnInfo(RealmRatings.class), (RealmRatings) obj, update, cache, flags));
        } else if (clazz.equals(HotSpot.class)) {
            return clazz.cast(com_zenletor_db_HotSpotRealmProxy.copyOrUpdate(realm, (com_zenletor_db_HotSpotRealmProxy.HotSpotColumnInfo) realm.getSchema().getColumnInfo(HotSpot.class), (HotSpot) obj, update, cache, flags));
        } else if (clazz.equals(Cast.class)) {
            return clazz.cast(com_zenletor_db_CastRealmProxy.copyOrUpdate(realm, (com_zenletor_db_CastRealmProxy.CastColumnInfo) realm.getSchema().getColumnInfo(Cast.class), (Cast) obj, update, cache, flags));
        } else if (clazz.equals(Genre.class)) {
            return clazz.cast(com_zenletor_db_GenreRealmProxy.copyOrUpdate(realm, (com_zenletor_db_GenreRealmProxy.GenreColumnInfo) realm.getSchema().getColumnInfo(Genre.class), (Genre) obj, update, cache, flags));
        } else if (clazz.equals(DrmDownload.class)) {
            return clazz.cast(com_zenletor_db_DrmDownloadRealmProxy.copyOrUpdate(realm, (com_zenletor_db_DrmDownloadRealmProxy.DrmDownloadColumnInfo) realm.getSchema().getColumnInfo(DrmDownload.class), (DrmDownload) obj, update, cache, flags));
        } else if (clazz.equals(P2PCast.class)) {
            return clazz.cast(com_zenletor_db_P2PCastRealmProxy.copyOrUpdate(realm, (com_zenletor_db_P2PCastRealmProxy.P2PCastColumnInfo) realm.getSchema().getColumnInfo(P2PCast.class), (P2PCast) obj, update, cache, flags));
        } else if (clazz.equals(AudioVideoAsset.class)) {
            return clazz.cast(com_zenletor_db_AudioVideoAssetRealmProxy.copyOrUpdate(realm, (com_zenletor_db_AudioVideoAssetRealmProxy.AudioVideoAssetColumnInfo) realm.getSchema().getColumnInfo(AudioVideoAsset.class), (AudioVideoAsset) obj, update, cache, flags));
        } else if (clazz.equals(ImageAsset.class)) {
            return clazz.cast(com_zenletor_db_ImageAssetRealmProxy.copyOrUpdate(realm, (com_zenletor_db_ImageAssetRealmProxy.ImageAssetColumnInfo) realm.getSchema().getColumnInfo(ImageAsset.class), (ImageAsset) obj, update, cache, flags));
        } else if (clazz.equals(Dealer.class)) {
            return clazz.cast(com_zenletor_db_DealerRealmProxy.copyOrUpdate(realm, (com_zenletor_db_DealerRealmProxy.DealerColumnInfo) realm.getSchema().getColumnInfo(Dealer.class), (Dealer) obj, update, cache, flags));
        } else if (clazz.equals(Entity.class)) {
            return clazz.cast(com_zenletor_db_EntityRealmProxy.copyOrUpdate(realm, (com_zenletor_db_EntityRealmProxy.EntityColumnInfo) realm.getSchema().getColumnInfo(Entity.class), (Entity) obj, update, cache, flags));
        } else if (clazz.equals(StoreInfo.class)) {
            return clazz.cast(com_zenletor_db_StoreInfoRealmProxy.copyOrUpdate(realm, (com_zenletor_db_StoreInfoRealmProxy.StoreInfoColumnInfo) realm.getSchema().getColumnInfo(StoreInfo.class), (StoreInfo) obj, update, cache, flags));
        } else if (clazz.equals(Industry.class)) {
            return clazz.cast(com_zenletor_db_IndustryRealmProxy.copyOrUpdate(realm, (com_zenletor_db_IndustryRealmProxy.IndustryColumnInfo) realm.getSchema().getColumnInfo(Industry.class), (Industry) obj, update, cache, flags));
        } else if (clazz.equals(Season.class)) {
            return clazz.cast(com_zenletor_db_SeasonRealmProxy.copyOrUpdate(realm, (com_zenletor_db_SeasonRealmProxy.SeasonColumnInfo) realm.getSchema().getColumnInfo(Season.class), (Season) obj, update, cache, flags));
        } else if (clazz.equals(Content.class)) {
            return clazz.cast(com_zenletor_db_ContentRealmProxy.copyOrUpdate(realm, (com_zenletor_db_ContentRealmProxy.ContentColumnInfo) realm.getSchema().getColumnInfo(Content.class), (Content) obj, update, cache, flags));
        } else {
            // Also reached for a subclass of a model class that is not a RealmObjectProxy.
            // getClass then returns that subclass, and no equals test matches it.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object by handing it, with the caller's cache, to its proxy's static insert.
     * Nothing is returned, and the cache map is passed through as is, so the caller decides
     * whether several calls share it.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

        // Class resolution matches copyOrUpdate: a RealmObjectProxy gives its superclass, any
        // other object its own class. A null object is not an instance of RealmObjectProxy, so the
        // call to getClass throws NullPointerException before any branch.
        if (clazz.equals(ProfileImage.class)) {
            // The cast cannot fail, since object is either a ProfileImage or a proxy subclass of
            // it, the only two ways clazz can equal ProfileImage.class.
            com_zenletor_db_ProfileImageRealmProxy.insert(realm, (ProfileImage) object, cache);
        } else if (clazz.equals(Assets.class)) {
            com_zenletor_db_AssetsRealmProxy.insert(realm, (Assets) object, cache);
        } else if (clazz.equals(ContentList.class)) {
            com_zenletor_db_ContentListRealmProxy.insert(realm, (ContentList) object, cache);
        } else if (clazz.equals(Timestamp.class)) {
            com_zenletor_db_TimestampRealmProxy.insert(realm, (Timestamp) object, cache);
        } else if (clazz.equals(Series.class)) {
            com_zenletor_db_SeriesRealmProxy.insert(realm, (Series) object, cache);
        } else if (clazz.equals(RealmRatings.class)) {
            com_zenletor_db_RealmRatingsRealmProxy.insert(realm, (RealmRatings) object, cache);
        } else if (clazz.equals(HotSpot.class)) {
            com_zenletor_db_HotSpotRealmProxy.insert(realm, (HotSpot) object, cache);
        } else if (clazz.equals(Cast.class)) {
            com_zenletor_db_CastRealmProxy.insert(realm, (Cast) object, cache);
        } else if (clazz.equals(Genre.class)) {
            com_zenletor_db_GenreRealmProxy.insert(realm, (Genre) object, cache);
        } else if (clazz.equals(DrmDownload.class)) {
            com_zenletor_db_DrmDownloadRealmProxy.insert(realm, (DrmDownload) object, cache);
        } else if (clazz.equals(P2PCast.class)) {
            com_zenletor_db_P2PCastRealmProxy.insert(realm, (P2PCast) object, cache);
        } else if (clazz.equals(AudioVideoAsset.class)) {
            com_zenletor_db_AudioVideoAssetRealmProxy.insert(realm, (AudioVideoAsset) object, cache);
        } else if (clazz.equals(ImageAsset.class)) {
            com_zenletor_db_ImageAssetRealmProxy.insert(realm, (ImageAsset) object, cache);
        } else if (clazz.equals(Dealer.class)) {
            com_zenletor_db_DealerRealmProxy.insert(realm, (Dealer) object, cache);
        } else if (clazz.equals(Entity.class)) {
            com_zenletor_db_EntityRealmProxy.insert(realm, (Entity) object, cache);
        } else if (clazz.equals(StoreInfo.class)) {
            com_zenletor_db_StoreInfoRealmProxy.insert(realm, (StoreInfo) object, cache);
        } else if (clazz.equals(Industry.class)) {
            com_zenletor_db_IndustryRealmProxy.insert(realm, (Industry) object, cache);
        } else if (clazz.equals(Season.class)) {
            com_zenletor_db_SeasonRealmProxy.insert(realm, (Season) object, cache);
        } else if (clazz.equals(Content.class)) {
            com_zenletor_db_ContentRealmProxy.insert(realm, (Content) object, cache);
        } else {
            // An unknown class throws before any proxy call, so nothing is inserted and the
            // caller's cache is left as it was.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection using one cache map created here. Entries the proxies add to it
     * while inserting the first element stay visible while the rest are inserted, and the map is
     * dropped when the method returns.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is shared between the single-object call for the first element and the bulk
        // call for the rest. Its position is what tells the bulk call where to start.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache starts with capacity objects.size(), which HashMap rounds up to a power of
        // two; for example, 10 elements give a 16-slot table. For an empty collection the map is
        // created but never used.
        Map<RealmModel,Long> cache = new HashMap<RealmModel,Long>(objects.size());
        // An empty collection skips everything below, so the method returns without touching the
        // realm or looking at any class.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // The first element alone fixes the proxy for the whole collection. For a list of
            // three Genre objects, the first goes through GenreRealmProxy.insert(realm, object,
            // cache) and the other two through GenreRealmProxy.insert(realm, iterator, cache)
            // below.
            if (clazz.equals(ProfileImage.class)) {
                com_zenletor_db_ProfileImageRealmProxy.insert(realm, (ProfileImage) object, cache);
            } else if (clazz.equals(Assets.class)) {
                com_zenletor_db_AssetsRealmProxy.insert(realm, (Assets) object, cache);
            } else if (clazz.equals(ContentList.class)) {
                com_zenletor_db_ContentListRealmProxy.insert(realm, (ContentList) object, cache);
            } else if (clazz.equals(Timestamp.class)) {
                com_zenletor_db_TimestampRealmProxy.insert(realm, (Timestamp) object, cache);
            } else if (clazz.equals(Series.class)) {
                com_zenletor_db_SeriesRealmProxy.insert(realm, (Series) object, cache);
            } else if (clazz.equals(RealmRatings.class)) {
                com_zenletor_db_RealmRatingsRealmProxy.insert(realm, (RealmRatings) object, cache);
            } else if (clazz.equals(HotSpot.class)) {
                com_zenletor_db_HotSpotRealmProxy.insert(realm, (HotSpot) object, cache);
            } else if (clazz.equals(Cast.class)) {
                com_zenletor_db_CastRealmProxy.insert(realm, (Cast) object, cache);
            } else if (clazz.equals(Genre.class)) {
                com_zenletor_db_GenreRealmProxy.insert(realm, (Genre) object, cache);
            } else if (clazz.equals(DrmDownload.class)) {
                com_zenletor_db_DrmDownloadRealmProxy.insert(realm, (DrmDownload) object, cache);
            } else if (clazz.equals(P2PCast.class)) {
                com_zenletor_db_P2PCastRealmProxy.insert(realm, (P2PCast) object, cache);
            } else if (clazz.equals(AudioVideoAsset.class)) {
                com_zenletor_db_AudioVideoAssetRealmProxy.insert(realm, (AudioVideoAsset) object, cache);
            } else if (clazz.equals(ImageAsset.class)) {
                com_zenletor_db_ImageAssetRealmProxy.insert(realm, (ImageAsset) object, cache);
            } else if (clazz.equals(Dealer.class)) {
                com_zenletor_db_DealerRealmProxy.insert(realm, (Dealer) object, cache);
            } else if (clazz.equals(Entity.class)) {
                com_zenletor_db_EntityRealmProxy.insert(realm, (Entity) object, cache);
            } else if (clazz.equals(StoreInfo.class)) {
                com_zenletor_db_StoreInfoRealmProxy.insert(realm, (StoreInfo) object, cache);
            } else if (clazz.equals(Industry.class)) {
                com_zenletor_db_IndustryRealmProxy.insert(realm, (Industry) object, cache);
            } else if (clazz.equals(Season.class)) {
                com_zenletor_db_SeasonRealmProxy.insert(realm, (Season) object, cache);
            } else if (clazz.equals(Content.class)) {
                com_zenletor_db_ContentRealmProxy.insert(realm, (Content) object, cache);
            } else {
                // When the first element's class is unknown, the method throws before the iterator
                // is advanced again, so no later element is inserted.
                throw getMissingProxyClassException(clazz);
            }
            // In a single-element collection hasNext is false here, so the bulk proxy call is
            // skipped and the work is exactly one single-object insert.
            if (iterator.hasNext()) {
                // This chain tests the same clazz again, now choosing the proxy's iterator-taking
                // insert. That insert receives the iterator already past the first element,
                // together with the same cache.
                if (clazz.equals(ProfileImage.class)) {
                    // The iterator's element type is the wildcard ? extends RealmModel, so the
                    // proxy receives the remaining elements without any cast made here.
                    com_zenletor_db_ProfileImageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Assets.class)) {
                    com_zenletor_db_AssetsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ContentList.class)) {
                    com_zenletor_db_ContentListRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Timestamp.class)) {
                    com_zenletor_db_TimestampRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Series.class)) {
                    com_zenletor_db_SeriesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmRatings.class)) {
                    com_zenletor_db_RealmRatingsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(HotSpot.class)) {
                    com_zenletor_db_HotSpotRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Cast.class)) {
                    com_zenletor_db_CastRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Genre.class)) {
                    com_zenletor_db_GenreRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DrmDownload.class)) {
                    com_zenletor_db_DrmDownloadRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(P2PCast.class)) {
                    com_zenletor_db_P2PCastRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AudioVideoAsset.class)) {
                    com_zenletor_db_AudioVideoAssetRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ImageAsset.class)) {
                    com_zenletor_db_ImageAssetRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Dealer.class)) {
                    com_zenletor_db_DealerRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Entity.class)) {
                    com_zenletor_db_EntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(StoreInfo.class)) {
                    com_zenletor_db_StoreInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Industry.class)) {
                    com_zenletor_db_IndustryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Season.class)) {
                    com_zenletor_db_SeasonRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Content.class)) {
                    com_zenletor_db_ContentRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Single-object form of insertOrUpdate. It resolves the model class exactly as insert does and
     * hands the object and the caller's cache to the proxy's static insertOrUpdate, returning
     * nothing.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel,Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (obj instanceof RealmObjectProxy) ? (Class<RealmModel>) obj.getClass().getSuperclass() : (Class<RealmModel>) obj.getClass();

        // Only the proxy method name differs from the insert chain; branch order and casts are the
        // same. A change to one of these chains needs the same change in the other.
        if (clazz.equals(ProfileImage.class)) {
            com_zenletor_db_ProfileImageRealmProxy.insertOrUpdate(realm, (ProfileImage) obj, cache);
        } else if (clazz.equals(Assets.class)) {
            com_zenletor_db_AssetsRealmProxy.insertOrUpdate(realm, (Assets) obj, cache);
        } else if (clazz.equals(ContentList.class)) {
            com_zenletor_db_ContentListRealmProxy.insertOrUpdate(realm, (ContentList) obj, cache);
        } else if (clazz.equals(Timestamp.class)) {
            com_zenletor_db_TimestampRealmProxy.insertOrUpdate(realm, (Timestamp) obj, cache);
        } else if (clazz.equals(Series.class)) {
            com_zenletor_db_SeriesRealmProxy.insertOrUpdate(realm, (Series) obj, cache);
        } else if (clazz.equals(RealmRatings.class)) {
            com_zenletor_db_RealmRatingsRealmProxy.insertOrUpdate(realm, (RealmRatings) obj, cache);
        } else if (clazz.equals(HotSpot.class)) {
            com_zenletor_db_HotSpotRealmProxy.insertOrUpdate(realm, (HotSpot) obj, cache);
        } else if (clazz.equals(Cast.class)) {
            com_zenletor_db_CastRealmProxy.insertOrUpdate(realm, (Cast) obj, cache);
        } else if (clazz.equals(Genre.class)) {
            com_zenletor_db_GenreRealmProxy.insertOrUpdate(realm, (Genre) obj, cache);
        } else if (clazz.equals(DrmDownload.class)) {
            com_zenletor_db_DrmDownloadRealmProxy.insertOrUpdate(realm, (DrmDownload) obj, cache);
        } else if (clazz.equals(P2PCast.class)) {
            com_zenletor_db_P2PCastRealmProxy.insertOrUpdate(realm, (P2PCast) obj, cache);
        } else if (clazz.equals(AudioVideoAsset.class)) {
            com_zenletor_db_AudioVideoAssetRealmProxy.insertOrUpdate(realm, (AudioVideoAsset) obj, cache);
        } else if (clazz.equals(ImageAsset.class)) {
            com_zenletor_db_ImageAssetRealmProxy.insertOrUpdate(realm, (ImageAsset) obj, cache);
        } else if (clazz.equals(Dealer.class)) {
            com_zenletor_db_DealerRealmProxy.insertOrUpdate(realm, (Dealer) obj, cache);
        } else if (clazz.equals(Entity.class)) {
            com_zenletor_db_EntityRealmProxy.insertOrUpdate(realm, (Entity) obj, cache);
        } else if (clazz.equals(StoreInfo.class)) {
            com_zenletor_db_StoreInfoRealmProxy.insertOrUpdate(realm, (StoreInfo) obj, cache);
        } else if (clazz.equals(Industry.class)) {
            com_zenletor_db_IndustryRealmProxy.insertOrUpdate(realm, (Industry) obj, cache);
        } else if (clazz.equals(Season.class)) {
            com_zenletor_db_SeasonRealmProxy.insertOrUpdate(realm, (Season) obj, cache);
        } else if (clazz.equals(Content.class)) {
            com_zenletor_db_ContentRealmProxy.insertOrUpdate(realm, (Content) obj, cache);
        } else {
            // An unknown class throws without calling any proxy, so the cache passed in stays
            // unchanged.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate, built like the collection insert: one new cache, the
     * first element sent on its own, the rest handed over as one iterator.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // As in the collection insert, this cache lives only for the length of this call. Two
        // separate insertOrUpdate calls on overlapping collections share nothing through it.
        Map<RealmModel,Long> cache = new HashMap<RealmModel,Long>(objects.size());
        // An empty collection ends the method here, with no proxy call and no class check.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // The class of the first element decides the proxy for every later element. For
            // example, when the first element is a Season, all remaining elements go to
            // SeasonRealmProxy.insertOrUpdate along with the iterator.
            if (clazz.equals(ProfileImage.class)) {
                // The cast holds for the same reason as in the single-object insert: only a
                // ProfileImage or its proxy subclass can resolve to ProfileImage.class.
                com_zenletor_db_ProfileImageRealmProxy.insertOrUpdate(realm, (ProfileImage) object, cache);
            } else if (clazz.equals(Assets.class)) {
                com_zenletor_db_AssetsRealmProxy.insertOrUpdate(realm, (Assets) object, cache);
            } else if (clazz.equals(ContentList.class)) {
                com_zenletor_db_ContentListRealmProxy.insertOrUpdate(realm, (ContentList) object, cache);
            } else if (clazz.equals(Timestamp.class)) {
                com_zenletor_db_TimestampRealmProxy.insertOrUpdate(realm, (Timestamp) object, cache);
            } else if (clazz.equals(Series.class)) {
                com_zenletor_db_SeriesRealmProxy.insertOrUpdate(realm, (Series) object, cache);
            } else if (clazz.equals(RealmRatings.class)) {
                com_zenletor_db_RealmRatingsRealmProxy.insertOrUpdate(realm, (RealmRatings) object, cache);
            } else if (clazz.equals(HotSpot.class)) {
                com_zenletor_db_HotSpotRealmProxy.insertOrUpdate(realm, (HotSpot) object, cache);
            } else if (clazz.equals(Cast.class)) {
                com_zenletor_db_CastRealmProxy.insertOrUpdate(realm, (Cast) object, cache);
            } else if (clazz.equals(Genre.class)) {
                com_zenletor_db_GenreRealmProxy.insertOrUpdate(realm, (Genre) object, cache);
            } else if (clazz.equals(DrmDownload.class)) {
                com_zenletor_db_DrmDownloadRealmProxy.insertOrUpdate(realm, (DrmDownload) object, cache);
            } else if (clazz.equals(P2PCast.class)) {
                com_zenletor_db_P2PCastRealmProxy.insertOrUpdate(realm, (P2PCast) object, cache);
            } else if (clazz.equals(AudioVideoAsset.class)) {
                com_zenletor_db_AudioVideoAssetRealmProxy.insertOrUpdate(realm, (AudioVideoAsset) object, cache);
            } else if (clazz.equals(ImageAsset.class)) {
                com_zenletor_db_ImageAssetRealmProxy.insertOrUpdate(realm, (ImageAsset) object, cache);
            } else if (clazz.equals(Dealer.class)) {
                com_zenletor_db_DealerRealmProxy.insertOrUpdate(realm, (Dealer) object, cache);
            } else if (clazz.equals(Entity.class)) {
                com_zenletor_db_EntityRealmProxy.insertOrUpdate(realm, (Entity) object, cache);
            } else if (clazz.equals(StoreInfo.class)) {
                com_zenletor_db_StoreInfoRealmProxy.insertOrUpdate(realm, (StoreInfo) object, cache);
            } else if (clazz.equals(Industry.class)) {
                com_zenletor_db_IndustryRealmProxy.insertOrUpdate(realm, (Industry) object, cache);
            } else if (clazz.equals(Season.class)) {
                com_zenletor_db_SeasonRealmProxy.insertOrUpdate(realm, (Season) object, cache);
            } else if (clazz.equals(Content.class)) {
                com_zenletor_db_ContentRealmProxy.insertOrUpdate(realm, (Content) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // This point is reached only after the first element has been processed without an
            // exception, so a failure on that element stops the method before the others are
            // looked at.
            if (iterator.hasNext()) {
                if (clazz.equals(ProfileImage.class)) {
                    // The proxy continues from the iterator's current position, the second
                    // element, and shares the cache the first call has already used.
                    com_zenletor_db_ProfileImageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Assets.class)) {
                    com_zenletor_db_AssetsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ContentList.class)) {
                    com_zenletor_db_ContentListRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Timestamp.class)) {
                    com_zenletor_db_TimestampRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Series.class)) {
                    com_zenletor_db_SeriesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmRatings.class)) {
                    com_zenletor_db_RealmRatingsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(HotSpot.class)) {
                    com_zenletor_db_HotSpotRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Cast.class)) {
                    com_zenletor_db_CastRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Genre.class)) {
                    com_zenletor_db_GenreRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DrmDownload.class)) {
                    com_zenletor_db_DrmDownloadRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(P2PCast.class)) {
                    com_zenletor_db_P2PCastRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AudioVideoAsset.class)) {
                    com_zenletor_db_AudioVideoAssetRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ImageAsset.class)) {
                    com_zenletor_db_ImageAssetRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Dealer.class)) {
                    com_zenletor_db_DealerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Entity.class)) {
                    com_zenletor_db_EntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(StoreInfo.class)) {
                    com_zenletor_db_StoreInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Industry.class)) {
                    com_zenletor_db_IndustryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Season.class)) {
                    com_zenletor_db_SeasonRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Content.class)) {
                    com_zenletor_db_ContentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds or updates an object of the requested class from a JSONObject by passing the realm,
     * the JSON and the update flag to the proxy. A JSONException from the proxy reaches the caller
     * unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Here the class comes from the caller rather than from an object, so checkClass examines
        // it before the chain runs.
        checkClass(clazz);

        if (clazz.equals(ProfileImage.class)) {
            // clazz.cast converts the proxy's return value to the requested type. A non-null
            // result of another class would throw ClassCastException, while a null result passes
            // through as null.
            return clazz.cast(com_zenletor_db_ProfileImageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Assets.class)) {
            return clazz.cast(com_zenletor_db_AssetsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ContentList.class)) {
            return clazz.cast(com_zenletor_db_ContentListRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Timestamp.class)) {
            return clazz.cast(com_zenletor_db_TimestampRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Series.class)) {
            return clazz.cast(com_zenletor_db_SeriesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmRatings.class)) {
            return clazz.cast(com_zenletor_db_RealmRatingsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HotSpot.class)) {
            return clazz.cast(com_zenletor_db_HotSpotRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Cast.class)) {
            return clazz.cast(com_zenletor_db_CastRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Genre.class)) {
            return clazz.cast(com_zenletor_db_GenreRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DrmDownload.class)) {
            return clazz.cast(com_zenletor_db_DrmDownloadRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(P2PCast.class)) {
            return clazz.cast(com_zenletor_db_P2PCastRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AudioVideoAsset.class)) {
            return clazz.cast(com_zenletor_db_AudioVideoAssetRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ImageAsset.class)) {
            return clazz.cast(com_zenletor_db_ImageAssetRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Dealer.class)) {
            return clazz.cast(com_zenletor_db_DealerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Entity.class)) {
            return clazz.cast(com_zenletor_db_EntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(StoreInfo.class)) {
            return clazz.cast(com_zenletor_db_StoreInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Industry.class)) {
            return clazz.cast(com_zenletor_db_IndustryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Season.class)) {
            return clazz.cast(com_zenletor_db_SeasonRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Content.class)) {
            return clazz.cast(com_zenletor_db_ContentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // A class outside the nineteen throws before any proxy is called, so nothing in the
            // JSONObject has been read.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object of the requested class from an android.util.JsonReader by delegating to the
     * proxy's createUsingJsonStream. An IOException raised while reading reaches the caller
     * unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // checkClass does not take the reader, so a rejected class leaves the stream where the
        // caller left it.
        checkClass(clazz);

        if (clazz.equals(ProfileImage.class)) {
            // The proxy receives the caller's own reader, so any tokens it reads are consumed from
            // the caller's stream, and the caller continues from wherever the proxy stopped.
            return clazz.cast(com_zenletor_db_ProfileImageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Assets.class)) {
            return clazz.cast(com_zenletor_db_AssetsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ContentList.class)) {
            return clazz.cast(com_zenletor_db_ContentListRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Timestamp.class)) {
            return clazz.cast(com_zenletor_db_TimestampRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Series.class)) {
            return clazz.cast(com_zenletor_db_SeriesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmRatings.class)) {
            return clazz.cast(com_zenletor_db_RealmRatingsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HotSpot.class)) {
            return clazz.cast(com_zenletor_db_HotSpotRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Cast.class)) {
            return clazz.cast(com_zenletor_db_CastRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Genre.class)) {
            return clazz.cast(com_zenletor_db_GenreRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DrmDownload.class)) {
            return clazz.cast(com_zenletor_db_DrmDownloadRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(P2PCast.class)) {
            return clazz.cast(com_zenletor_db_P2PCastRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AudioVideoAsset.class)) {
            return clazz.cast(com_zenletor_db_AudioVideoAssetRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ImageAsset.class)) {
            return clazz.cast(com_zenletor_db_ImageAssetRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Dealer.class)) {
            return clazz.cast(com_zenletor_db_DealerRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Entity.class)) {
            return clazz.cast(com_zenletor_db_EntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(StoreInfo.class)) {
            return clazz.cast(com_zenletor_db_StoreInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Industry.class)) {
            return clazz.cast(com_zenletor_db_IndustryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Season.class)) {
            return clazz.cast(com_zenletor_db_SeasonRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Content.class)) {
            return clazz.cast(com_zenletor_db_ContentRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // With an unknown class the exception is thrown before any token is read from the
            // reader.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Passes the object to its proxy's createDetachedCopy, along with maxDepth, a starting depth
     * of 0 and the caller's cache, and returns the result cast to the object's type.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // getSuperclass is applied without an instanceof RealmObjectProxy test, so the argument is
        // expected to be a proxy instance. For an object returned by newInstance for Cast the
        // superclass is Cast; an object whose superclass is none of the nineteen model classes
        // ends at the final else.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(ProfileImage.class)) {
            // The second argument is fixed at 0 in every branch, while maxDepth and cache pass
            // from the caller unchanged.
            return clazz.cast(com_zenletor_db_ProfileImageRealmProxy.createDetachedCopy((ProfileImage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Assets.class)) {
            return clazz.cast(com_zenletor_db_AssetsRealmProxy.createDetachedCopy((Assets) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ContentList.class)) {
            return clazz.cast(com_zenletor_db_ContentListRealmProxy.createDetachedCopy((ContentList) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Timestamp.class)) {
            return clazz.cast(com_zenletor_db_TimestampRealmProxy.createDetachedCopy((Timestamp) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Series.class)) {
            return clazz.cast(com_zenletor_db_SeriesRealmProxy.createDetachedCopy((Series) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmRatings.class)) {
            return clazz.cast(com_zenletor_db_RealmRatingsRealmProxy.createDetachedCopy((RealmRatings) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HotSpot.class)) {
            return clazz.cast(com_zenletor_db_HotSpotRealmProxy.createDetachedCopy((HotSpot) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Cast.class)) {
            return clazz.cast(com_zenletor_db_CastRealmProxy.createDetachedCopy((Cast) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Genre.class)) {
            return clazz.cast(com_zenletor_db_GenreRealmProxy.createDetachedCopy((Genre) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DrmDownload.class)) {
            return clazz.cast(com_zenletor_db_DrmDownloadRealmProxy.createDetachedCopy((DrmDownload) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(P2PCast.class)) {
            return clazz.cast(com_zenletor_db_P2PCastRealmProxy.createDetachedCopy((P2PCast) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AudioVideoAsset.class)) {
            return clazz.cast(com_zenletor_db_AudioVideoAssetRealmProxy.createDetachedCopy((AudioVideoAsset) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ImageAsset.class)) {
            return clazz.cast(com_zenletor_db_ImageAssetRealmProxy.createDetachedCopy((ImageAsset) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Dealer.class)) {
            return clazz.cast(com_zenletor_db_DealerRealmProxy.createDetachedCopy((Dealer) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Entity.class)) {
            return clazz.cast(com_zenletor_db_EntityRealmProxy.createDetachedCopy((Entity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StoreInfo.class)) {
            return clazz.cast(com_zenletor_db_StoreInfoRealmProxy.createDetachedCopy((StoreInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Industry.class)) {
            return clazz.cast(com_zenletor_db_IndustryRealmProxy.createDetachedCopy((Industry) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Season.class)) {
            return clazz.cast(com_zenletor_db_SeasonRealmProxy.createDetachedCopy((Season) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Content.class)) {
            return clazz.cast(com_zenletor_db_ContentRealmProxy.createDetachedCopy((Content) realmObject, 0, maxDepth, cache));
        } else {
            // Only an object whose superclass is outside the nineteen model classes reaches this
            // throw.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns true on every call; the result depends on no model class, realm or argument.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
