/*
 * Collects a country code and phone number on a login screen and hands them to the screen's
 * handler through requireHandler(). While the fragment is started it connects a credentials
 * GoogleApiClient, which the companion object builds once and shares across instances. Once the
 * client is connected, the fragment is visible and the number field is empty, the phone number
 * hint picker opens. Results come back through onActivityResult: a picked hint number goes to
 * handler.onMessageAction, and every other result, including the country picker's, goes to
 * onDialogActivityResult. The view methods showTitledMessage and showMessage fill in the country
 * fields and the number when they are called.
 */
package com.zenletor.fragment

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.common.api.GoogleApiClient
import com.zenletor.activity.CountryPickerActivity
import com.zenletor.core.logging.AppLog
import com.zenletor.core.model.DialogData
import com.zenletor.core.ui.dialog.MessageDialogPresenter
import com.zenletor.core.ui.dialog.MessageDialogView
import com.zenletor.di.ScreenInjector
import com.zenletor.plus.R
import java.util.Locale

class PhoneLoginFragment : BaseFragment<MessageDialogView, MessageDialogPresenter>(), MessageDialogView {

    /**
     * Set only between connectGoogleApi and disconnectGoogleApi, and null while the fragment is
     * stopped, which turns requestPhoneHint into a no-op.
     */
    private var googleApiClientInstance: GoogleApiClient? = null
    private val connectionCallbacks = object : GoogleApiClient.ConnectionCallbacks {

        override fun onConnectionSuspended(i: Int) {
            // Nothing to do.
        }

        // The visibility check keeps the hint picker from opening for a fragment that is not on
        // screen.
        override fun onConnected(bundle: Bundle?) {
            if (isVisible) {
                requestPhoneHint()
            }
        }
    }

    private lateinit var phoneEditText: EditText
    private lateinit var phoneSafetyTextView: TextView
    private lateinit var countryCodeTextView: TextView
    private lateinit var countryNameTextView: TextView

    override fun getLayoutId() = R.layout.fragment_login

