package com.branovex.android.network;

/**
 * Hook that may rewrite a request before it is sent.
 */
public interface RequestModifier {

    /**
     * Called in order to allow Request modification.
     *
     * @param request The request that can be modified.
     * @return The modified request, or null to keep the previous request.
     */
    Request modify(Request request);

}
