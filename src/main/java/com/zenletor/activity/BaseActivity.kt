/*
 * Base for screens that pair an activity with an injected presenter. onCreate gets an injector
 * from a fragment, lets the subclass inject, then subscribes to the app event bus to show or hide
 * an offline banner. Each lifecycle callback is passed on to the presenter, and onStart
 * re-attaches the view with the current intent's extras before the start callback. setContentView
 * wraps every layout except CastPlayerActivity's in a shared base layout holding the banner and a
 * help view. showDialog turns a DialogData into an alert, error, progress dialog, toast or
 * snackbar, and first closes whatever dialog or snackbar is still tracked.
 */
package com.zenletor.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import androidx.core.content.ContextCompat
import com.crashlytics.android.Crashlytics
import com.google.android.material.snackbar.Snackbar
import com.zenletor.IrokoApplication
import com.zenletor.analytics.AnalyticsTracker
import com.zenletor.core.logging.AppLog
import com.zenletor.core.model.DialogData
import com.zenletor.core.ui.ActivityPresenter
import com.zenletor.core.ui.BaseView
import com.zenletor.core.ui.UserSession
import com.zenletor.core.ui.toast.Toaster
import com.zenletor.di.ScreenInjector
import com.zenletor.fragment.AppVersionFragment
import com.zenletor.logic.connectivity.NetworkInfoProvider
import com.zenletor.logic.event.EventBus
import com.zenletor.logic.event.InternetConnectivityEvent
import com.zenletor.logic.event.UserSettingChangeEvent
import com.zenletor.plus.R
import com.zenletor.widget.HelpView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import javax.inject.Inject

/**
 * A is the view type the presenter expects. The activity passes itself as A with an unchecked
 * cast, so the cast never fails here, and a subclass must itself implement A for the presenter's
 * calls on it to work.
 */
abstract class BaseActivity<A : BaseView, T : ActivityPresenter<A>> : AppCompatActivity(), BaseView {

    /**
     * Filled by the subclass's inject call in onCreate. Any read before that throws, because the
     * property is lateinit.
     */
    @Inject lateinit var handler: T
    @Inject lateinit var analyticsManager: AnalyticsTracker
    @Inject lateinit var userSession: UserSession
    @Inject lateinit var networkInfoProvider: NetworkInfoProvider
    @Inject lateinit var preferences: SharedPreferences

    /**
     * Set once in each onCreate from the component fragment, before inject runs. Only this class
     * can assign it.
     */
    lateinit var activityComponent: ScreenInjector
        private set

    /**
     * The presenter under the names some screens use for it.
     */
    val presenter: T
        get() = handler
    val basePresenter: T
        get() = handler

    /**
     * The only dialog showDialog tracks. Each new dialog replaces it, and dismissLoading closes it
     * and clears the reference.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Set only by the SNACKBAR branch of showDialog, so dismissLoading can close it.
     */
    var snackbar: Snackbar? = null
    /**
     * Copied from the launching intent in onCreate. onNewIntent does not update it.
     */
    var extras: Bundle? = null

    /**
     * Null until the wrapping branch of setContentView runs, and it stays null for
     * CastPlayerActivity. Every banner method uses safe calls, so in those cases they change
     * nothing.
     */
    private var offlineView: TextView? = null
    /**
     * Assigned only by the wrapping branch of setContentView. Reading it in a CastPlayerActivity,
     * or before setContentView, throws.
     */
    lateinit var helpView: HelpView
    private var eventSubscription: Disposable? = null

