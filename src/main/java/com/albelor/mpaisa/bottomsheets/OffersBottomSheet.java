/*
 * Shows a titled, vertically scrolling list of Offers items and passes a tapped item to a listener
 * the caller supplies. The list arrives through the constructor or generateList, and the title
 * through the "title" argument. onCreateView builds the adapter and the RecyclerView, and
 * onViewCreated wires the item click and submits the list. Only onViewCreated submits the list, so
 * generateList must run before the view is created for its items to appear.
 */
package com.albelor.mpaisa.bottomsheets;

import android.os.Bundle;
import android.util.Log;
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
import com.albelor.mpaisa.adapters.OffersAdapter;
import com.albelor.mpaisa.databinding.BottomSheetOffersBinding;
import com.albelor.mpaisa.models.Offers;

import java.util.ArrayList;
import java.util.List;

public class OffersBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "TaskOffersBottomSheet";
    public BottomSheetOffersBinding binding;
    AppViewModel appViewModel;
    String title;
    /**
     * Starts empty, so the no-argument constructor still gives the adapter a non-null list; the
     * other constructor and generateList replace the reference rather than copying it.
     */
    public List<Offers> list = new ArrayList<>();

    OffersAdapter adapter;
    private OnClickListener listener;

    public OffersBottomSheet(List<Offers> list) {
        this.list = list;
    }

    /** Used when the system re-creates the sheet; the list is not in the arguments, so it is empty. */
    public OffersBottomSheet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);

        // Retrieve arguments from the Bundle if not null
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Read once in onCreate; with no "title" key it stays null.
            title = arguments.getString("title");

        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BottomSheetOffersBinding.inflate(inflater, container, false);

        binding.title.setText(title);
        adapter = new OffersAdapter(requireContext());
        // setHasFixedSize(false) lets changes to the item list change the RecyclerView's size.
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);


        binding.closeIcon.setOnClickListener(view -> {
            dismiss();
        });


        return binding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener field is read at click time, so setOnClickListener may be called before or
        // after the sheet is shown; taps are ignored while it is null.
        adapter.setOnItemClickListener(offer -> {
            if (listener != null) {
                listener.onClick(offer);
            }
        });

        Log.e(TAG, "onViewCreated: " );
        adapter.submitList(list);


        if (adapter != null) {
            adapter.submitList(list);
        }

    }


    public void generateList(List<Offers> offers) {
        Log.e(TAG, "generateList: " );
        this.list = offers;
    }

    public void setOnClickListener(OffersBottomSheet.OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(Offers offers);
    }

}
