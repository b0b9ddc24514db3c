package com.branovex.sdk.oma;

/**
 * Thrown by the OMA DRM library when the licence does not permit to decrypt a sample: the licence
 * has expired ("License Expired") or the device time is off ("DeviceTimeError: " and a detail).
 */
class InvalidPermissionsException extends RuntimeException {

    InvalidPermissionsException(String message) {
        super(message);
    }
}
