package com.zenletor.core.database;

import com.zenletor.core.logging.AppLog;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

/**
 * Realm calls this when the stored schema version is below the configured one; each block upgrades
 * one step and then advances oldVersion, so a device several versions behind runs every later
 * block in order.
 */
public class DatabaseMigration implements RealmMigration {

	@Override
	public void migrate(DynamicRealm dynamicRealm, long oldVersion, long newVersion) {

		// DynamicRealm exposes an editable schema
		RealmSchema schema = dynamicRealm.getSchema();

		AppLog.debug("Migrating from realm version " + oldVersion + " to " + newVersion);

		// DrmDownload is assumed to exist here, because getFieldNames is called on it without a
		// null check.
		RealmObjectSchema downloadSchema = schema.get("DrmDownload");

		for (String f : downloadSchema.getFieldNames()) {
			AppLog.debugf("old DownloadRealm field", "Found Field in downloadSchema " + f);
		}

		// Every addition below is guarded by hasField or contains, so running this block over a
		// schema that already has some of these fields leaves them as they are.
		if (oldVersion < 4) {


			//Get Realm class
			RealmObjectSchema contentSchema = schema.get("Content");
			RealmObjectSchema contentPartSchema = schema.get("ContentPart");


			//Add new fields
			if (contentSchema != null && !contentSchema.hasField("lastModified")) {
				contentSchema.addField("lastModified", Date.class);
			}
			// Entity must be created before ContentList, because ContentList's entities list
			// refers to the Entity schema.
			if (!schema.contains("Entity")) {
				schema.create("Entity")
				.addField("order", int.class)
				.addField("entityId", long.class)
				.addField("listId", long.class);
			}
			// coverImageLandscape links to ImageAsset, which must already exist in the schema for
			// the link to be added.
			if (!schema.contains("ContentList") && schema.contains("ImageAsset")) {
				schema.create("ContentList")
				.addField("id", long.class, FieldAttribute.PRIMARY_KEY)
				.addField("title", String.class)
				.addField("listType", String.class)
				.addField("lastModified", Date.class)
				.addRealmListField("entities", schema.get("Entity"))
				.addRealmObjectField("coverImageLandscape", schema.get("ImageAsset"));
			}
			if (!schema.contains("StoreInfo")) {
				schema.create("StoreInfo")
				.addField("address", String.class)
				.addField("name", String.class)
				.addField("latitude", Double.class)
				.addField("longitude", Double.class)
				.addField("country", String.class)
				.addField("countryCode", String.class)
				.addField("town", String.class)
				.addField("hours", String.class)
				.addField("active", Boolean.class);
			}

			// Add New DrmDownload Fields
			downloadSchema = schema.get("DrmDownload");
			if (!downloadSchema.hasField("url")) {
				downloadSchema.addField("url", String.class);
			}

			if (!downloadSchema.hasField("filePath")) {
				downloadSchema.addField("filePath", String.class);
			}

			if (!downloadSchema.hasField("quality")) {
				downloadSchema.addField("quality", String.class);
			}

			if (!downloadSchema.hasField("licenseTimeStamp")) {
				downloadSchema.addField("licenseTimeStamp", long.class);
			}

			if (!downloadSchema.hasField("licenseTimeStamp")) {
				downloadSchema.addField("licenseTimeStamp", long.class);
			}

			if (!downloadSchema.hasField("lastPosition")) {
				downloadSchema.addField("lastPosition", long.class);
			}



			// The dash link needs the AudioVideoAsset schema to be present.
			if (contentPartSchema != null && !contentPartSchema.hasField("dash")) {
				contentPartSchema.addRealmObjectField("dash", schema.get("AudioVideoAsset"));
			}


			oldVersion = 4;

		}

		// Added fields fileVersion and packagerInfo
		if (oldVersion < 5) {

			// Re-fetched because schema objects may have been created or changed in earlier steps.
			downloadSchema = schema.get("DrmDownload");
			  if(downloadSchema != null) {

				if(!downloadSchema.hasField("fileVersion"))
					downloadSchema.addField("fileVersion", String.class);
			}
			if(downloadSchema != null) {
				if(!downloadSchema.hasField("packagerInfo"))
					downloadSchema.addField("packagerInfo", String.class);
			}

			oldVersion = 5;

		}

		// Removing partId drops its stored values for every DrmDownload row.
		if (oldVersion < 6) {

			downloadSchema = schema.get("DrmDownload");
			  if(downloadSchema != null) {
				if(downloadSchema.hasField("partId"))
					downloadSchema.removeField("partId");
			}

		}

		// Logs the resulting field list so the result can be compared with the list logged before
		// migrating.
		downloadSchema = schema.get("DrmDownload");

		for (String f : downloadSchema.getFieldNames()) {
			AppLog.debugf("new DownloadRealm field", "Found Field in downloadSchema " + f);
		}

	}
}
