package com.branovex.android.network;

import java.io.IOException;

/**
 * Identifies a network exception.
 */
public class NetworkException extends IOException {

}
