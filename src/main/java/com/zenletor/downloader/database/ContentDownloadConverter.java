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
	 * is defined by the entity class, not here. A value stored with one type's ToString method must
	 * be read back with the same type's to... method.
	 */
	public final DownloadStats toDownloadStats(String jsonString) {
		// A null column value is rejected here with an exception before the deserializer runs.
		// Every to... method below behaves the same way.
		Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
		return DownloadStats.Companion.deserialize(jsonString);
	}

	/**
	 * Null entities are rejected before serializing, so a null is never written out as JSON. The
	 * same holds for every ToString method below.
	 */
	public final String downloadStatsToString(DownloadStats downloadStats) {
		Intrinsics.checkParameterIsNotNull(downloadStats, "downloadStats");
		return DownloadStats.Companion.serialize(downloadStats);
	}

	public final DrmLicenseInfo toDrmLicenseInfo(String jsonString) {
		Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
		return DrmLicenseInfo.Companion.deserialize(jsonString);
	}

	public final String drmLicenseInfoToString(DrmLicenseInfo drmLicenseInfo) {
		Intrinsics.checkParameterIsNotNull(drmLicenseInfo, "drmLicenseInfo");
		return DrmLicenseInfo.Companion.serialize(drmLicenseInfo);
	}

	public final ContentStats toContentStats(String jsonString) {
		Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
		return ContentStats.Companion.deserialize(jsonString);
	}

	public final String contentStatsToString(ContentStats contentStats) {
		Intrinsics.checkParameterIsNotNull(contentStats, "contentStats");
		return ContentStats.Companion.serialize(contentStats);
	}

	public final FileStats toFileStats(String jsonString) {
		Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
		return FileStats.Companion.deserialize(jsonString);
	}

	public final String fileStatsToString(FileStats fileStats) {
		Intrinsics.checkParameterIsNotNull(fileStats, "fileStats");
		return FileStats.Companion.serialize(fileStats);
	}

	public final PlaybackStats toPlaybackStats(String jsonString) {
		Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
		return PlaybackStats.Companion.deserialize(jsonString);
	}

	public final String playbackStatsToString(PlaybackStats playbackStats) {
		Intrinsics.checkParameterIsNotNull(playbackStats, "playbackStats");
		return PlaybackStats.Companion.serialize(playbackStats);
	}

	public final MetaStats toMetaStats(String jsonString) {
		Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
		return MetaStats.Companion.deserialize(jsonString);
	}

	public final String metaStatsToString(MetaStats metaStats) {
		Intrinsics.checkParameterIsNotNull(metaStats, "metaStats");
		return MetaStats.Companion.serialize(metaStats);
	}
}
