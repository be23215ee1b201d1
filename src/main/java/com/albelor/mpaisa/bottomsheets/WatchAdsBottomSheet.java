/*
 * Asks the user to accept a video ad and reports the answer. onCreateView wires three controls,
 * and setOnBottomSheetButtonClickListener stores the host callback they call. No arguments are
 * read, so all texts come from the layout.
 */
package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.databinding.BottomSheetWatchAdsBinding;

/**
 * Tells the user that a video ad comes before the game. The positive button reports
 * onPositiveButtonClick; "not now" and the close icon report onNegativeButtonClick. Each
 * dismisses first.
 */
public class WatchAdsBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "WatchAdsBottomSheet";
    public BottomSheetWatchAdsBinding binding;
    OnBottomSheetButtonClickListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetWatchAdsBinding.inflate(inflater, container, false);

        // The close icon counts as a refusal and reports the same method as the negative button.
        // The view passed in tells the two apart.
        binding.closeIcon.setOnClickListener(view -> {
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
            // dismiss runs first, so the sheet is already closing when the host starts whatever
            // follows acceptance. Without a listener, the click only closes the sheet.
            dismiss();
            if (listener != null) {
                listener.onPositiveButtonClick(view);
            }
        });

        return binding.getRoot();
    }

    public void setOnBottomSheetButtonClickListener(WatchAdsBottomSheet.OnBottomSheetButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * This is a separate interface from the one in TopOfferDetailBottomSheet, so a host must
     * implement each separately even though the methods match.
     */
    public interface OnBottomSheetButtonClickListener {
        void onPositiveButtonClick(View view);

        void onNegativeButtonClick(View view);
    }
}
