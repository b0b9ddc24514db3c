package com.zenletor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zenletor.core.ui.storage.RefreshPresenter;
import com.zenletor.core.ui.storage.RefreshView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

/**
 * The profile picture: the user picks an image, which the presenter uploads; the uploaded
 * picture is then shown.
 */
public class ProfileImageActivity extends BasePresenterActivity<RefreshView, RefreshPresenter> implements RefreshView {

    private static final int PICK_IMAGE_REQUEST = 310;

    Picasso picasso;
    private ImageView imageView;

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_image);
        injector.inject(this);
        imageView = findViewById(R.id.profile_image_view);
        findViewById(R.id.profile_image_choose_button).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE_REQUEST);
        });
        showRefresh();
    }

    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            getHandlerOrThrow().onRefreshUri(data.getData());
        }
    }

    /**
     * Shows the user's current picture.
     */
    @Override
    public void showRefresh() {
        String imageUrl = getUserSession().getUser().imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            picasso.load(imageUrl).placeholder(R.drawable.profile_image_placeholder).into(imageView);
        }
    }
}
