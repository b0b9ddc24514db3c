/*
 * Holds a ProviderRepository and a MainApi, both supplied once through the constructor and kept in
 * final fields.
 */
package com.zenletor.logic.locator;

import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.api.MainApi;

public class CastRepository {
    private final ProviderRepository source;
    private final MainApi session;

    public CastRepository(ProviderRepository source, MainApi session){
        this.source = source;
        this.session = session;
    }
}
