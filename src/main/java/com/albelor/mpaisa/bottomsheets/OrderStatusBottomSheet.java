/*
 * Shows a list of OrderDetails in a bottom sheet whose positive button label depends on a status
 * string. The constructor stores the status and the list. onCreateView creates the adapter, sets
 * the button text and wires the buttons. onViewCreated then submits the stored list, which relies
 * on the adapter already existing from onCreateView. The positive button dismisses the sheet and
 * then reports the click to an optional listener, while the close icon only dismisses.
 */
package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.adapters.OrderDetailsAdapter;
import com.albelor.mpaisa.databinding.BottomSheetPendingOrderBinding;
import com.albelor.mpaisa.models.OrderDetails;

import java.util.List;
import java.util.Objects;

public class OrderStatusBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "BottomSheetPendingOrderBottomSheet";
    public BottomSheetPendingOrderBinding binding;
    AppViewModel appViewModel;
    List<OrderDetails> list;
    String status;
    private OnClickListener listener;
    OrderDetailsAdapter adapter;

    /**
     * Keeps the given list reference as it is; the list is not copied before it is submitted to
     * the adapter.
     */
    public OrderStatusBottomSheet(String status, List<OrderDetails> orderDetailsList) {
        this.list = orderDetailsList;
        this.status = status;
    }

    /** Used when the system re-creates the sheet, which then has no status or list. */
    public OrderStatusBottomSheet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetPendingOrderBinding.inflate(inflater, container, false);

        binding.closeIcon.setOnClickListener(view -> {
            dismiss();
        });

        adapter = new OrderDetailsAdapter(requireContext());
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);

        // Objects.equals is null-safe, so a sheet built with the no-argument constructor keeps the
        // layout's own button text; only an exact "paid" switches it to the got_it string.
        if (Objects.equals(status, "paid")) {
            binding.positiveButton.setText(R.string.got_it);
        }

        binding.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismissal is requested before the listener runs, so the caller's handler
                // fires after the sheet has started closing.
                dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.submitList(list);
    }

    public void setOnClickListener(OrderStatusBottomSheet.OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(View view);
    }
}
