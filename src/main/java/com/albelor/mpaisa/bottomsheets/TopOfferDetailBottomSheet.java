/*
 * Shows one top offer and reports the user's choice to a host. onCreate copies five arguments into
 * fields, and onCreateView fills the views and wires three controls.
 * setOnBottomSheetButtonClickListener stores the callback those controls call. The listener lives
 * only in a field, so a sheet the system recreates after a configuration change has none until it
 * is set again; until then every control only dismisses.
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
import com.albelor.mpaisa.databinding.BottomSheetTopOfferDetailBinding;

/**
 * Details of one top offer: image, title, subtitle, coins and instruction come from the arguments.
 * The positive button reports onPositiveButtonClick; "not now" and the close icon report
 * onNegativeButtonClick. Each dismisses first.
 */
public class TopOfferDetailBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "TopOfferDetailBottomSheet";
    public BottomSheetTopOfferDetailBinding binding;
    String title, subtitle, image, instruction;
    /**
     * coins is read with getLong, so the caller must store it as a long. A value stored as an int
     * under "coins" does not match the type, and coins stays 0.
     */
    long coins;
    OnBottomSheetButtonClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            subtitle = arguments.getString("subtitle");
            image = arguments.getString("image");
            coins = arguments.getLong("coins");
            instruction = arguments.getString("instruction");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetTopOfferDetailBinding.inflate(inflater, container, false);

        // image is a string, so Glide treats it as an address or path to load.
        Glide.with(requireContext()).load(image).into(binding.image);
        binding.title.setText(title);
        binding.subtitle.setText(subtitle);
        binding.coins.setText(getString(R.string.setWinCoins, coins));
        binding.instruction.setText(instruction);

        binding.closeIcon.setOnClickListener(view -> {
            // dismiss comes before the callback, so the sheet is already closing when the host
            // reacts. Leaving by swipe or back press calls neither listener method.
            dismiss();
            if (listener != null) {
                listener.onNegativeButtonClick(view);
            }
        });

        binding.negativeButton.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onNegativeButtonClick(view);
            }
        });

        binding.positiveButton.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onPositiveButtonClick(view);
            }
        });

        return binding.getRoot();
    }

    /**
     * The last listener set wins, and null turns the callbacks off. It only takes effect for
     * clicks made after it is set.
     */
    public void setOnBottomSheetButtonClickListener(TopOfferDetailBottomSheet.OnBottomSheetButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host. onNegativeButtonClick receives either the close icon or the
     * negative button as view, so view tells which one was tapped.
     */
    public interface OnBottomSheetButtonClickListener {
        void onPositiveButtonClick(View view);

        void onNegativeButtonClick(View view);
    }
}
