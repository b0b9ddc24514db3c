/*
 * Assets for a content list: only a landscape cover image.
 */
package com.zenletor.entity.content;

public class TListAssets {
    public TImageAssetInfo coverImageLandscape;
}
