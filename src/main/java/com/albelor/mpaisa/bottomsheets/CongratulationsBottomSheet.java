/*
 * Reads a coin count from the arguments in onCreate and puts it into the congratulation text when
 * the view is built.
 */
package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.databinding.BottomSheetCongratulationsBinding;

/**
 * Congratulates the user on the coins given in the arguments. Both the close icon and the button
 * only dismiss.
 */
public class CongratulationsBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "CongratulationsBottomSheet";
    public BottomSheetCongratulationsBinding binding;
    int coins;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, and coins also stays 0 without arguments,
            // so the text is then formatted with 0.
            coins = arguments.getInt("coins");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetCongratulationsBinding.inflate(inflater, container, false);

        // onCreate has already run, so coins holds the value from the arguments when
        // setClainDescription is formatted with it.
        binding.subtitle.setText(getString(R.string.setClainDescription, coins));

        binding.closeIcon.setOnClickListener(view -> dismiss());
        binding.positiveButton.setOnClickListener(view -> dismiss());

        return binding.getRoot();
    }
}
