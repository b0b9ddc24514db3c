package com.branovex.android.player;

public interface PlaybackErrorHandler {
    enum RecoveryAction {
        Auto,
        Restart
    }

    class ErrorDecision {
        public RecoveryAction action;
        public String message;

        /**
         * Restart maps to the restart load-error kind; every other action, including Auto, uses
         * the message-only form.
         */
        public com.google.android.exoplayer2.source.MediaSource.LoadErrorHandler.LoadErrorInfo toLoadErrorInfo() {
            if (action == RecoveryAction.Restart) {
                return new com.google.android.exoplayer2.source.MediaSource.LoadErrorHandler.LoadErrorInfo(com.google.android.exoplayer2.source.MediaSource.LoadErrorHandler.Action.Restart, message);
            }
            return new com.google.android.exoplayer2.source.MediaSource.LoadErrorHandler.LoadErrorInfo(message);
        }
    }

    /**
     * Error handler
     *
     * @param url       the url of the request
     * @param exception the exception that caused the error
     * @return the decision on how to proceed
     */
    ErrorDecision handleError(String url, Exception exception);


    /**
     * Config hook that receives the content url together with the config.
     *
     * @param url    content url
     * @param config the original config
     * @return the config to use
     */
    PlayerConfig handleConfigRequest(String url, PlayerConfig config);
}
