package com.branovex;

/**
 * Supplies license bytes held in memory, handing back the same array given to the constructor on
 * every call.
 */
public class ByteArrayLicenseLoader implements LicenseLoader {

    private final byte[] data;

    /**
     * Creates a new {@link ByteArrayLicenseLoader} using the platform default encoding of the given string.
     *
     * @param data string
     */
    public ByteArrayLicenseLoader(String data) {
        this(data.getBytes());
    }

    /**
     * The array is kept as given; changes the caller makes to it later show through
     * getLicenseData.
     */
    public ByteArrayLicenseLoader(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] getLicenseData() throws Exception {
        return data;
    }

}
