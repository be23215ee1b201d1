/*
 * Shows a configurable warning. onCreate copies up to three optional strings from the arguments.
 * onCreateView overrides only the layout texts whose string is non-null. The positive button calls
 * the listener set through setOnPositiveButtonClickListener.
 */
package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.databinding.BottomSheetWarningBinding;

/**
 * Warning with one action. Texts come from the arguments when given, otherwise the layout's
 * warning texts stay. The positive button dismisses, then notifies the listener.
 */
public class WarningBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "WarningBottomSheet";
    public BottomSheetWarningBinding binding;
    String title, subtitle, button;
    private OnPositiveButtonClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            subtitle = arguments.getString("subtitle");
            button = arguments.getString("button");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetWarningBinding.inflate(inflater, container, false);

        // The null checks keep the layout's default text. For example, arguments holding only
        // "title" change the heading, while the subtitle and button text stay as in the layout. An
        // empty string is non-null, so it blanks the view.
        if (title != null) binding.title.setText(title);
        if (subtitle != null) binding.subtitle.setText(subtitle);
        if (button != null) binding.positiveButton.setText(button);

        // The close icon only dismisses and the listener hears nothing, so to the host closing
        // here looks the same as swiping the sheet away.
        binding.closeIcon.setOnClickListener(view -> dismiss());

        binding.positiveButton.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onClick(view);
            }
        });

        return binding.getRoot();
    }

    /**
     * The listener is kept only in this field and is not restored when the system recreates the
     * sheet. Until it is set again, the positive button just dismisses.
     */
    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnPositiveButtonClickListener {
        void onClick(View view);
    }
}
