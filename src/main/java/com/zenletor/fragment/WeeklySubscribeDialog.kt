package com.zenletor.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zenletor.activity.BaseActivity
import com.zenletor.core.model.DialogData
import com.zenletor.plus.R

/**
 * Offered once the weekly free movie was downloaded and watched: subscribe (the host's subscription prompt)
 * or not now (the listener shows where to subscribe later).
 */
class WeeklySubscribeDialog : DialogFragment() {

    interface WeeklySubscribeListener {
        fun showDialog(dialogData: DialogData)
    }

    private var listener: WeeklySubscribeListener? = null

    fun setListener(listener: WeeklySubscribeListener?) {
        this.listener = listener
    }

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.weekly_subscribe_title)
            .setMessage(R.string.weekly_subscribe_message)
            .setPositiveButton(R.string.weekly_subscribe_button) { _, _ -> (activity as? BaseActivity<*, *>)?.startSubscriptionPrompt() }
            .setNegativeButton(R.string.weekly_subscribe_later_button) { _, _ ->
                listener?.showDialog(DialogData.createLongToastInstance(R.string.weekly_subscribe_later))
            }
            .create()

    companion object {
        private const val TAG = "WeeklySubscribeDialog"

        fun newInstance(): WeeklySubscribeDialog = WeeklySubscribeDialog()
    }
}
