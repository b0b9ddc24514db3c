package com.zenletor.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.zenletor.plus.R
import java.io.File

/**
 * Lets the user pick where downloads go among the app's storage volumes (internal storage and SD cards),
 * the current path checked. The listener (the one set, or else the host activity when it listens) hears
 * the path picked, or that the dialog was closed without one.
 */
class StorageDialogFragment : DialogFragment() {

    interface StorageDialogListener {
        fun onStoragePathSelected(storageDialogFragment: StorageDialogFragment, storagePath: String)
        fun onStorageDialogDismissed(storageDialogFragment: StorageDialogFragment)
    }

    private var listener: StorageDialogListener? = null

    fun setListener(listener: StorageDialogListener?) {
        this.listener = listener
    }

    private fun target(): StorageDialogListener? = listener ?: activity as? StorageDialogListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val paths = storagePaths(context)
        val current = requireArguments().getString(ARG_PATH, "")
        var checked = paths.indexOfFirst { current.startsWith(it) }.coerceAtLeast(0)
        return AlertDialog.Builder(context)
            .setTitle(if (requireArguments().getBoolean(ARG_DOWNLOAD)) R.string.storage_dialog_download_title else R.string.storage_dialog_title)
            .setSingleChoiceItems(paths.map { formatDownloadPath(context, it) }.toTypedArray(), checked) { _, which -> checked = which }
            .setPositiveButton(R.string.ok) { _, _ ->
                val path = paths.getOrNull(checked)
                if (path != null) target()?.onStoragePathSelected(this, path) else target()?.onStorageDialogDismissed(this)
            }
            .setNegativeButton(R.string.cancel) { _, _ -> target()?.onStorageDialogDismissed(this) }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        target()?.onStorageDialogDismissed(this)
    }

    companion object {
        private const val ARG_PATH = "storage_path"
        private const val ARG_DOWNLOAD = "storage_for_download"

        /** The arguments of a dialog with this path checked; for a download or for the settings. */
        fun newArguments(path: String, forDownload: Boolean): Bundle = Bundle().apply {
            putString(ARG_PATH, path)
            putBoolean(ARG_DOWNLOAD, forDownload)
        }

        /** There is a choice to make: more than one mounted storage volume for the app. */
        fun canShow(activity: Activity): Boolean = !activity.isFinishing && storagePaths(activity).size > 1

        /** "Internal storage" or "SD card", with the path. */
        fun formatDownloadPath(context: Context, path: String): String {
            val primary = storagePaths(context).firstOrNull()
            val name = context.getString(if (primary != null && path.startsWith(primary)) R.string.storage_internal else R.string.storage_sd_card)
            return "$name ($path)"
        }

        private fun storagePaths(context: Context): List<String> =
            ContextCompat.getExternalFilesDirs(context, null)
                .filterNotNull()
                .filter { Environment.getExternalStorageState(it) == Environment.MEDIA_MOUNTED }
                .map(File::getAbsolutePath)
    }
}
