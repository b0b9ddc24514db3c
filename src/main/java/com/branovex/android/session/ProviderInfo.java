/*
 * Wraps a Bundle and identifies a provider only by the name stored under KEY_PROVIDER_NAME.
 */
package com.branovex.android.session;

import android.os.Bundle;

import com.google.android.exoplayer2.util.Util;

public class ProviderInfo {
    private Bundle bundle;

    public String getProviderName() {
        return bundle.getString("KEY_PROVIDER_NAME", "");
    }

    public Bundle getBundle() {
        return bundle;
    }

    public ProviderInfo(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Hash and equality read only the provider name, with a missing name treated as an empty
     * string. Two instances whose bundles differ in other keys therefore compare equal.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + getProviderName().hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProviderInfo that = (ProviderInfo) o;

        return Util.areEqual(getProviderName(), that.getProviderName());

    }
}
