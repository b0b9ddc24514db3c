/*
 * Drives the app details screen. On attach it reports analytics and shows device make, model and
 * OS release, the current location, the value of DrmManager.getLicenseServerUrl, a storage usage
 * breakdown and the download state. Storage usage is computed on the injected I/O scheduler
 * through an RxJava chain and delivered on the main scheduler as a pair of StorageGraphBar arrays,
 * one per external volume. Location and storage subscriptions are each held in a Disposable field,
 * so a new run replaces the old one and onActivityDestroyed disposes both. Deleting all downloads
 * shows a progress dialog and recomputes usage when the download manager calls back.
 */
package com.zenletor.logic.presenters;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.analytics.EventProperties;
import com.zenletor.core.StorageHelper;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.core.ui.storage.StorageView;
import com.zenletor.core.ui.storage.StoragePresenter;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.downloader.DownloadCallback;
import com.zenletor.drm.DrmManager;
import com.zenletor.entity.Location;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.logic.R;
import com.tonyodev.storagegrapher.Storage;
import com.tonyodev.storagegrapher.StorageGraphBar;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppDetailsPresenter extends BasePresenter<StorageView>
    implements StoragePresenter {
  private final LocationSource locationProvider;
  private final DrmManager deviceInfo;
  private final Application application;
  private final ContentDownloadManager downloadManager;
  private final StorageHelper storageCalculator;
  private final Scheduler ioScheduler;
  private final Scheduler mainScheduler;
  /**
   * Subscription to location changes started by onStorageClear; it is kept so that a repeated call
   * or the activity's destruction can dispose it.
   */
  private Disposable locationDisposable;
  /**
   * Subscription for the storage computation started by loadStorageUsage; it is replaced on each
   * reload and disposed on destroy.
   */
  private Disposable storageDisposable;
  private final AnalyticsTracker analytics;

  public AppDetailsPresenter(AnalyticsTracker analyticsTracker, LocationSource locationProvider,
      DrmManager deviceInfo, Application application, ContentDownloadManager downloadManager,
      StorageHelper storageCalculator, Scheduler ioScheduler, Scheduler mainScheduler) {
    this.analytics = analyticsTracker;
    this.locationProvider = locationProvider;
    this.deviceInfo = deviceInfo;
    this.application = application;
    this.downloadManager = downloadManager;
    this.storageCalculator = storageCalculator;
    this.ioScheduler = ioScheduler;
    this.mainScheduler = mainScheduler;
  }

  /**
   * Order matters: super.attachView must set adapter first, because showDeviceInfo and showDeviceName
   * use it without a null check.
   */
  @Override public void attachView(StorageView adapter, Bundle arguments) {
    super.attachView(adapter, arguments);
    analytics.trackEvent("screens.show", "view", new EventProperties()
        .put("name", "app_details"));
    analytics.trackScreenView("AppInfo");
    showDeviceInfo();
    // Passing null makes updateLocation fall back to the provider's current country code and city
    // instead of a location event.
    updateLocation(null);
    showDeviceName();
    loadStorageUsage();
    observeDownloads();
  }

  public void observeDownloads() {
    downloadManager.getDownloads(new DownloadCallback<List<ContentDownload>>() {
      @Override
      public void call(List<ContentDownload> data) {
        updateDownloadButtons(data);
      }
    });
  }

  /**
   * A non-empty list calls adapter.refreshStorage and an empty one calls adapter.exportStorage.
   * Nothing happens when no view is attached, and data must be a list, since size() is called on
   * it.
   */
  private void updateDownloadButtons(List<ContentDownload> data) {
    if (adapter != null) {
      if (data.size() > 0) {
        adapter.refreshStorage();
      } else {
        adapter.exportStorage();
      }
    }
  }

  /**
   * Two sources feed the same view call. A null argument reads getCountryCode and getCity from
   * locationProvider, while a Location event supplies its iso and country fields.
   */
  private void updateLocation(Location location) {
    if (adapter != null) {
      if (location == null) {
        String iso = locationProvider.getCountryCode();
        String country = locationProvider.getCity();
        adapter.showStorageFile(iso, country);
      } else {
        adapter.showStorageFile(location.iso, location.country);
      }
    }
  }

  @Override public void onStorageClear() {
    // Disposing any earlier subscription first keeps only one location stream updating the view
    // when this is called more than once.
    if (locationDisposable != null && !locationDisposable.isDisposed()) {
      locationDisposable.dispose();
    }
    // Location work subscribes on Schedulers.io() and delivers on the Android main thread rather
    // than on the injected schedulers; errors are only logged.
    locationDisposable = locationProvider.observeLocationChanges()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(location -> updateLocation(location), AppLog::warn);
  }

  private void showDeviceName() {
    String drmName = deviceInfo.getLicenseServerUrl();
    adapter.showStorageError(drmName);
  }

  private void showDeviceInfo() {
    String deviceName = Build.MANUFACTURER;
    if (!TextUtils.isEmpty(deviceName)) {
      // Capitalises only the first character, so "samsung" becomes "Samsung". The isEmpty check
      // keeps substring from running on a null or empty value.
      deviceName = deviceName.substring(0, 1).toUpperCase() + deviceName.substring(1);
    }
    adapter.showStorageDetail(deviceName, Build.MODEL, Build.VERSION.RELEASE);
  }

  @Override
  public void onStorageLoad() {
    // The refresh runs even with no view attached; the view is cleared and given the new string
    // only when one is present.
    deviceInfo.refresh();
    if (adapter != null) {
      adapter.clearStorage();
      showDeviceName();
    }
  }

  private void loadStorageUsage() {
    // Cancelling a computation still in flight stops an older result from reaching the view after
    // a newer reload has started.
    if (storageDisposable != null && !storageDisposable.isDisposed()) {
      storageDisposable.dispose();
      storageDisposable = null;
    }
    // Observable.just(new Object()) serves only as a one-item trigger, so that computeStorageUsage
    // runs on ioScheduler. Its result is delivered on mainScheduler, and errors are logged.
    storageDisposable = Observable.just(new Object())
        .subscribeOn(ioScheduler)
        .map(o -> computeStorageUsage(o))
        .observeOn(mainScheduler)
        .subscribe(result -> setDataRepository(result), AppLog::warn);
  }

  /**
   * Reads up to two volumes from getExternalPaths. Index 0 fills internalUsage and index 1 fills
   * externalUsage, each with used, app and free bars. With no path both arrays stay null; with one
   * path only the second stays null.
   */
  private Pair computeStorageUsage(Object o) throws Exception {
    StorageGraphBar internalUsage[] = null;
    StorageGraphBar externalUsage[] = null;
    try {
      List<String> externalPaths = getExternalPaths();
      long totalInternalSpace;
      long freeInternalSpace;
      long usedInternalSpace;
      long appsInternalSpace;
      long totalExternalSpace;
      long freeExternalSpace;
      long usedExternalSpace;
      long appsExternalSpace;
      if (externalPaths.size() > 0) {
        internalUsage = new StorageGraphBar[3];
        File internalStorage = new File(externalPaths.get(0));
        totalInternalSpace = internalStorage.getTotalSpace();
        freeInternalSpace = internalStorage.getFreeSpace();
        appsInternalSpace = storageCalculator.getDirectorySize(internalStorage);
        // "Used" leaves out the app's own directory. For a 64 GB volume with 20 GB free and a 4 GB
        // app directory, used is 64 - 20 - 4 = 40 GB, so the bars carry 40, 4 and 20 GB against a
        // total of 64.
        usedInternalSpace = totalInternalSpace - freeInternalSpace - appsInternalSpace;

        internalUsage[0] = new StorageGraphBar(
            Storage.getStoragePercentage(usedInternalSpace, totalInternalSpace),
            ContextCompat.getColor(application, R.color.storage_used),
            application.getString(R.string.storage_used),
            Storage.getFormattedStorageAmount(application, usedInternalSpace));
        internalUsage[1] = new StorageGraphBar(
            Storage.getStoragePercentage(appsInternalSpace, totalInternalSpace),
            ContextCompat.getColor(application, R.color.storage_app),
            application.getString(R.string.storage_app),
            Storage.getFormattedStorageAmount(application, appsInternalSpace));
        internalUsage[2] = new StorageGraphBar(
            Storage.getStoragePercentage(freeInternalSpace, totalInternalSpace),
            ContextCompat.getColor(application, R.color.storage_free),
            application.getString(R.string.storage_free),
            Storage.getFormattedStorageAmount(application, freeInternalSpace));
      }
      if (externalPaths.size() > 1) {
        externalUsage = new StorageGraphBar[3];
        File externalStorage = new File(externalPaths.get(1));

        totalExternalSpace = externalStorage.getTotalSpace();
        freeExternalSpace = externalStorage.getFreeSpace();
        appsExternalSpace = storageCalculator.getDirectorySize(externalStorage);
        usedExternalSpace = totalExternalSpace - freeExternalSpace - appsExternalSpace;
        externalUsage[0] = new StorageGraphBar(
            Storage.getStoragePercentage(usedExternalSpace, totalExternalSpace),
            ContextCompat.getColor(application, R.color.storage_used),
            application.getString(R.string.storage_used),
            Storage.getFormattedStorageAmount(application, usedExternalSpace));
        externalUsage[1] = new StorageGraphBar(
            Storage.getStoragePercentage(appsExternalSpace, totalExternalSpace),
            ContextCompat.getColor(application, R.color.storage_app),
            application.getString(R.string.storage_app),
            Storage.getFormattedStorageAmount(application, appsExternalSpace));
        externalUsage[2] = new StorageGraphBar(
            Storage.getStoragePercentage(freeExternalSpace, totalExternalSpace),
            ContextCompat.getColor(application, R.color.storage_free),
            application.getString(R.string.storage_free),
            Storage.getFormattedStorageAmount(application, freeExternalSpace));
      }
    } catch (Exception e) {
      // Any exception is logged rather than rethrown, and the pair is still returned with whatever
      // arrays were assigned before the exception.
      AppLog.error(e);
    }
    return new Pair<>(internalUsage, externalUsage);
  }

  /**
   * A null array in the pair means that volume was not found. Both arrays are cast back from the
   * untyped Pair before they reach the view.
   */
  private void setDataRepository(Pair result) throws Exception {
    if (adapter != null && result != null) {
      adapter.showStorageUsage((StorageGraphBar[])result.getFirst(),
          (StorageGraphBar[])result.getSecond());
    }
  }

  private List<String> getExternalPaths() {
    List<String> paths = new ArrayList<>();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // getExternalFilesDirs lists the primary volume first and can hold null entries for volumes
      // that are not available. Nulls and directories that do not exist are skipped, so a later
      // volume can move up an index.
      for (File currentDirectory : application.getExternalFilesDirs(null)) {
        if (currentDirectory != null && currentDirectory.exists()) {
          paths.add(currentDirectory.getAbsolutePath());
        }
      }
    } else {
      // Before KitKat only the primary app directory is read, so the list has at most one entry
      // and no second set of bars is built.
      File currentDirectory = application.getExternalFilesDir(null);
      if (currentDirectory != null && currentDirectory.exists()) {
        paths.add(currentDirectory.getAbsolutePath());
      }
    }
    return paths;
  }

  @Override public void onStorageRefresh() {
    if (adapter != null) {
      // Puts the view into the same state used for an empty download list before deletion even
      // starts.
      adapter.exportStorage();
    }
    showProgressDialog(R.string.deleting_dialog);
    downloadManager.deleteAllDownloads(new DownloadCallback<List<ContentDownload>>() {
      @Override
      public void call(List<ContentDownload> data) {
        // data is not read. Once deletion calls back, the dialog closes and storage usage is
        // recomputed to show the freed space.
        onDownloadsLoaded(data);
      }
    });
  }

  private void onDownloadsLoaded(List<ContentDownload> data) {
    hideLoadingDialog();
    loadStorageUsage();
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Both subscriptions are disposed and set to null, so the not-null checks elsewhere skip them
    // afterwards.
    super.onActivityDestroyed(activity);
    if (locationDisposable != null && !locationDisposable.isDisposed()) {
      locationDisposable.dispose();
      locationDisposable = null;
    }
    if (storageDisposable != null && !storageDisposable.isDisposed()) {
      storageDisposable.dispose();
      storageDisposable = null;
    }
  }

  /**
   * This presenter's attachView reads no keys from its Bundle, so an empty one is returned.
   */
  public static Bundle createBundle() {
    return new Bundle();
  }
}
