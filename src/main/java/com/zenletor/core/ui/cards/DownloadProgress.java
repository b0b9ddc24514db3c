/*
 * Public mutable progress count, total and name, plus a selected index that starts at 0.
 */
package com.zenletor.core.ui.cards;

public class DownloadProgress {
   public int progress;
   public int total;
   public String name;
   public int selectedIndex = 0;
}
