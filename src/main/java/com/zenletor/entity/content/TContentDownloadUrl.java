package com.zenletor.entity.content;

/**
 * The url a content asset is downloaded or streamed from.
 */
public class TContentDownloadUrl {
    public String url;
}
