// Stand-in for Google Play services Base (com.google.android.gms:play-services-base):
// names one API (location, credentials ...) that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    /** Options an API takes; the APIs used here take none. */
    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {
        }

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {
            }
        }
    }

    private final String name;

    /** Stand-in constructor: the real one takes the library's internal client builder and key. */
    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
