package com.zenletor.activity;

import com.f.a.u;

public final class ProfileImageActivityInjector {
  public static void injectPicasso(ProfileImageActivity instance, u picasso) {
    instance.picasso = picasso;
  }
}
