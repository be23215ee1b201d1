/*
 * Data disclosure sheet that keeps no state of its own; the outcome reaches the caller only
 * through the listener on agreement or through the host activity finishing on cancel.
 */
package com.albelor.mpaisa.bottomsheets;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.databinding.BottomSheetDisclosureBinding;

/**
 * Data disclosure shown before sign-in. It cannot be swiped away: agreeing dismisses it and
 * notifies the listener, cancelling closes the app, and the link opens the privacy policy.
 */
public class DisclosureBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "DisclosureBottomSheet";
    public BottomSheetDisclosureBinding binding;
    private OnAcceptClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and taps outside no longer cancel the sheet, so the user has to pick one of
        // its buttons.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetDisclosureBinding.inflate(inflater, container, false);

        // The address comes from the privacy_policy_url string resource and opens in a Custom Tab
        // over the app, leaving the sheet in place underneath.
        binding.disclosurePrivacyPolicy.setOnClickListener(view ->
                new CustomTabsIntent.Builder().build().launchUrl(requireContext(), Uri.parse(getString(R.string.privacy_policy_url))));

        // Finishes the host activity without dismissing first and without calling the listener.
        binding.disclosureCancelBtn.setOnClickListener(view -> requireActivity().finish());

        binding.disclosureAgreeBtn.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onAcceptClick(view);
            }
        });

        return binding.getRoot();
    }

    /**
     * Held only in this field, so a sheet the system recreates has no listener and agreeing then
     * only dismisses.
     */
    public void setOnAcceptClickListener(OnAcceptClickListener listener) {
        this.listener = listener;
    }

    public interface OnAcceptClickListener {
        void onAcceptClick(View view);
    }
}