    override fun initView(view: View) {
        phoneEditText = view.findViewById(R.id.login_phone_number)
        phoneSafetyTextView = view.findViewById(R.id.number_safety_message)
        countryCodeTextView = view.findViewById(R.id.login_country_code)
        countryNameTextView = view.findViewById(R.id.login_country_name)

        countryCodeTextView.setOnClickListener { openCountryPicker() }
        countryNameTextView.setOnClickListener { openCountryPicker() }

        val nextButton = view.findViewById<Button>(R.id.next_button)
        nextButton.setOnClickListener { submitPhoneNumber() }

        val container = view.findViewById<View>(R.id.container_view)
        container.setOnClickListener { v -> hideKeyboard(v) }

        phoneEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // A null editable counts as length 0, so the safety message shows only once at least
            // one character is in the field.
            override fun afterTextChanged(editable: Editable?) {
                if ((editable?.length ?: 0) < 1) {
                    phoneSafetyTextView.visibility = View.GONE
                } else {
                    phoneSafetyTextView.visibility = View.VISIBLE
                }
            }
        })

        // Enter is consumed only on key-up, where it hides the keyboard and submits only a
        // non-empty number. Key-down Enter and all other keys return false, so the EditText
        // handles them normally.
        phoneEditText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    hideKeyboard(v)
                    if (!TextUtils.isEmpty(phoneEditText.text.toString())) {
                        submitPhoneNumber()
                    }
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    override fun injectComponent(injector: ScreenInjector) {
        injector.inject(this)
    }

    /**
     * Connecting here and disconnecting in onStop pairs each registration of connectionCallbacks
     * with an unregistration, so a stopped fragment does not stay registered on the shared client.
     */
    override fun onStart() {
        super.onStart()
        connectGoogleApi()
    }

    override fun onStop() {
        super.onStop()
        disconnectGoogleApi()
    }

    private fun connectGoogleApi() {
        try {
            val client = getInstance(requireActivity().application)
            googleApiClientInstance = client
            client.registerConnectionCallbacks(connectionCallbacks)
            // connect() is skipped when the shared client is already connecting or connected, for
            // example when another instance connected it first.
            if (!client.isConnecting && !client.isConnected) {
                client.connect()
            }
        } catch (e: Exception) {
            AppLog.warn(e)
        }
    }

    private fun disconnectGoogleApi() {
        try {
            val client = googleApiClientInstance
            if (client != null) {
                client.unregisterConnectionCallbacks(connectionCallbacks)
                if (client.isConnected || client.isConnecting) {
                    client.disconnect()
                }
            }
        } catch (e: Exception) {
            AppLog.warn(e)
        }
        // Cleared even when disconnecting threw, so requestPhoneHint sees no client until the next
        // onStart.
        googleApiClientInstance = null
    }

    /**
     * Sends the raw text of both views, so the country code is whatever showTitledMessage last
     * set, and the number can be empty when the Next button is pressed.
     */
    private fun submitPhoneNumber() {
        val countryCode = countryCodeTextView.text.toString()
        val phone = phoneEditText.text.toString()
        requireHandler().onMessageConfirmed(countryCode, phone)
    }

    private fun openCountryPicker() {
        val activity = activity
        // Nothing is launched when there is no host activity or it is finishing.
        if (activity == null || activity.isFinishing) {
            return
        }

        val intent = Intent(activity, CountryPickerActivity::class.java)
        // onActivityResult does not match request code 16, so the picker's result is forwarded to
        // the handler's onDialogActivityResult.
        startActivityForResult(intent, 16)
    }

    /**
     * Fills in the number only when the field is empty, so text the user typed is kept. The cursor
     * moves to the end in both cases.
     */
    override fun showMessage(message: String) {
        if (TextUtils.isEmpty(phoneEditText.text)) {
            phoneEditText.setText(message)
        }
        phoneEditText.setSelection(phoneEditText.length())
    }

    /**
     * title becomes the country code and message the country name, with a select-country prompt
     * when message is null. imageLocation names a flag drawable: "US" is lowercased and looked up
     * as drawable/flag_us. getIdentifier returns 0 when no drawable has that name, and
     * flag_unknown is shown instead. The drawables are left unchanged when imageLocation or the
     * activity is null.
     */
    override fun showTitledMessage(title: String?, message: String?, imageLocation: String?) {
        countryNameTextView.text = message ?: getString(R.string.select_country)
        countryCodeTextView.text = title

        val activity = activity
        if (imageLocation != null && activity != null) {
            val name = imageLocation.toLowerCase(Locale.ROOT)
            val path = "drawable/flag_" + name
            val resources = resources
            val resId = resources.getIdentifier(path, null, activity.packageName)
            if (resId != 0)
                countryNameTextView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, R.drawable.ic_arrow_drop_down, 0)
            else
                countryNameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flag_unknown, 0, R.drawable.ic_arrow_drop_down, 0)
        }
    }

    override fun showDefaultDialog() {
        showMessageDialog(null, R.string.check_phone_number_message, true)
    }

    override fun dismissDialog() {
        showMessageDialog(R.string.error_no_network_title, R.string.error_no_network, true)
    }

    /**
     * Hides any loading indicator first, then builds an alert for messageResId with an uppercased
     * OK button. A title is set only when a resource id is given.
     */
    override fun showMessageDialog(titleResId: Int?, messageResId: Int, isDismissible: Boolean) {
        dismissLoading()

        val dialogData = DialogData.createAlertDialogInstance(messageResId)
        dialogData.setDismissible(isDismissible)
        if (titleResId != null)
            dialogData.setTitleResId(titleResId)

        val okStr = getString(R.string.okay).toUpperCase()
        dialogData.setPositiveButtonText(okStr)

        showDialog(dialogData)
    }

    private fun requestPhoneHint() {
        val number = phoneEditText.text?.toString()

        val client = googleApiClientInstance
        // The picker is offered only when the number field is empty and the client is connected,
        // so it does not interrupt a user who has started typing.
        if (number != null && number.isEmpty() && client != null && client.isConnected) {
            val pickerConfig = CredentialPickerConfig.Builder().setPrompt(2).setShowAddAccountButton(true).setShowCancelButton(true).build()
            val hintRequest = HintRequest.Builder().setPhoneNumberIdentifierSupported(true).setHintPickerConfig(pickerConfig).build()
            val intent = Auth.CredentialsApi.getHintPickerIntent(client, hintRequest)
            try {
                // 26 is the request code of the phone number hint picker
                startIntentSenderForResult(intent.intentSender, 26, null, 0, 0, 0, null)
            } catch (e: Exception) {
                AppLog.warn(e)
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful hint-picker result that carries data is handled here. A cancelled hint
        // picker falls to the else branch and is forwarded along with every other result.
        if (requestCode == 26 && resultCode == Activity.RESULT_OK && data != null) {
            val credentials = data.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")
            if (credentials != null) {
                // For a phone hint request the credential id holds the chosen number; null or
                // empty ids are dropped.
                val number = credentials.id
                if (number != null && !number.isEmpty()) {
                    handler.onMessageAction(number)
                }
            }
        } else {
            requireHandler().onDialogActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {

        private val lock = Any()

        /**
         * Built from the Application rather than an activity, so the client can outlive any single
         * fragment and be shared by all instances.
         */
        private var googleApiClient: GoogleApiClient? = null

        private fun getInstance(application: Application): GoogleApiClient {
            // The lock ensures the client is built only once, even when two threads call
            // getInstance at the same time. The !! cannot fail because the field is set inside the
            // same lock.
            synchronized(lock) {
                if (googleApiClient == null) {
                    googleApiClient = GoogleApiClient.Builder(application)
                            .addApi(Auth.CREDENTIALS_API).build()
                }
                return googleApiClient!!
            }
        }

    }
}
