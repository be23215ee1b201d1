/*
 * Displays a bottom sheet that only dismisses itself. onCreate looks up the activity-scoped
 * AppViewModel, onCreateView inflates the layout through view binding, and both the close icon and
 * the positive button just call dismiss() without telling any caller.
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
import com.albelor.mpaisa.databinding.BottomSheetNoInternetBinding;

public class NoInternetBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "NoInternetBottomSheet";
    public BottomSheetNoInternetBinding binding;
    AppViewModel appViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoping the provider to requireActivity() returns the same AppViewModel instance that
        // the host activity and its other fragments get; requireActivity() throws if the sheet is
        // not attached.
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetNoInternetBinding.inflate(inflater, container, false);

        binding.closeIcon.setOnClickListener(view -> {
            dismiss();
        });

        binding.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return binding.getRoot();
    }
}
