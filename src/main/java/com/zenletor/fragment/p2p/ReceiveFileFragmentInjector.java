package com.zenletor.fragment.p2p;

import com.zenletor.util.HelpCallUtils;

public final class ReceiveFileFragmentInjector {
  public static void injectHelpCallUtils(ReceiveFileFragment instance, HelpCallUtils helpCallUtils) {
    instance.helpCallUtils = helpCallUtils;
  }
}
