/*
 * A fixed help sheet with no arguments and no listener. The layout is inflated through view
 * binding and its root is returned. TAG holds the class name as a constant.
 */
package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.databinding.BottomSheetHowToOfferBinding;

/**
 * Explains how a top offer is completed and paid. Both the close icon and the button only dismiss.
 */
public class HowToOfferBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "HowToOfferBottomSheet";
    public BottomSheetHowToOfferBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetHowToOfferBinding.inflate(inflater, container, false);

        // Both controls close the sheet in the same way and report nothing to the host, so nothing
        // can depend on which one was tapped.
        binding.closeIcon.setOnClickListener(view -> dismiss());
        binding.positiveButton.setOnClickListener(view -> dismiss());

        return binding.getRoot();
    }
}
