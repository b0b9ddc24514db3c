// Stand-in for StorageGrapher (com.tonyodev.storagegrapher:storagegrapher:1.0): one bar of a storage
// graph: its share of the volume in percent, its color and its legend texts.
package com.tonyodev.storagegrapher;

public final class StorageGraphBar {

    private final float percentage;
    private final int color;
    private final String legendTitle;
    private final String legendSubtitle;

    public StorageGraphBar(float percentage, int color, String legendTitle, String legendSubtitle) {
        this.percentage = percentage;
        this.color = color;
        this.legendTitle = legendTitle;
        this.legendSubtitle = legendSubtitle;
    }

    public float getPercentage() {
        return percentage;
    }

    public int getColor() {
        return color;
    }

    public String getLegendTitle() {
        return legendTitle;
    }

    public String getLegendSubtitle() {
        return legendSubtitle;
    }
}
