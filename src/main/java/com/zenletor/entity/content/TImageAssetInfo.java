package com.zenletor.entity.content;

/**
 * An image asset (cover image of a content or list): the same shape as a cast photo.
 */
public class TImageAssetInfo extends TProfilePhoto {
}
