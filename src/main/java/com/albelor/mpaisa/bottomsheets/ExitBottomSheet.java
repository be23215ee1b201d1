/*
 * Confirmation sheet whose wording comes entirely from the arguments, so one layout serves
 * different leave actions; onCreate reads title, subtitle and button text, and onCreateView
 * applies them and wires the three taps.
 */
package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.databinding.BottomSheetExitBinding;

/**
 * Asks before leaving (exit or logout, as the arguments word it). Only the positive button reports
 * to the listener; the close icon and the negative button just dismiss.
 */
public class ExitBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "ExitBottomSheet";
    public BottomSheetExitBinding binding;
    String title, subtitle, button;
    private OnItemClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            subtitle = arguments.getString("subtitle");
            // Missing keys or arguments leave these null, and setText then shows empty text.
            button = arguments.getString("button");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetExitBinding.inflate(inflater, container, false);

        binding.title.setText(title);
        binding.subtitle.setText(subtitle);
        binding.positiveButton.setText(button);

        // Both of these ways out leave the listener uncalled, so the caller only hears about a
        // confirmation.
        binding.closeIcon.setOnClickListener(view -> dismiss());
        binding.negativeButton.setOnClickListener(view -> dismiss());

        binding.positiveButton.setOnClickListener(view -> {
            // Dismisses before notifying, so the listener runs with the sheet already on its way
            // out.
            dismiss();
            if (listener != null) {
                listener.onItemClick(view);
            }
        });

        return binding.getRoot();
    }

    /**
     * Kept only in this field; a sheet the system recreates has none, and its positive button then
     * just dismisses.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
