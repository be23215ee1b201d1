/*
 * Shows a just-earned streak badge built from three arguments. onCreate copies "coins", "title"
 * and "icon" into fields. onCreateView then loads the icon with Glide, puts the title into the
 * subtitle view, and formats the coins into the coins view.
 */
package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.databinding.BottomSheetStreakCollectedBinding;

/**
 * Congratulates the user on a newly acquired streak badge: its icon, title and coins come from the
 * arguments. Both the close icon and the button only dismiss.
 */
public class StreakCollectedBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "StreakCollectedBottomSheet";
    public BottomSheetStreakCollectedBinding binding;
    /**
     * Both are read with getInt, so icon holds a drawable resource id, not an address. Missing
     * keys leave both at 0.
     */
    int coins, icon;
    String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            coins = arguments.getInt("coins");
            title = arguments.getString("title");
            icon = arguments.getInt("icon");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetStreakCollectedBinding.inflate(inflater, container, false);

        // requireContext ties the Glide request to this fragment's context. The int overload of
        // load treats icon as a resource id.
        Glide.with(requireContext()).load(icon).into(binding.icon);
        binding.subtitle.setText(title);
        // coins fills the setWinCoins format. The same resource also formats the long coins of
        // TopOfferDetailBottomSheet.
        binding.coins.setText(getString(R.string.setWinCoins, coins));

        binding.closeIcon.setOnClickListener(view -> dismiss());
        binding.positiveButton.setOnClickListener(view -> dismiss());

        return binding.getRoot();
    }
}
