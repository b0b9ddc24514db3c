// Stand-in for Google Play services Cast framework (com.google.android.gms:play-services-cast-framework):
// the media notification's actions, its compact-view action indices and the activity it opens.
package com.google.android.gms.cast.framework.media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NotificationOptions {
    private final List<String> actions;
    private final int[] compatActionIndices;
    private final String targetActivityClassName;

    NotificationOptions(List<String> actions, int[] compatActionIndices, String targetActivityClassName) {
        this.actions = actions;
        this.compatActionIndices = compatActionIndices;
        this.targetActivityClassName = targetActivityClassName;
    }

    public List<String> getActions() {
        return actions;
    }

    public int[] getCompatActionIndices() {
        return Arrays.copyOf(compatActionIndices, compatActionIndices.length);
    }

    public String getTargetActivityClassName() {
        return targetActivityClassName;
    }

    public static final class Builder {
        private static final List<String> DEFAULT_ACTIONS = Collections.unmodifiableList(Arrays.asList(
                "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                "com.google.android.gms.cast.framework.action.STOP_CASTING"));

        private List<String> actions = DEFAULT_ACTIONS;
        private int[] compatActionIndices = {0, 1};
        private String targetActivityClassName;

        public Builder() {
        }

        /**
         * At most five actions and three compact indices, each index inside the action list;
         * anything else throws IllegalArgumentException.
         */
        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            if (actions == null || compatActionIndices == null) {
                throw new NullPointerException("actions and compatActionIndices must not be null");
            }
            if (actions.size() > 5) {
                throw new IllegalArgumentException("Invalid number of actions: " + actions.size());
            }
            if (compatActionIndices.length > 3) {
                throw new IllegalArgumentException("Invalid number of compat actions: " + compatActionIndices.length);
            }
            for (int index : compatActionIndices) {
                if (index < 0 || index >= actions.size()) {
                    throw new IllegalArgumentException("Index " + index + " in compatActionIndices out of range: [0, "
                            + (actions.size() - 1) + "]");
                }
            }
            this.actions = Collections.unmodifiableList(new ArrayList<>(actions));
            this.compatActionIndices = Arrays.copyOf(compatActionIndices, compatActionIndices.length);
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            this.targetActivityClassName = className;
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(actions, compatActionIndices, targetActivityClassName);
        }
    }
}
