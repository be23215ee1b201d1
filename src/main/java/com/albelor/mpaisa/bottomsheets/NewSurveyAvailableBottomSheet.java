/*
 * A fixed notice with no arguments and no listener. onCreateView inflates the layout through view
 * binding, sets both click handlers to dismiss, and returns the root view.
 */
package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.databinding.BottomSheetNewSurveyAvailableBinding;

/**
 * Tells the user that a new survey is available. Both the close icon and the button only dismiss.
 */
public class NewSurveyAvailableBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "NewSurveyAvailableBottomSheet";
    public BottomSheetNewSurveyAvailableBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetNewSurveyAvailableBinding.inflate(inflater, container, false);

        // Either control only dismisses, so the close icon and the button are interchangeable and
        // the host learns nothing from the click.
        binding.closeIcon.setOnClickListener(view -> dismiss());
        binding.positiveButton.setOnClickListener(view -> dismiss());

        return binding.getRoot();
    }
}
