package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.databinding.BottomSheetConfirmRewardBinding;

/**
 * Last check before a redemption: the reward title, its value and the entered account from the
 * arguments. Only the confirm button reports to the listener; the close icon just dismisses.
 */
public class ConfirmRewardBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "ConfirmRewardBottomSheet";
    public BottomSheetConfirmRewardBinding binding;
    String title, input, value;
    private OnItemClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            input = arguments.getString("input");
            value = arguments.getString("value");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetConfirmRewardBinding.inflate(inflater, container, false);

        binding.title.setText(title);
        binding.subtitle.setText(input);
        // Rewards that need no account come with an empty value; the line is then left out.
        binding.value.setText(value);
        binding.value.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);

        binding.closeIcon.setOnClickListener(view -> dismiss());

        binding.positiveButton.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onItemClick(view);
            }
        });

        return binding.getRoot();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
