/*
 * Shows an outcome sheet built from arguments: an icon resource, a title, a description and an
 * optional note. onCreate reads the Bundle, and onCreateView loads the icon with Glide and fills
 * in the texts. Both the close icon and the positive button dismiss the sheet and then call the
 * same optional listener, so the caller can tell them apart only by the view passed in.
 */
package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.databinding.BottomSheetRedeemStatusBinding;

public class RedeemStatusBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "RedeemSuccessfulBottomSheet";
    public BottomSheetRedeemStatusBinding binding;
    AppViewModel appViewModel;
    /**
     * A drawable resource id; a missing "icon" argument leaves it at 0.
     */
    int icon;
    String title, desc, note;
    private OnClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);

        // Retrieve arguments from the Bundle if not null
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            desc = arguments.getString("desc");
            note = arguments.getString("note");
            icon = arguments.getInt("icon");

        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetRedeemStatusBinding.inflate(inflater, container, false);
        // skipMemoryCache(false) keeps Glide's memory cache in use for this resource.
        Glide
                .with(requireContext())
                .load(icon)
                .skipMemoryCache(false)
                .into(binding.icon);
        // Missing "title" or "desc" arguments leave these fields null.
        binding.title.setText(title);
        binding.subtitle.setText(desc);
        // The note view is made visible only when a note was supplied; otherwise it keeps the
        // visibility set in the layout.
        if (note != null) {
            binding.note.setVisibility(View.VISIBLE);
            binding.note.setText(note);
        }

        binding.closeIcon.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onClick(view);
            }
        });

        binding.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

        return binding.getRoot();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(View view);
    }
}
