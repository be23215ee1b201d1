/*
 * Shows a fixed prize table in a vertical RecyclerView inside a bottom sheet. onCreate fetches the
 * activity-scoped AppViewModel. onCreateView inflates the layout, makes the close icon dismiss the
 * sheet, builds a five-entry list of PrizePool objects in code and submits it to a new
 * PrizePoolAdapter, so the content never depends on arguments or on the view model.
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
import com.albelor.mpaisa.adapters.PrizePoolAdapter;
import com.albelor.mpaisa.databinding.BottomSheetPrizePoolBinding;
import com.albelor.mpaisa.models.PrizePool;

import java.util.ArrayList;
import java.util.List;

public class PrizePoolBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "PoolPrizeBottomSheet";
    public BottomSheetPrizePoolBinding binding;
    AppViewModel appViewModel;
    PrizePoolAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetPrizePoolBinding.inflate(inflater, container, false);

        binding.closeIcon.setOnClickListener(view -> {
            dismiss();
        });

        adapter = new PrizePoolAdapter(requireContext());
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        // The list is rebuilt each time the view is created, so the entries are always the same
        // five in this order; changing the table means editing these lines.
        List<PrizePool> prizePool = new ArrayList<>();
        prizePool.add(new PrizePool("1", "1", 5000));
        prizePool.add(new PrizePool("2", "2", 4000));
        prizePool.add(new PrizePool("3", "3", 3000));
        prizePool.add(new PrizePool("4", "4-10", 500));
        prizePool.add(new PrizePool("5", "11-20", 100));

        // Submitted in onCreateView, right after the adapter is attached to the RecyclerView.
        adapter.submitList(prizePool);


        return binding.getRoot();
    }
}
