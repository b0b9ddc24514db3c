package com.zenletor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tonyodev.storagegrapher.StorageGraphBar;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.storage.StoragePresenter;
import com.zenletor.core.ui.storage.StorageView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

/**
 * App details: the device, its location, the DRM licence server, storage usage of the internal
 * and external volumes, and a button that deletes all downloads (enabled while there are any).
 */
public class AppDetailsActivity extends BaseActivity<StorageView, StoragePresenter> implements StorageView {

    private TextView deviceTextView;
    private TextView locationTextView;
    private TextView licenseServerTextView;
    private LinearLayout storageContainer;
    private Button deleteDownloadsButton;

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_details);
        injector.inject(this);
        deviceTextView = findViewById(R.id.app_details_device_text_view);
        locationTextView = findViewById(R.id.app_details_location_text_view);
        licenseServerTextView = findViewById(R.id.app_details_license_server_text_view);
        storageContainer = findViewById(R.id.app_details_storage_container);
        deleteDownloadsButton = findViewById(R.id.app_details_delete_downloads_button);
        findViewById(R.id.app_details_location_button).setOnClickListener(view -> getHandlerOrThrow().onStorageClear());
        findViewById(R.id.app_details_license_server_button).setOnClickListener(view -> getHandlerOrThrow().onStorageLoad());
        deleteDownloadsButton.setOnClickListener(view -> {
            DialogData data = new DialogData(DialogData.Type.ALERT);
            data.setTitleResId(R.string.delete_title);
            data.setMessageResId(R.string.app_details_delete_downloads_message);
            data.setPositiveButtonResId(R.string.delete_yes);
            data.setNegativeButtonResId(R.string.cancel);
            data.setPositiveCallback(() -> getHandlerOrThrow().onStorageRefresh());
            showDialog(data);
        });
    }

    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }

    /**
     * The DRM licence server.
     */
    @Override
    public void showStorageError(String licenseServerUrl) {
        licenseServerTextView.setText(licenseServerUrl);
    }

    /**
     * One line per part of each volume: its legend, size and share.
     */
    @Override
    public void showStorageUsage(StorageGraphBar[] internalBars, StorageGraphBar[] externalBars) {
        storageContainer.removeAllViews();
        addStorageLines(internalBars);
        addStorageLines(externalBars);
    }

    private void addStorageLines(StorageGraphBar[] bars) {
        if (bars == null) {
            return;
        }
        for (StorageGraphBar bar : bars) {
            TextView line = (TextView) LayoutInflater.from(this).inflate(R.layout.item_app_details_storage, storageContainer, false);
            line.setText(getString(R.string.app_details_storage_line, bar.getLegendTitle(), bar.getLegendSubtitle(), Math.round(bar.getPercentage())));
            line.setTextColor(bar.getColor());
            storageContainer.addView(line);
        }
    }

    @Override
    public void showStorageDetail(String manufacturer, String model, String osVersion) {
        deviceTextView.setText(getString(R.string.app_details_device, manufacturer, model, osVersion));
    }

    /**
     * The location: country code and country or city.
     */
    @Override
    public void showStorageFile(String iso, String country) {
        locationTextView.setText(getString(R.string.app_details_location, iso, country));
    }

    /**
     * The licence server is being looked up again.
     */
    @Override
    public void clearStorage() {
        licenseServerTextView.setText(null);
    }

    /**
     * No downloads are left.
     */
    @Override
    public void exportStorage() {
        deleteDownloadsButton.setEnabled(false);
    }

    /**
     * There are downloads to delete.
     */
    @Override
    public void refreshStorage() {
        deleteDownloadsButton.setEnabled(true);
    }
}
