/*
 * Renders ul and ol list items inside Html.fromHtml text by appending a tab and a bullet or a
 * running number to the output. The handler keeps state across calls: the last list tag seen and
 * whether the next li event is an opening one.
 */
package com.zenletor.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class ListTagHandler implements Html.TagHandler {
    boolean isFirstItem = true;
    String listType = null;
    int itemIndex = 1;

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {

        if (tag.equals("ul"))
            listType = "ul";
        else if (tag.equals("ol"))
            listType = "ol";
        if (tag.equals("li")) {

            // The opening flag is ignored; isFirstItem toggles on each li event, so only the first
            // of each open/close pair appends text. For an ol with two items, the first opening
            // appends "\n\t1. ", its close flips the flag back, and the second opening appends
            // "\n\t2. ".
            if (listType.equals("ul")) {
                if (isFirstItem) {
                    output.append("\n\t•");
                    isFirstItem = false;
                } else {
                    isFirstItem = true;
                }
            }

            else {
                if (isFirstItem) {
                    output.append("\n\t" + itemIndex + ". ");
                    isFirstItem = false;
                    itemIndex++;
                } else {
                    isFirstItem = true;
                }
            }

        }
    }
}
