package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.adapters.OrderDetailsAdapter;
import com.albelor.mpaisa.databinding.BottomSheetConfirmDetailsBinding;
import com.albelor.mpaisa.models.OrderDetails;

import java.util.List;

/**
 * Shows the entered shipping details for a last look before a product claim. The claim button
 * reports to the listener and leaves the sheet open; the caller dismisses it once the claim
 * answers. The close icon just dismisses.
 */
public class ConfirmDetailsBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "ConfirmDetailsBottomSheet";
    public BottomSheetConfirmDetailsBinding binding;
    List<OrderDetails> list;
    OrderDetailsAdapter adapter;
    private OnClaimClickListener listener;

    /**
     * The rows are kept in a field, so this constructor is the only place they are set.
     */
    public ConfirmDetailsBottomSheet(List<OrderDetails> orderDetailsList) {
        this.list = orderDetailsList;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetConfirmDetailsBinding.inflate(inflater, container, false);

        binding.closeIcon.setOnClickListener(view -> dismiss());

        adapter = new OrderDetailsAdapter(requireContext());
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        adapter.submitList(list);

        binding.positiveButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClaimClick(view);
            }
        });

        return binding.getRoot();
    }

    public void setOnClaimClickListener(OnClaimClickListener listener) {
        this.listener = listener;
    }

    public interface OnClaimClickListener {
        void onClaimClick(View view);
    }
}
