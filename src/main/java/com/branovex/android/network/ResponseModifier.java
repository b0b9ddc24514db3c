package com.branovex.android.network;

/**
 * Hook that may rewrite a received response.
 */
public interface ResponseModifier {

    /**
     * Called in order to allow Response modification.
     *
     * @param response The response that can be modified.
     * @return The modified response.
     */
    Response modify(Response response);

}
