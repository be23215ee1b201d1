/*
 * Shows a gift card guide whose heading is passed in. onCreate copies the "title" argument into a
 * field. onCreateView, which the fragment lifecycle runs after onCreate, puts that field into the
 * layout's title view. No result goes back to the host.
 */
package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.databinding.BottomSheetHowToUseGiftCardBinding;

/**
 * Gift card guide opened from the redeem form, titled from the "title" argument. The button and
 * the close icon both just dismiss.
 */
public class HowToUseGiftCardBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "HowToUseGiftCardBottomSheet";
    public BottomSheetHowToUseGiftCardBinding binding;
    String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without an arguments bundle, title stays null.
        if (arguments != null) {
            title = arguments.getString("title");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetHowToUseGiftCardBinding.inflate(inflater, container, false);

        // A null title clears the text view, so a sheet opened without a "title" argument shows an
        // empty heading.
        binding.title.setText(title);

        binding.closeIcon.setOnClickListener(view -> dismiss());
        binding.positiveButton.setOnClickListener(view -> dismiss());

        return binding.getRoot();
    }
}
