/*
 * Configurable message sheet: onCreate copies the four values out of the arguments, and
 * onCreateView puts them on the layout and wires the taps. A listener has to be set before a tap
 * for it to be told; with none, either tap only dismisses.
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
import com.albelor.mpaisa.databinding.BottomSheetDialogBinding;

/**
 * General message sheet: icon, title, subtitle and one button, all from the arguments. The button
 * reports onAcceptClicked and the close icon onCloseClicked, each after dismissing.
 */
public class DialogBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "DialogBottomSheet";
    public BottomSheetDialogBinding binding;
    int icon;
    String title, subtitle, button;
    private OnClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            subtitle = arguments.getString("subtitle");
            button = arguments.getString("button");
            // getInt gives 0 for a missing key, which the icon check below reads as no icon;
            // missing strings come back null and the matching views then show empty text.
            icon = arguments.getInt("icon");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetDialogBinding.inflate(inflater, container, false);

        // Without an "icon" argument the layout's own icon stays.
        if (icon != 0) {
            Glide.with(requireContext()).load(icon).into(binding.icon);
        }
        binding.title.setText(title);
        binding.subtitle.setText(subtitle);
        binding.positiveButton.setText(button);

        binding.closeIcon.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onCloseClicked(view);
            }
        });

        binding.positiveButton.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onAcceptClicked(view);
            }
        });

        return binding.getRoot();
    }

    /**
     * Held only in this field, not in the arguments, so a sheet the system rebuilds from its
     * arguments has no listener until one is set again.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onAcceptClicked(View view);

        void onCloseClicked(View view);
    }
}
