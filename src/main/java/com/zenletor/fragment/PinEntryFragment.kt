/*
 * Runs a PIN entry screen that sends typed digits and button taps to a presenter through
 * requireHandler(). The presenter calls back through the AlertView methods to switch the layout or
 * raise dialogs. initView binds the lateinit views, so it must run before any show or hide method
 * touches them. showAlertRetry, hideAlertRetry and hideAlert each set the visibility of the title,
 * edit button, messages, forgot link and request button as one screen state. Every dialog path
 * calls dismissLoading before showDialog.
 */
package com.zenletor.fragment

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zenletor.core.model.DialogData
import com.zenletor.core.ui.dialog.alert.AlertPresenter
import com.zenletor.core.ui.dialog.alert.AlertView
import com.zenletor.di.ScreenInjector
import com.zenletor.plus.R
import com.zenletor.widget.PinEntryView

class PinEntryFragment : BaseFragment<AlertView, AlertPresenter>(), AlertView, PinEntryView.OnPinEntryListener {

  private lateinit var titleView: TextView
  private lateinit var editButton: ImageView
  private lateinit var messageTextView: TextView
  private lateinit var pinEntryView: PinEntryView
  private lateinit var forgotPinTextView: TextView
  private lateinit var smsMessageTextView: TextView
  private lateinit var requestPinButton: Button

  override fun initView(view: View) {
    titleView = view.findViewById(R.id.label_text_view)
    editButton = view.findViewById(R.id.edit_phone_image_view)
    messageTextView = view.findViewById(R.id.label_message_text_view)
    pinEntryView = view.findViewById(R.id.pin_entry_view)
    forgotPinTextView = view.findViewById(R.id.pin_forgot_text_view)
    smsMessageTextView = view.findViewById(R.id.sms_message_text_view)
    requestPinButton = view.findViewById(R.id.request_pin_button)

    // Only the positive button reaches the handler, through onAlertShown; the negative button has
    // no callback here, so choosing it just closes the dialog.
    requestPinButton.setOnClickListener {
      dismissLoading()
      val data = DialogData.createAlertDialogInstance(R.string.pin_customer_agent_message).apply {
        setPositiveButtonText(getString(R.string.delete_yes).toUpperCase())
        setPositiveCallback(Runnable { requireHandler().onAlertShown() })
        setNegativeButtonText(getString(R.string.no_label).toUpperCase())
      }

      showDialog(data)
    }

    // Confirms without checking for an empty pin, unlike the Enter key path below.
    view.findViewById<Button>(R.id.confirm_button).setOnClickListener { requireHandler().onAlertConfirmed() }
    // Looks up the same view that is already bound to forgotPinTextView.
    view.findViewById<TextView>(R.id.pin_forgot_text_view).setOnClickListener { handleForgotPin() }
    view.findViewById<View>(R.id.container_view).setOnClickListener { hideKeyboard(it) }

    // Both finished and partial entries reach the handler through this listener.
    pinEntryView.onPinEntryListener = this
    editButton.setOnClickListener { requireHandler().onAlertRetry() }
    // Enter released: hide the keyboard and confirm when a pin has been typed
    pinEntryView.setOnKeyListener { v, keyCode, event ->
      if (keyCode == KeyEvent.KEYCODE_ENTER) {
        // ACTION_DOWN returns false, so only the key release is consumed here.
        if (event.action == KeyEvent.ACTION_UP) {
          hideKeyboard(v)
          if (!TextUtils.isEmpty(pinEntryView.pin)) {
            requireHandler().onAlertConfirmed()
          }
          true

        } else false

      } else false
    }
  }

  override fun injectComponent(injector: ScreenInjector) = injector.inject(this)

  /**
   * Writes the presenter's string straight into the entry view, replacing whatever was typed.
   */
  override fun showAlertMessage(pin: String) {
    pinEntryView.pin = pin
  }

