/*
 * Holds three constant string keys behind static getters, with a nested Companion that delegates
 * to them so callers can reach the same values in either style.
 */
package com.zenletor.logic.support;

public final class P2pKeys {
    public static final class Companion {
        private Companion() {
        }
        public final String getScreen() {
            return P2pKeys.getScreen();
        }

        public final String getSender() {
            return P2pKeys.getSender();
        }

        public final String getReceiver() {
            return P2pKeys.getReceiver();
        }

    }

    public static final String getScreen() {
        return P2pKeys.screenName;
    }

    public static final String getSender() {
        return P2pKeys.senderKey;
    }

    public static final String getReceiver() {
        return P2pKeys.receiverKey;
    }

    public final static Companion Companion = new Companion();
    private static final String firstLoginKey = "first_login";
    private static String screenName = "p2pscreen";

    static {
        P2pKeys.screenName = "p2pscreen";
        P2pKeys.senderKey = "sender";
        P2pKeys.receiverKey = "receiver";
    }

    /**
     * Static initialization runs in source order: the block above assigns these two fields first,
     * and these initializers then assign the same strings again, so the getters always see
     * "sender" and "receiver".
     */
    private static String senderKey = "sender";
    private static String receiverKey = "receiver";
}
