package com.zenletor.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenletor.plus.R;

/**
 * Warns before the first stream that it uses the network (mobile data, Wi-Fi or a cast device, by type).
 * The only answer is to stream: with "don't warn me again" ticked the listener hears
 * onStreamWarningAccepted, else onStreamWarningResult(requestCode, false). The listener is the one set, or
 * else the host activity when it listens.
 */
public class StreamWarningDialogFragment extends DialogFragment {

	private static final String ARG_REQUEST_CODE = "request_code";
	private static final String ARG_TYPE = "type";

	public interface StreamWarningListener {
		void onStreamWarningAccepted(int requestCode);

		void onStreamWarningResult(int requestCode, boolean neverAskAgain);
	}

	@Nullable
	private StreamWarningListener listener;

	public static StreamWarningDialogFragment newInstance(int requestCode, int type) {
		Bundle arguments = new Bundle();
		arguments.putInt(ARG_REQUEST_CODE, requestCode);
		arguments.putInt(ARG_TYPE, type);
		StreamWarningDialogFragment fragment = new StreamWarningDialogFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	public final void setListener(@Nullable StreamWarningListener listener) {
		this.listener = listener;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		final int requestCode = requireArguments().getInt(ARG_REQUEST_CODE);
		int type = requireArguments().getInt(ARG_TYPE);
		int message = type == 0 ? R.string.content_stream_wifi
				: type == 2 ? R.string.content_stream_casting : R.string.content_stream_mobile_data;
		final CheckBox neverAskAgain = new CheckBox(requireContext());
		neverAskAgain.setText(R.string.stream_warning_never_ask);
		return new AlertDialog.Builder(requireContext())
				.setMessage(message)
				.setView(neverAskAgain)
				.setPositiveButton(R.string.stream_warning_stream, (dialog, which) -> {
					StreamWarningListener target = listener != null ? listener
							: getActivity() instanceof StreamWarningListener ? (StreamWarningListener) getActivity() : null;
					if (target == null) {
						return;
					}
					if (neverAskAgain.isChecked()) {
						target.onStreamWarningAccepted(requestCode);
					} else {
						target.onStreamWarningResult(requestCode, false);
					}
				})
				.create();
	}
}