    /**
     * The order matters. The component must be attached and injected before anything reads
     * userSession, networkInfoProvider or handler. The presenter's created callback runs last,
     * once the subscription exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        extras = intent.extras
        attachActivityComponent()
        inject(activityComponent, savedInstanceState)
        // If the subclass has not called setContentView yet, offlineView is null and this call has
        // no effect.
        updateOfflineBanner(NetworkInfoProvider.isConnected())

        // Connectivity events show or hide the banner. A settings change re-checks the
        // offline-notification preference against the banner's visibility and the current
        // connection. An error is only logged, and under RxJava rules it ends the subscription, so
        // no later events arrive.
        eventSubscription = EventBus.instance.observe().subscribe(object: Consumer<EventBus.BaseEvent> {
            override fun accept(o: EventBus.BaseEvent) {

                if (o is InternetConnectivityEvent) {
                    updateOfflineBanner(o.isConnected)
                }
                else if (o is UserSettingChangeEvent ) {
                    // Example: notifications turned off while the banner is VISIBLE hides it.
                    // Notifications turned on while offline shows it, because
                    // shouldShowOfflineBanner passes when the banner is GONE.
                    if ( !userSession.user.isOfflineModeNotificationEnabled && offlineView?.visibility == View.VISIBLE ) {
                        hideOfflineBanner()
                    }
                    else if (userSession.user.isOfflineModeNotificationEnabled && !NetworkInfoProvider.isConnected()) {
                        showOfflineBanner()
                    }
                }

            }
        }, Consumer<Throwable> { AppLog.warn(it) })

        // tag the current screen by its class name
        Crashlytics.log(localClassName)

        AppLog.debug("Component id: " + activityComponent)

        // Reached only after inject, so an uninjected handler fails here at creation rather than
        // later.
        getHandlerOrThrow().onActivityCreated(this, savedInstanceState)
        analyticsManager.setActivity(this)
    }

    /**
     * CastPlayerActivity gets the plain layout with no banner or help view. Every other screen's
     * layout is nested inside activity_base_layout.
     */
    override fun setContentView(layoutResID: Int) {

        if (this is CastPlayerActivity) {
            super.setContentView(layoutResID)
        }
        else {
            // The content frame is passed only so the base layout's root gets proper layout
            // params. With attachToRoot false, the view is not added until super.setContentView.
            val parent = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
            val view = LayoutInflater.from(this).inflate(R.layout.activity_base_layout, parent, false)
            val baseLayout = view.findViewById<ViewGroup>(R.id.base_content_layout)
            // attachToRoot is true, so the screen's own views become children of
            // base_content_layout and sit beside the banner and the help view.
            LayoutInflater.from(this).inflate(layoutResID, baseLayout, true)

            super.setContentView(view)

            offlineView = view.findViewById(R.id.base_offline_view)
            helpView = view.findViewById(R.id.base_help_view)

            // Tapping the banner opens the offline dialog, which offers a retry.
            offlineView?.setOnClickListener( object : View.OnClickListener {

                override fun onClick(view: View) {
                    showOfflineDialog()
                }

            })
        }
    }

    /**
     * Retry hides the banner first, then asks networkInfoProvider to refresh. Close has no
     * callback and only dismisses the dialog.
     */
    protected fun showOfflineDialog() {
        showDialog(DialogData(DialogData.Type.ALERT).apply {
            titleResId = R.string.offline_mode_title
            messageResId = R.string.working_offline_message
            positiveButtonResId = R.string.retry
            negativeButtonResId = R.string.close
            positiveCallback = object : Runnable {
                override fun run() {
                    hideOfflineBanner()
                    networkInfoProvider.refresh()
                }
            }
        })
    }

    /**
     * The argument is the connection state: true (connected) hides the banner, false asks to show
     * it.
     */
    private fun updateOfflineBanner(visible: Boolean) {
       if (visible) {
           hideOfflineBanner()
       }
       else {
           showOfflineBanner()
       }
    }

    /**
     * Shows the banner only when shouldShowOfflineBanner passes, so a call with no banner view
     * does nothing.
     */
    private fun showOfflineBanner() {
        if (shouldShowOfflineBanner()) {
            offlineView?.visibility = View.VISIBLE
        }
    }

    private fun hideOfflineBanner() {
        offlineView?.visibility = View.GONE
    }

    private fun shouldShowOfflineBanner(): Boolean {
        // The banner must currently be GONE. When offlineView is null, the comparison is false and
        // nothing is shown.
        return (this !is CastPlayerActivity) && offlineView?.visibility == View.GONE && userSession.user.isOfflineModeNotificationEnabled
    }

    /**
     * If the fragment manager already holds a fragment tagged "component", that instance is
     * reused, so no second one is added. The commit is asynchronous, but attachInjector is called
     * on the instance directly and does not wait for it.
     */
    private fun attachActivityComponent() {

        // reuse the component fragment if it is already attached
        var component: AppVersionFragment? = supportFragmentManager.findFragmentByTag("component") as? AppVersionFragment
        if ( component == null ) {
            component = AppVersionFragment()
            supportFragmentManager.beginTransaction().add(component, "component").commit()
        }

        val application = application
        // Throws ClassCastException if the application object is not an IrokoApplication.
        activityComponent = component.attachInjector( application as IrokoApplication)
    }

    protected abstract fun inject(component: ScreenInjector, savedInstanceState: Bundle?)

