/*
 * Collects card details and an email address for a plan subscription, then hands the payment to
 * the presenter. The activity's `inject` sets the layout and stores the restored bundle. When the
 * presenter reports the provider fields, `onProviderFieldsLoaded` builds the card inputs, renders
 * any email input and wires the pay button. The button builds a `Card`, works out the email and
 * calls `submitCard`. The presenter then calls back `processCardPayment`, which picks a payment
 * route from `providerName`. `providerFields`, `providerName` and `savedState` are shared between
 * these steps, and the input views exist only after `onProviderFieldsLoaded` has run.
 */
package com.zenletor.activity

import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import co.paystack.android.model.Card
import com.zenletor.core.format.CardFormatUtils
import com.zenletor.core.logging.AppLog
import com.zenletor.core.model.DialogData
import com.zenletor.di.ScreenInjector
import com.zenletor.entity.subscriptions.PlanSubscription
import com.zenletor.entity.subscriptions.ProviderField
import com.zenletor.logic.presenters.creditcard.CreditCardPaymentPresenter
import com.zenletor.logic.presenters.creditcard.CreditCardPaymentView
import com.zenletor.plus.R
import com.zenletor.util.SubscriptionDialogHelper
import com.zenletor.widget.EditTextView
import java.util.regex.Pattern

class CreditCardPaymentActivity : BasePresenterActivity<CreditCardPaymentView, CreditCardPaymentPresenter>(), CreditCardPaymentView {

    /**
     * Bundle keys for the four card inputs, written by `onSaveInstanceState` and read back in
     * `initViews`; provider field values go into the same bundle under the field's own name.
     */
    private val cardNumberKey = "SAVED_INSTANCE_CARD_NUMBER"
    private val cardExpiryKey = "SAVED_INSTANCE_CARD_EXPIRY"
    private val cvvKey = "SAVED_INSTANCE_CARD_CVV"
    private val cardNameKey = "SAVED_INSTANCE_CARD_NAME"
    private var providerFields: List<ProviderField>? = null
    /**
     * Holds the restored bundle from `inject` until the views are built later, since the inputs do
     * not exist at injection time.
     */
    private var savedState: Bundle? = null

    private var providerName: String = ""
    private lateinit var cardNumberEditText: EditTextView
    private lateinit var cardExpirationEditText: EditTextView
    private lateinit var cvvEditText: EditTextView
    private lateinit var cardNameEditText: EditTextView
    private lateinit var payButton: Button
    private lateinit var subscriptionFieldContainerTitle: TextView
    private lateinit var subscriptionFieldContainer: LinearLayout

