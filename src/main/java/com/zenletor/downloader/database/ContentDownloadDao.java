/*
 * Declares the persistence contract for ContentDownloadInfo records. ContentDownloadDaoImpl
 * implements it against SQLite, and ContentDownloadDatabase exposes it itself by forwarding every
 * call under a lock.
 */
package com.zenletor.downloader.database;

import java.util.List;

public interface ContentDownloadDao {

    long insert(ContentDownloadInfo contentDownloadInfo);

    List<Long> insertAll(List<ContentDownloadInfo> contentDownloadInfoList);

    void delete(ContentDownloadInfo contentDownloadInfo);

    void update(ContentDownloadInfo contentDownloadInfo);

    List<ContentDownloadInfo> getAll();

    ContentDownloadInfo getById(int id);

    ContentDownloadInfo getByContentId(long contentId);

    List<ContentDownloadInfo> getByGroup(int group);

    void deleteAll();
}