    /**
     * Only the Up (home) item is handled here; every other item goes to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return if (item.itemId == android.R.id.home) {

            // Subclasses that return true from shouldHandleHomeAsBack make Up behave exactly like
            // the back button.
            if ( shouldHandleHomeAsBack() ) {
                onBackPressed()
                return true
            }
            else {
                val intent = NavUtils.getParentActivityIntent(this)
                if (intent != null) {
                    // With CLEAR_TOP and SINGLE_TOP, an existing parent instance is brought
                    // forward and the activities above it are cleared, rather than starting a new
                    // parent.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    NavUtils.navigateUpTo(this, intent)
                    return true
                }
                else {
                    // No parent activity is declared, so the default handling applies.
                    return super.onOptionsItemSelected(item)
                }
            }
        } else super.onOptionsItemSelected(item)

    }

    /**
     * Defaults to false, so Up goes to the declared parent.
     */
    protected open fun shouldHandleHomeAsBack(): Boolean {
        return false
    }

    /**
     * The view is re-attached only when the new intent carries extras. An intent with no extras
     * leaves the presenter as it is. The new intent is kept, so later starts attach its extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        if ( intent?.extras != null ) {
            getHandlerOrThrow().attachView(this@BaseActivity as A, intent.extras)
        }
    }

    override fun onStart() {
        super.onStart()
        // The view is attached on every start, using the current intent's extras, before the
        // presenter's start callback runs.
        getHandlerOrThrow().attachView(this@BaseActivity as A, intent.extras)
        getHandlerOrThrow().onActivityStarted(this)
    }

    override fun onResume() {
        super.onResume()
        getHandlerOrThrow().onActivityResumed(this)
    }

    override fun onPause() {
        super.onPause()
        getHandlerOrThrow().onActivityPaused(this)
    }

    override fun onStop() {
        super.onStop()
        getHandlerOrThrow().onActivityStopped(this)
    }

    /**
     * The presenter hears about the destruction first. Disposing the subscription afterwards stops
     * event callbacks from touching this activity's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        getHandlerOrThrow().onActivityDestroyed(this)

        if ( eventSubscription != null && eventSubscription?.isDisposed == false ) {
            eventSubscription?.dispose()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on after super, so fragments receive it too.
        getHandlerOrThrow().onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getHandlerOrThrow().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes its own state into the same bundle after super has saved the view
        // hierarchy.
        getHandlerOrThrow().onActivitySaveInstanceState(this, outState)
    }

    /**
     * Covers only the tracked dialog and snackbar. A toast from showDialog is not tracked and is
     * not closed here.
     */
    override fun dismissLoading() {
        alertDialog?.dismiss()
        alertDialog = null
        snackbar?.dismiss()
        snackbar = null
    }

    /**
     * Restarts MainActivity in a fresh task, clearing the current one, and passes the given extras
     * to it.
     */
    override fun restoreState(extras: Bundle) {
        val main = Intent(this, MainActivity::class.java)
        main.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        main.putExtras(extras)
        startActivity(main)
    }

    open fun startSubscriptionPrompt() {
        startActivity(Intent(this, SubscriptionPromptActivity::class.java))
    }

