/*
 * Shows a fixed leaderboard explanation in a bottom sheet. onCreateView inflates the layout
 * through its view binding, wires both controls to dismiss, and hands the root view to the dialog.
 * No arguments are read, so the sheet always looks the same.
 */
package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.databinding.BottomSheetHowItWorksBinding;

/**
 * Explains the leaderboard. The close icon and the button both just dismiss.
 */
public class HowItWorksBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "HowItWorksBottomSheet";
    public BottomSheetHowItWorksBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the dialog fragment, which takes the returned
        // root. The container is used only for layout parameters.
        binding = BottomSheetHowItWorksBinding.inflate(inflater, container, false);

        binding.closeIcon.setOnClickListener(view -> dismiss());
        binding.positiveButton.setOnClickListener(view -> dismiss());

        return binding.getRoot();
    }
}
