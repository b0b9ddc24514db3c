/*
 * Country record with a static copy method that builds a new Country holding the same four field
 * values.
 */
package com.zenletor.entity;

public class Country {
    public String code;
    public String name;
    public String iso;
    public String isoThree;

    /**
     * A null original gives an empty Country with all four fields null, so callers never receive
     * null back.
     */
    public static Country copy(Country original) {
        Country result = new Country();
        if (original == null) {
            return result;
        }
        result.code = original.code;
        result.name = original.name;
        result.iso = original.iso;
        result.isoThree = original.isoThree;
        return result;
    }


}
