/*
 * Shows how many coins the user lacks. onCreate reads the "coins" int. onCreateView formats that
 * number into the subtitle through a string resource, and both controls only close the sheet.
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
import com.albelor.mpaisa.databinding.BottomSheetInsufficientCoinsBinding;

/**
 * Tells the user a reward costs more than the balance, with the shortfall ("coins" argument).
 * The button and the close icon both just dismiss.
 */
public class InsufficientCoinsBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "InsufficientCoinsBottomSheet";
    public BottomSheetInsufficientCoinsBinding binding;
    int coins;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // A missing bundle or key leaves coins at 0, because Bundle.getInt returns 0 for an absent
        // key.
        if (arguments != null) {
            coins = arguments.getInt("coins");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetInsufficientCoinsBinding.inflate(inflater, container, false);

        // The count is the format argument of setInsufficientCoins. With coins 250 the resource's
        // placeholder receives 250. With no argument it receives 0.
        binding.subtitle.setText(getString(R.string.setInsufficientCoins, coins));

        binding.closeIcon.setOnClickListener(view -> dismiss());
        binding.positiveButton.setOnClickListener(view -> dismiss());

        return binding.getRoot();
    }
}
