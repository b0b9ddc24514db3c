/*
 * Shows a file's details full-screen from one FileInfoData. The caller supplies the data with
 * setFileInfo before showing the dialog. onSaveInstanceState stores it as a parcelable under
 * "file_info_data" and onCreate reads it back, so it survives recreation. onViewCreated binds the
 * text views and the close button, and onStart stretches the dialog window to fill the screen.
 * onResume writes every text again each time the dialog resumes, switching the license line
 * between an expired message and a days-left message.
 */
package com.zenletor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.zenletor.core.ui.cards.FileInfoData
import com.zenletor.plus.R
import java.util.HashMap

class FileInfoDialogFragment : DialogFragment() {

    private val dialogTag: String = "FileInfoDialogFragment"

    private lateinit var titleTextView: TextView
    private lateinit var versionTextView: TextView
    private lateinit var qualityTextView: TextView
    private lateinit var licenseTextView: TextView
    private lateinit var drmInfoTextView: TextView
    private lateinit var packagerInfoTextView: TextView
    private lateinit var closeButton: Button

    private var viewCache: HashMap<Int, View?>? = null
    private var fileInfo: FileInfoData? = null

    fun getDialogTag(): String = dialogTag

    fun setFileInfo(fileInfoData: FileInfoData) {
        this.fileInfo = fileInfoData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the bundle and the key are checked, so on a first creation the data given through
        // setFileInfo is kept rather than cleared.
        if (savedInstanceState != null && savedInstanceState["file_info_data"] != null) {
            fileInfo = savedInstanceState.getParcelable("file_info_data")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_file_info_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title view id is taken from the com.zenletor.cast R class, not from this module's R.
        titleTextView = view.findViewById<View>(com.zenletor.cast.R.id.title_text_view) as TextView
        versionTextView = view.findViewById<View>(R.id.version_text_view) as TextView
        qualityTextView = view.findViewById<View>(R.id.quality_text_view) as TextView
        licenseTextView = view.findViewById<View>(R.id.license_text_view) as TextView
        drmInfoTextView = view.findViewById<View>(R.id.drm_info_text_view) as TextView
        packagerInfoTextView = view.findViewById<View>(R.id.packager_info_text_view) as TextView
        closeButton = view.findViewById<View>(R.id.close_button) as Button

        closeButton.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart because the dialog and its window exist by then. When either is
        // null, the size is left as it is.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onResume() {
        super.onResume()

        // With no fileInfo, every text is set to null, which shows as empty, and the license line
        // falls through to the else branch.
        titleTextView.text = fileInfo?.getTitle()
        versionTextView.text = fileInfo?.getVersion()
        // Capitalizes only the first character, so a quality of high shows as High.
        qualityTextView.text = fileInfo?.getQuality()?.let { it.capitalize() }
        drmInfoTextView.text = fileInfo?.getDrmInfo()
        packagerInfoTextView.text = fileInfo?.getPackagerInfo()
        // Compared with true because the safe call yields a nullable Boolean, and null counts as
        // not expired.
        if (fileInfo?.getExpired() == true) {
            licenseTextView.text = getString(R.string.download_info_license_expired)
            // The color is set only while a context is attached; the text above is set either way.
            context?.let {
                licenseTextView.setTextColor(ContextCompat.getColor(it, R.color.license_expired))
            }
        } else {
            // The day count fills the string's format argument, so a value of 5 is placed into the
            // expires text.
            licenseTextView.text = getString(R.string.download_info_license_expires, fileInfo?.getExpiresInDays())
            context?.let {
                licenseTextView.setTextColor(ContextCompat.getColor(it, R.color.license_okay))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only when present, under the same key that onCreate checks.
        fileInfo?.let { outState.putParcelable("file_info_data", it) }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {

    }
}
