package com.zenletor.core.support;

import com.google.android.gms.maps.model.Circle;
import com.zenletor.core.Limits;

public class CountAbbreviator {

  /**
   * The cluster argument is not read; the value comes from Limits.
   */
  public static int clusterCount(Circle cluster) {

      return Limits.instance.getRetryCount();

  }

  private static char[] SUFFIXES = {'K', 'M', 'B', 'T'};
}
