/*
 * Declares a single no-argument reset method for implementing classes to provide.
 */
package com.branovex.util;

public interface Resettable {

    void reset();
}
