/*
 * Shows an inflated bottom sheet whose only wired control is the close icon, which dismisses it.
 * onCreate fetches the activity-scoped AppViewModel, which nothing else here reads. The public
 * binding field stays null until onCreateView has run.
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
import com.albelor.mpaisa.databinding.BottomSheetScratchCardBinding;

public class ScratchCardBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "ScratchCardBottomSheet";
    public BottomSheetScratchCardBinding binding;
    AppViewModel appViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the dialog adds the returned root view
        // itself.
        binding = BottomSheetScratchCardBinding.inflate(inflater, container, false);

        binding.closeIcon.setOnClickListener(view -> {
            dismiss();
        });

        return binding.getRoot();
    }
}
