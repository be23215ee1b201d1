/*
 * Shows an inflated bottom sheet with no data of its own. The close icon only dismisses it, while
 * the positive button dismisses it and then passes the clicked view to an optional
 * OnButtonClickListener. Unlike the other sheets here, it does not fetch AppViewModel.
 */
package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.databinding.BottomSheetPlayToEarnBinding;

public class PlayToEarnBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "PlayToEarnBottomSheet";
    public BottomSheetPlayToEarnBinding binding;
    OnButtonClickListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetPlayToEarnBinding.inflate(inflater, container, false);

        binding.closeIcon.setOnClickListener(view -> {
            dismiss();
        });


        // The listener is read when the button is tapped, so it can be set after show(); with a
        // null listener the tap only dismisses the sheet.
        binding.positiveButton.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onButtonClick(view);
            }
        });
        return binding.getRoot();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onButtonClick(View view);
    }
}
