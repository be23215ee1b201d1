/*
 * Blocks the app during maintenance. Of the inflated layout, only the positive button gets a click
 * handler.
 */
package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.databinding.BottomSheetMaintenanceBinding;

/**
 * Tells the user the app is under maintenance. Its only button closes the app.
 */
public class MaintenanceBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "MaintenanceBottomSheet";
    public BottomSheetMaintenanceBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetMaintenanceBinding.inflate(inflater, container, false);

        // finish closes the whole host activity rather than just dismissing, so the user cannot
        // continue past this sheet through its button.
        binding.positiveButton.setOnClickListener(view -> requireActivity().finish());

        return binding.getRoot();
    }
}
