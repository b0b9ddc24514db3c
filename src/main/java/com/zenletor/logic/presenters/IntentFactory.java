/*
 * Declares three ways to build an Intent from a Context: from a content id and a return Intent,
 * from a content id with reminder, TV-show and item-id values, or from only a return Intent.
 */
package com.zenletor.logic.presenters;

import android.content.Context;
import android.content.Intent;

public interface IntentFactory {
    Intent createIntent(Context context, long contentId, Intent returnIntent);

    Intent createIntentWithFlags(Context context, long contentId, boolean fromReminder, boolean tvShow, long itemId);

    Intent createIntentFor(Context activity, Intent returnIntent);
}
