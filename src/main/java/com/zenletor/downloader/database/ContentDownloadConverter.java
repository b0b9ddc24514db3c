package com.zenletor.downloader.database;

import com.zenletor.entity.download.ContentStats;
import com.zenletor.entity.download.DownloadStats;
import com.zenletor.entity.download.FileStats;
import com.zenletor.entity.download.MetaStats;
import com.zenletor.entity.download.PlaybackStats;
import com.zenletor.entity.drm.DrmLicenseInfo;

import kotlin.jvm.internal.Intrinsics;

/**
 * Converts the stored download entities to and from their JSON form.
 */
public final class ContentDownloadConverter {

	/**
	 * Each method hands its entity to that entity's own companion serializer, so the JSON layout
	 * is defined by the entity class, not here. A value stored with one type's ToJson method must
	 * be read back with the same type's FromJson method.
	 */
	public final DownloadStats downloadStatsFromJson(String jsonString) {
		// A null column value is rejected here with an exception before the deserializer runs.
		// Every FromJson method below behaves the same way.
		Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
		return DownloadStats.Companion.deserialize(jsonString);
	}

	/**
	 * Null entities are rejected before serializing, so a null is never written out as JSON. The
	 * same holds for every ToJson method below.
	 */
	public final String downloadStatsToJson(DownloadStats downloadStats) {
		Intrinsics.checkParameterIsNotNull(downloadStats, "downloadStats");
		return DownloadStats.Companion.serialize(downloadStats);
	}

	public final DrmLicenseInfo drmLicenseInfoFromJson(String jsonString) {
		Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
		return DrmLicenseInfo.Companion.deserialize(jsonString);
	}

	public final String drmLicenseInfoToJson(DrmLicenseInfo drmLicenseInfo) {
		Intrinsics.checkParameterIsNotNull(drmLicenseInfo, "drmLicenseInfo");
		return DrmLicenseInfo.Companion.serialize(drmLicenseInfo);
	}

	public final ContentStats contentStatsFromJson(String jsonString) {
		Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
		return ContentStats.Companion.deserialize(jsonString);
	}

	public final String contentStatsToJson(ContentStats contentStats) {
		Intrinsics.checkParameterIsNotNull(contentStats, "contentStats");
		return ContentStats.Companion.serialize(contentStats);
	}

	public final FileStats fileStatsFromJson(String jsonString) {
		Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
		return FileStats.Companion.deserialize(jsonString);
	}

	public final String fileStatsToJson(FileStats fileStats) {
		Intrinsics.checkParameterIsNotNull(fileStats, "fileStats");
		return FileStats.Companion.serialize(fileStats);
	}

	public final PlaybackStats playbackStatsFromJson(String jsonString) {
		Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
		return PlaybackStats.Companion.deserialize(jsonString);
	}

	public final String playbackStatsToJson(PlaybackStats playbackStats) {
		Intrinsics.checkParameterIsNotNull(playbackStats, "playbackStats");
		return PlaybackStats.Companion.serialize(playbackStats);
	}

	public final MetaStats metaStatsFromJson(String jsonString) {
		Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
		return MetaStats.Companion.deserialize(jsonString);
	}

	public final String metaStatsToJson(MetaStats metaStats) {
		Intrinsics.checkParameterIsNotNull(metaStats, "metaStats");
		return MetaStats.Companion.serialize(metaStats);
	}
}