    override fun inject(component: ScreenInjector, savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_credit_card_payment)
        component.injectCreditCardPayment(this)
        this.savedState = savedInstanceState

    }

    override fun shouldHandleHomeAsBack() = true
    /**
     * Assigns the lateinit input views and restores their text from `savedState`. With no bundle,
     * each `getString` yields null and is passed to `setText` as is.
     */
    fun initViews() {
        cardNumberEditText = findViewById(R.id.card_number_edit_text)
        cardNumberEditText.setInputType(EditorInfo.TYPE_CLASS_NUMBER)
        cardNumberEditText.setTextFormatter(CardNumberFormatter)

        cardExpirationEditText = findViewById(R.id.card_expiration_edit_text)
        cardExpirationEditText.setInputType(EditorInfo.TYPE_CLASS_NUMBER)
        cardExpirationEditText.setTextFormatter(CardExpiryFormatter)
        cardExpirationEditText.setValidation(object : EditTextView.ValidationCallback {
            override fun validate(view: EditText, focusId: Int): String? {
                var error: String? = null
                // Checks only a complete "MM/YY" entry of five characters, so partial input never
                // shows an error. For example, "13/20" fails on the month, "05/17" fails because
                // only years 18 to 99 match, and "05/25" passes.
                if (view.length() == 5) {
                    val pattern = Pattern.compile("(0[1-9]|1[0-2])/((1[8-9]|[2-9][0-9]))")
                    val matcher = pattern.matcher(view.text.toString())
                    if (!matcher.matches()) {
                        error = resources.getString(R.string.paystack_card_expiration_error)
                    }
                }
                return error
            }
        })

        cvvEditText = findViewById(R.id.card_security_edit_text)
        cvvEditText.setInputType(EditorInfo.TYPE_CLASS_NUMBER)

        cardNameEditText = findViewById(R.id.card_name_edit_text)

        subscriptionFieldContainerTitle = findViewById(R.id.subscription_field_container_title)
        subscriptionFieldContainer = findViewById(R.id.subscription_field_container)

        cvvEditText.setText(savedState?.getString(cvvKey))
        cardNumberEditText.setText(savedState?.getString(cardNumberKey))
        cardNameEditText.setText(savedState?.getString(cardNameKey))
        cardExpirationEditText.setText(savedState?.getString(cardExpiryKey))
    }

    private fun showSnackbar(@StringRes messageResId: Int) {
        val data = DialogData(DialogData.Type.SNACKBAR)
        data.messageResId = messageResId
        data.displayLength = 0
        showDialog(data)
    }

    override fun onProviderFieldsLoaded(providerFields: List<ProviderField>, providerName: String) {
        this.providerFields = providerFields
        this.providerName = providerName
        // `initViews` must run first because `renderSubscriptionFields` uses the container views
        // and `savedState` that it prepares.
        initViews()
        renderSubscriptionFields()
        payButton = findViewById(R.id.pay_button)
        payButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var expMonth: Int = 0
                var expYear: Int = 0

                // Splits "07/25" into month 7 and year 7 + 2000 = 2025. If the slash or a number
                // is missing, the exception is logged and the `Card` is still built with a month
                // and year of 0.
                try {
                    val expDateData = cardExpirationEditText.text.split("/")
                    expMonth = expDateData[0].toInt()
                    expYear = expDateData[1].toInt() + 2000
                } catch (e: Throwable) {
                    AppLog.error(e)
                }

                val card = Card(
                        cardNumberEditText.text,
                        expMonth, expYear, cvvEditText.text, cardNameEditText.text)

                var emailField: ProviderField? = null
                providerFields?.let { properties ->
                    for (property in properties) {
                        if (property.name == "email") {
                            emailField = property
                            break
                        }
                    }
                }
                // the provider is expected to always supply an email field
                val emailTag = emailField as ProviderField

                // The presenter's email takes priority, then the text of the tagged input. If
                // neither exists, the click ends without submitting anything.
                var email = presenter.getEmail()
                if (email == null) {
                    email = (subscriptionFieldContainer.findViewWithTag<View>(emailTag) as? EditTextView)?.text
                }
                if (email == null) {
                    return
                }
                val cardHolderName = cardNameEditText.text
                presenter.submitCard(card, email!!, cardHolderName)
            }
        })
    }

    private fun renderSubscriptionFields() {
        subscriptionFieldContainer.removeAllViews()
        providerFields?.let {
            for (field in it) {
                val fieldType = field.type
                // Only a required "input" field named "email" is handled, and all other provider
                // fields are ignored. A value supplied with the field is stored in the presenter,
                // so no input is shown in that case.
                if (fieldType != null && fieldType == "input" && field.required && field.name == "email") {
                    field.run {
                        if (field.value != null) {
                            presenter.setEmail(field.value.toString())
                        }
                        if (presenter.getEmail() == null) {
                            val editText = EditTextView(this@CreditCardPaymentActivity)
                            editText.setHint(R.string.user_email_hint)
                            editText.setSingleLine(true)
                            // Inside `run`, `this` is the `ProviderField`. Tagging the view with
                            // it lets the pay button find this view and lets `onSaveInstanceState`
                            // save the text under the field's name.
                            editText.tag = this
                            editText.setDefaultMessage(label)
                            editText.setMessageColor(R.color.colorCaption)
                            editText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                            editText.enableClear(true)
                            editText.setSelectionEnd()
                            // Restores text saved under the field's name, the same key
                            // `onSaveInstanceState` uses for tagged inputs.
                            savedState?.let { editText.setText(it.getString(name)) }

                            subscriptionFieldContainerTitle.visibility = View.VISIBLE
                            subscriptionFieldContainer.visibility = View.VISIBLE
                            subscriptionFieldContainer.addView(editText)
                        }
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The input views are assigned only once the provider fields have loaded, so before that
        // there is no entered text to save.
        if (!::cardNumberEditText.isInitialized) {
            return
        }
        outState?.putString(cvvKey, cvvEditText.text)
        outState?.putString(cardNameKey, cardNameEditText.text)
        outState?.putString(cardExpiryKey, cardExpirationEditText.text)
        outState?.putString(cardNumberKey, cardNumberEditText.text)

        val fieldCount = subscriptionFieldContainer.childCount
        for (i in 0 until fieldCount) {
            val field = subscriptionFieldContainer.getChildAt(i)
            if (field is EditTextView) {
                field.run {
                    if (tag != null && tag is ProviderField) {
                        val textView = tag as ProviderField
                        val value = text
                        // Empty inputs are not saved, so after restore their key is absent and
                        // `setText` receives null.
                        if (value.isNotEmpty()) {
                            outState?.putString(textView.name, text)
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the first "first_name" and "last_name" fields and uses their values, or an empty
     * string when a field or its value is missing. The user's email is taken from `userSession`
     * rather than from the entered text.
     */
    override fun processCardPayment(card: Card) {
        var firstNameField: ProviderField? = null
        var lastNameField: ProviderField? = null

        providerFields?.let { properties ->
            for (property in properties) {
                if (property.name == "first_name") {
                    firstNameField = property
                    break
                }
            }
        }

        providerFields?.let { properties ->
            for (property in properties) {
                if (property.name == "last_name") {
                    lastNameField = property
                    break
                }
            }
        }
        val user = PlanSubscription.Paystack.Subscription.User(
            userSession.user.getEmail()!!,
            firstNameField?.value?.toString() ?: "",
            lastNameField?.value?.toString() ?: "")

        // For example, "checkout" goes to `presenter.checkout`, "paystack" goes to
        // `payWithPaystack` with this activity, and any other name, including the initial empty
        // string, shows the invalid-method snackbar.
        when (providerName) {
            "checkout" -> presenter.checkout(card, user)
            "paystack" -> presenter.payWithPaystack(this, card, user)
            else -> showSnackbar(R.string.error_invalid_payment_method)
        }
    }

    override fun showErrorMessage(@StringRes messageResId: Int) {
        showErrorDialog(resources.getString(messageResId))
    }

    override fun showErrorDialog(message: String) {
        val data = DialogData(DialogData.Type.ALERT)
        data.title = resources.getString(R.string.subscription_data_error_title)
        // Joins the given text with the retry string; for example, "Card declined" becomes "Card
        // declined. " followed by the try-again text.
        data.message = "${message}. ${resources.getString(R.string.subscription_data_error_try_again)}"
        data.positiveButtonText = resources.getString(R.string.ok).toUpperCase()
        showDialog(data)
    }

    override fun launchPlanActivity(planDuration: Int, planPeriod: String, linkIntent: Intent?) {
        // Posts to the UI thread so the subscribed dialog is shown there, whichever thread calls
        // this method.
        runOnUiThread {
            SubscriptionDialogHelper.showSubscribedDialog(this, planDuration, planPeriod, linkIntent)
        }
    }

    override fun showPaymentError(message: String) {
        // No dialog is shown once the activity is finishing.
        if (!isFinishing) {
            runOnUiThread {
                val data = DialogData(DialogData.Type.ERROR)
                data.isDismissible = true
                data.setTitleResId(R.string.error)
                data.message = message
                data.positiveButtonResId = R.string.ok
                showDialog(data)
            }
        }
    }

    /**
     * Opens the verification URL in `WebActivity`. It passes along the plan duration, plan period
     * and link intent so that screen has the plan details, and sets "force_to_home".
     */
    override fun openPaymentVerification(verificationUrl: String, planDuration: Int, planPeriod: String, linkIntent: Intent?) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("url", verificationUrl)
        intent.putExtra("type", "payment")
        intent.putExtra("title", "Payment Verification")
        intent.putExtra("force_to_home", true)
        intent.putExtra("link_intent", linkIntent)
        intent.putExtra("plan_duration", planDuration)
        intent.putExtra("plan_period", planPeriod)
        startActivity(intent)
    }

    /**
     * Formatters for the card inputs. Each one passes the text and focus id straight to
     * `CardFormatUtils` and keeps no state.
     */
    private object CardNumberFormatter : EditTextView.Formatter {

        override fun format(text: String, focusId: Int): String = CardFormatUtils.formatCardNumber(text, focusId)
    }

    private object CardExpiryFormatter : EditTextView.Formatter {

        override fun format(text: String, focusId: Int): String = CardFormatUtils.formatExpiry(text, focusId)
    }
}
