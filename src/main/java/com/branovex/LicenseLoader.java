package com.branovex;

/**
 * Supplies the bytes of a licence.
 */
public interface LicenseLoader {

    byte[] getLicenseData() throws Exception;
}
