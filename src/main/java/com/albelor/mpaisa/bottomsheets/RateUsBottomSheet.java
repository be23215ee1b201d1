/*
 * Shows a two-choice bottom sheet and reports the user's choice to an optional
 * OnBottomSheetButtonClickListener. Each of the three controls dismisses the sheet first. The
 * positive button then calls onPositiveButtonClick, and both the negative button and the close
 * icon call onNegativeButtonClick. The activity-scoped AppViewModel is fetched in onCreate but is
 * not read here.
 */
package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.databinding.BottomSheetRateUsBinding;

public class RateUsBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "RateUsBottomSheet";
    public BottomSheetRateUsBinding binding;
    AppViewModel appViewModel;
    OnBottomSheetButtonClickListener listener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);


    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetRateUsBinding.inflate(inflater, container, false);

        // Closing through the icon counts as a negative answer; the listener can tell it apart
        // from the negative button only by the view it receives.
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
            dismiss();
            if (listener != null) {
                listener.onPositiveButtonClick(view);
            }
        });

        return binding.getRoot();
    }

    public void setOnBottomSheetButtonClickListener(RateUsBottomSheet.OnBottomSheetButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks run after dismiss() has been requested, and only if a listener was set.
     */
    public interface OnBottomSheetButtonClickListener {
        void onPositiveButtonClick(View view);

        void onNegativeButtonClick(View view);
    }
}
