/*
 * Drives a PIN entry screen that the presenter switches between a create step and a confirm step
 * by changing its title, message and button labels. Every PIN change or completion goes to the
 * handler's setPin. The button or the Enter key calls the handler's onDismiss, and the handler
 * decides what happens next. Each alert request goes through showDialogWithMessage, which first
 * closes the tracked dialog before building a new one. initView must run before the show methods,
 * because they use lateinit views that it assigns.
 */
package com.zenletor.fragment.pincreation

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zenletor.core.contract.dialog.DialogContract
import com.zenletor.core.model.DialogData
import com.zenletor.di.ScreenInjector
import com.zenletor.fragment.BaseFragment
import com.zenletor.plus.R
import com.zenletor.widget.PinEntryView

class PinCreationFragment : BaseFragment<DialogContract.DialogView, DialogContract.DialogPresenter>(), DialogContract.DialogView, PinEntryView.OnPinEntryListener {

    private lateinit var titleTextView: TextView
    private lateinit var messageTextView: TextView
    private lateinit var pinEntryView: PinEntryView
    private lateinit var nexButton: Button
    private var dialog: AlertDialog? = null

    override fun getLayoutId(): Int = R.layout.fragment_pin_creation

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Assigns the lateinit views from the inflated layout; the casts throw if an id is missing or
     * points to a different view type.
     */
    override fun initView(view: View) {
        titleTextView = view.findViewById(R.id.label_text_view) as TextView
        messageTextView = view.findViewById(R.id.label_message_text_view) as TextView
        pinEntryView = view.findViewById(R.id.pin_entry_view_primary) as PinEntryView
        nexButton = view.findViewById(R.id.next_button) as Button
        // The button calls onDismiss without checking the PIN, unlike the Enter key handling
        // below.
        nexButton.setOnClickListener { _ -> requireHandler().onDismiss() }

        // Tapping anywhere in the container outside the PIN field hides the keyboard.
        view.findViewById<View>(R.id.container_view).setOnClickListener { hideKeyboard(it) }

        pinEntryView.setOnPinEntryListener(this)
        pinEntryView.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Acting only on key release makes one Enter press count once. The event is
                // consumed even with an empty PIN: the keyboard hides, but onDismiss is not
                // called.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                    hideKeyboard(v)
                    if (!TextUtils.isEmpty(pinEntryView.pin)) {
                        requireHandler().onDismiss()
                    }
                    return true
                }

                return false
            }
        })
    }

    override fun injectComponent(injector: ScreenInjector) {
        injector.injectPinCreation(this)
    }


    override fun showConfirmPin() {
        titleTextView.setText(R.string.pin_creation_renter_label)
        messageTextView.setText(R.string.pin_creation_renter_message)
        nexButton.setText(R.string.confirm_pin_button_text)
    }


    override fun showCreatePin() {
        titleTextView.setText(R.string.pin_creation_label)
        messageTextView.setText(R.string.pin_creation_message)
        nexButton.setText(R.string.continue_number_button_text)
    }

    /**
     * Both callbacks forward the current PIN, so the handler sees partial input as well as the
     * finished one.
     */
    override fun onPinEntered(pinEntryView: PinEntryView, pin: CharArray) {
        requireHandler().setPin(pin)
    }

    override fun onPinCompleted(pinEntryView: PinEntryView, pin: CharArray) {
        requireHandler().setPin(pin)
    }

    override fun dismissLoading() {
        super.dismissLoading()
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    override fun showRetry() {
        showDialogWithMessage(null, R.string.pin_entry_mismatch, true)
    }

    override fun dismissDialog() {
        showDialogWithMessage(null, R.string.pin_invalid, true)
    }

    override fun hideDialog() {
        showDialogWithMessage(R.string.error_no_network_title, R.string.error_no_network, true)
    }

    /**
     * Returns without showing anything when the fragment has no context, and drops the request
     * when the fragment is not visible. A null title leaves the title that
     * createAlertDialogInstance set.
     */
    override fun showDialogWithMessage(title: Int?, messageResId: Int, dismissable: Boolean) {
        if (dialog != null) {
            dialog!!.dismiss()
        }

        if (context == null) {
            return
        }

        val data = DialogData.createAlertDialogInstance(messageResId)
        data.positiveButtonText = getString(R.string.okay).toUpperCase()
        data.isDismissible = dismissable
        if (title != null) {
            data.titleResId = title
        }

        if (isVisible) {
            showDialog(data)
        }
    }
}