  /**
   * Both callbacks make the same call, so the handler cannot tell a finished pin from an edit.
   */
  override fun onPinEntered(pinEntryView: PinEntryView, pin: CharArray) = requireHandler().onAlertInput(pin)
  override fun onPinChanged(pinEntryView: PinEntryView, pin: CharArray) = requireHandler().onAlertInput(pin)

  /**
   * Retry state: only the fixed PIN title and the forgot link stay visible.
   */
  override fun showAlertRetry() {
    titleView.text = getString(R.string.pin_entry_label)
    titleView.visibility = View.VISIBLE
    editButton.visibility = View.GONE
    messageTextView.visibility = View.GONE
    smsMessageTextView.visibility = View.GONE
    requestPinButton.visibility = View.GONE
    forgotPinTextView.visibility = View.VISIBLE
  }

  /**
   * Unlike hideAlert, this shows the SMS line, which starts blank and is filled by showAlertTitle,
   * and hides the request button.
   */
  override fun hideAlertRetry() {
    titleView.text = requireHandler().currentAlertText()
    titleView.visibility = View.VISIBLE
    editButton.visibility = View.VISIBLE
    messageTextView.text = getString(R.string.pin_sent_message)
    messageTextView.visibility = View.VISIBLE
    smsMessageTextView.text = ""
    smsMessageTextView.visibility = View.VISIBLE
    requestPinButton.visibility = View.GONE
    forgotPinTextView.visibility = View.GONE
  }

  /**
   * Same as hideAlertRetry except that the SMS line is hidden and the request-PIN button is shown.
   */
  override fun hideAlert() {
    titleView.text = requireHandler().currentAlertText()
    titleView.visibility = View.VISIBLE
    editButton.visibility = View.VISIBLE
    messageTextView.text = getString(R.string.pin_sent_message)
    messageTextView.visibility = View.VISIBLE
    smsMessageTextView.visibility = View.GONE
    smsMessageTextView.text = ""
    requestPinButton.visibility = View.VISIBLE
    forgotPinTextView.visibility = View.GONE
  }

  /**
   * The countdown is only seen while smsMessageTextView is visible, which is after hideAlertRetry.
   */
  override fun showAlertTitle(countDown: String) {
    smsMessageTextView.text = getString(R.string.pin_no_sms_text, countDown)
  }

  private fun handleForgotPin() {
    dismissLoading()
    val data = DialogData.createAlertDialogInstance().apply {
      // Spaces are stripped from currentAlertText before formatting, so "12 34" appears as "1234".
      message = getString(R.string.pin_reset_confirm_message, requireHandler().currentAlertText().replace(" ", "") ?: "")
      positiveButtonResId = R.string.pin_confirm_send
      setPositiveCallback(Runnable { requireHandler().onAlertDismissed() })
      negativeButtonResId = R.string.cancel
    }
    showDialog(data)
  }

  /**
   * Invalid-PIN dialog; when withForgotPin is true, its negative button opens the forgot-PIN
   * dialog.
   */
  override fun setAlertCancelable(withForgotPin: Boolean) {
    dismissLoading()
    val data = DialogData.createAlertDialogInstance(R.string.pin_invalid).apply {
      setPositiveButtonText(getString(R.string.okay).toUpperCase())
      if (withForgotPin) {
        negativeButtonResId = R.string.pin_entry_forgot_text
        setNegativeCallback(Runnable { handleForgotPin() })
      }
    }
    showDialog(data)
  }

  /**
   * Shows a dismissible dialog with the no-network title and message.
   */
  override fun clearAlert() = showAlert(R.string.error_no_network_title, R.string.error_no_network, true)

  override fun showAlert(titleResId: Int?, messageResId: Int, dismissible: Boolean) {
    dismissLoading()
    val data = DialogData.createAlertDialogInstance(messageResId).apply {
      setDismissible(dismissible)
      // A null titleResId leaves the dialog's default title in place.
      titleResId?.let { this.titleResId = it }
      setPositiveButtonText(getString(R.string.okay).toUpperCase())
    }
    showDialog(data)
  }

  override fun getLayoutId(): Int = R.layout.fragment_pin_entry

  override fun onDestroyView() = super.onDestroyView()
}
