/*
 * Builds Intents for three screens: license verification for a content id, the subscription prompt
 * with an optional following Intent, and the cast player with a stream bundle. Each method uses
 * the Application when no context is given. In that case it adds 0x10000000, which is
 * Intent.FLAG_ACTIVITY_NEW_TASK, because an activity started from a non-Activity context needs a
 * new task.
 */
package com.zenletor.deeplink;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zenletor.activity.CastPlayerActivity;
import com.zenletor.activity.SubscriptionPromptActivity;
import com.zenletor.activity.VerifyLicenseActivity;
import com.zenletor.logic.presenters.IntentFactory;
import com.zenletor.logic.presenters.PlayerPresenter;

public final  class ApplicationIntentFactory implements IntentFactory {
  private final Application application;

  public ApplicationIntentFactory(Application application){

    super();
    this.application = application;
    return;
  }

  @Override
  public Intent createIntent(Context context, long contentId, Intent intentExtra){
    // A null context switches to the Application. The identity check below therefore also flags
    // the Intent when the caller passes the Application itself.
    if(context == null) { context = ((Context)this.application); }
    Intent intent = VerifyLicenseActivity.Companion.createIntent(context, contentId, intentExtra);
    if(context == ((Context)this.application)) { intent.addFlags(0x10000000); }
    return intent;
  }

  @Override
  public Intent createIntentFor(Context context, Intent nextIntent){
    Intent intent;
    if(context == null) { context = ((Context)this.application); }
    // Without a next Intent the prompt is built on its own; otherwise the next Intent is handed to
    // the prompt's factory.
    if(nextIntent == null) {
      intent = SubscriptionPromptActivity.Companion.createIntent(context);
    }
    else {
      intent = SubscriptionPromptActivity.Companion.createIntent(context, nextIntent);
    }
    if(context == ((Context)this.application)) { intent.addFlags(0x10000000); }
    return intent;
  }

  @Override
  public Intent createIntentWithFlags(Context context, long contentId, boolean firstFlag, boolean secondFlag, long position){
    if(context == null) { context = ((Context)this.application); }
    // The Intent is built here rather than through a companion factory, and its extras are added
    // after the flag.
    Intent intent = new Intent(context, CastPlayerActivity.class);
    if(context == ((Context)this.application)) { intent.addFlags(0x10000000); }
    // The extras come from createStreamBundle, which receives the id, both flags and the position
    // unchanged.
    intent.putExtras(PlayerPresenter.Companion.createStreamBundle(contentId, firstFlag, secondFlag, position));
    return intent;
  }
}