    /**
     * The whole body sits in a try block. Any exception is logged at debug level and swallowed, so
     * a failing dialog simply shows nothing. isFinishing is checked once on entry and again before
     * each show.
     */
    override fun showDialog(dialogData: DialogData) {
        try {
            if ( !isFinishing ) {
                // Closes the previous dialog or snackbar, so at most one tracked one is on screen
                // at a time.
                dismissLoading()

                val message = DialogData.getMessage(this, dialogData)
                val title = DialogData.getTitle(this, dialogData)
                var positiveText = DialogData.getPositiveButtonText(this, dialogData)
                val negativeText = DialogData.getNegativeButtonText(this, dialogData)

                val alertStyle = ContextThemeWrapper(this, R.style.AppThemeAlertDialog)

                when ( dialogData.type ) {

                    DialogData.Type.ALERT -> {

                        // An empty positive label falls back to OK, so an alert always has at
                        // least one button.
                        if (positiveText.isEmpty()) {
                            positiveText = getString(R.string.ok)
                        }

                        val builder = AlertDialog.Builder(alertStyle)
                                .setCancelable(dialogData.isDismissible)
                                .setMessage(message)
                                .setPositiveButton(positiveText, object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface, i: Int) {
                                        dialogData.positiveCallback?.run()

                                    }
                                })
                                .setOnDismissListener(object : DialogInterface.OnDismissListener {
                                    override fun onDismiss(di: DialogInterface) {
                                        // Runs whenever the dialog goes away, including after a
                                        // button click or when dismissLoading closes it.
                                        dialogData.dismissCallback?.run()
                                    }
                                })

                        // Title, negative button and custom view are each added only when
                        // supplied. For example, an empty negative label gives a one-button
                        // dialog.
                        if (title.isNotEmpty()) {
                            builder.setTitle(title)
                        }

                        if (negativeText.isNotEmpty()) {
                            builder.setNegativeButton(negativeText, object : DialogInterface.OnClickListener {
                                override fun onClick(di: DialogInterface, i: Int) {
                                    dialogData.negativeCallback?.run()
                                }
                            })
                        }

                        if (dialogData.dialogView != null) {
                            builder.setView(dialogData.dialogView)
                        }

                        alertDialog = builder.create()

                        if (!isFinishing) {
                            alertDialog?.show()
                        }

                    }

                    // Built like an alert, but it never sets a title, a custom view or a dismiss
                    // callback, even when DialogData holds them.
                    DialogData.Type.ERROR -> {

                        if (positiveText.isEmpty()) {
                            positiveText = getString(R.string.ok)
                        }

                        val builder = AlertDialog.Builder(alertStyle)
                                .setCancelable(dialogData.isDismissible)
                                .setMessage(message)
                                .setPositiveButton(positiveText, object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface, i: Int) {
                                        dialogData.positiveCallback?.run()
                                    }
                                })

                        if (negativeText.isNotEmpty()) {
                            builder.setNegativeButton(negativeText, object : DialogInterface.OnClickListener {
                                override fun onClick(di: DialogInterface, i: Int) {
                                    dialogData.negativeCallback?.run()
                                }
                            })
                        }

                        alertDialog = builder.create()

                        if (!isFinishing) {
                            alertDialog?.show()
                        }
                    }

                    // A buttonless dialog using the alert_progress layout. The message goes into
                    // its text view, and only the dismiss callback is wired.
                    DialogData.Type.PROGRESS -> {

                        if (!isFinishing) {
                            val view = LayoutInflater.from(this).inflate(R.layout.alert_progress, null, false)
                            val textView = view.findViewById<TextView>(R.id.message_text_view)
                            textView.text = message
                            val progressAlertStyle = ContextThemeWrapper(this, R.style.AppThemeProgressAlertDialog)
                            alertDialog = AlertDialog.Builder(progressAlertStyle)
                                    .setCancelable(dialogData.isDismissible)
                                    .setView(view)
                                    .setOnDismissListener(object : DialogInterface.OnDismissListener {
                                        override fun onDismiss(di: DialogInterface) {
                                            dialogData.dismissCallback?.run()
                                        }
                                    })
                                    .create()

                            if (!isFinishing) {
                                alertDialog?.show()
                            }
                        }
                    }

                    DialogData.Type.TOAST -> {
                        if (!isFinishing) {
                            // The positive callback runs when the toast goes away, not on a tap.
                            Toaster.INSTANCE.show(this, message, R.drawable.roundedcorners, object: Toaster.ToastCallback {
                                override fun onDismiss() {
                                    dialogData.positiveCallback?.run()
                                }

                            })
                        }
                    }

                    DialogData.Type.SNACKBAR -> {
                        // The first child of the content frame is used as the snackbar's anchor.
                        // On wrapped screens, that child is the root of the base layout.
                        val parentView = (findViewById<ViewGroup>(android.R.id.content)).getChildAt(0)
                        val snackbar = Snackbar.make(parentView, message, dialogData.displayLength)
                        snackbar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.secondary_color))
                        val text = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
                        text.setTextColor(ContextCompat.getColor(this, R.color.white))
                        val snackbarAction = snackbar.view.findViewById<Button>(R.id.snackbar_action)
                        snackbarAction.setTextColor(ContextCompat.getColor(this, R.color.white))
                        // Stored before it is shown, so a later dismissLoading can close it.
                        this.snackbar = snackbar
                        // The action button exists only when positive text is given, and tapping
                        // it runs positiveCallback.
                        if ( positiveText.isNotEmpty() ) {
                            snackbar.setAction(positiveText, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    dialogData.positiveCallback?.run()
                                }
                            })
                        }
                        if (!isFinishing) {
                            snackbar.show()
                        }
                    }

                    else -> { }
                }
            }

        } catch (e: Exception) {
            AppLog.debug(e.message)
        }
    }

    fun hideSoftKeyboard(view: View) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Uses the given view's window token. If the input method service is unavailable, the safe
        // cast makes this do nothing.
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Returns the injected presenter. It throws only as any lateinit read does when inject has not
     * set handler.
     */
    fun getHandlerOrThrow(): T {
        return handler
    }

    companion object
}
