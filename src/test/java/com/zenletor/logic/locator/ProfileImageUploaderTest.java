package com.zenletor.logic.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.zenletor.entity.UserProfile;
import com.zenletor.logic.di.ApiStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileImageUploaderTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void pickedImageIsScaledDownAndBecomesTheProfilePicture() throws Exception {
        api.signIn("ada@example.com", "lagos-2019");
        Bitmap photo = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        File picked = new File(api.application.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProfileImageUploader uploader = new ProfileImageUploader(api.profileApi,
                new Picasso.Builder(api.application).build());

        UserProfile profile = uploader.uploadProfileImage(Uri.fromFile(picked)).blockingFirst();

        assertEquals("Ada Obi", profile.name);
        assertTrue(profile.profilePic.startsWith(api.server.url()));
        try (InputStream in = new URL(profile.profilePic).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(512, uploaded.getWidth());
            assertEquals(384, uploaded.getHeight());
        }
    }
}
