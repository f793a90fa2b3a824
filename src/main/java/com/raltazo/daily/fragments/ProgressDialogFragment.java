/*
 * Shows a dialog whose only content is a spinning progress bar. Because it can't be cancelled by
 * back or by an outside tap, whoever shows it must also dismiss it.
 */
package com.raltazo.daily.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Progress shown while a request is running.
 */
public class ProgressDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(new ProgressBar(requireContext()));
        return dialog;
    }
}
