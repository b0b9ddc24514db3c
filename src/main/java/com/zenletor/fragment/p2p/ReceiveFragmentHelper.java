/*
 * Lets outside code set the fragment's public helpCallUtils field.
 */
package com.zenletor.fragment.p2p;

import com.zenletor.util.HelpCallUtils;

public final class ReceiveFragmentHelper {
    public static void setHelpCallUtils(ReceiveFileFragment fragment,
                                        HelpCallUtils helpCallUtils) {
        fragment.helpCallUtils = helpCallUtils;
    }
}
