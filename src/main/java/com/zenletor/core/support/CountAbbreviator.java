package com.zenletor.core.support;

import com.zenletor.core.Limits;

public class CountAbbreviator {

  /**
   * The cluster argument is not read; the value comes from Limits.
   */
  public static int clusterCount(com.google.android.gms.maps.model.c_2 cluster) {

      return Limits.instance.getRetryCount();

  }

  private static char[] SUFFIXES = {'K', 'M', 'B', 'T'};
}
