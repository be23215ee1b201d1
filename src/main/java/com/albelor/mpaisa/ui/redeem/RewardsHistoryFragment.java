/*
 * Shows the user's redemption history as a vertical list whose contents change on each visit.
 * onCreate takes the navigation controller and the activity-scoped AppViewModel, and onCreateView
 * builds the list and the back arrow. onResume asks the view model for the history list and
 * observes it, with setProcessing passed as the loading callback. onPause removes that observer,
 * so each resume adds exactly one fresh observer.
 */
package com.albelor.mpaisa.ui.redeem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.adapters.RedeemHistoryAdapter;
import com.albelor.mpaisa.databinding.FragmentRewardsHistoryBinding;

/**
 * Lists the user's redemptions, newest first, with a progress bar while loading and an empty view
 * when there are none.
 */
public class RewardsHistoryFragment extends Fragment {

    NavController navController;
    AppViewModel appViewModel;
    FragmentRewardsHistoryBinding binding;
    RedeemHistoryAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRewardsHistoryBinding.inflate(inflater, container, false);
        // The top bar's back arrow pops this screen off the navigation stack.
        binding.topAppBar.setNavigationOnClickListener(view -> navController.popBackStack());

        adapter = new RedeemHistoryAdapter(requireContext());
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume; the activity owns the observer, so onPause removes it.
        appViewModel.getRedeemHistoryList(true, this::setProcessing).observe(requireActivity(), list -> {
            adapter.submitList(list);
            // An empty result hides the list and shows the empty view; any rows hide the empty
            // view and show the list.
            if (list.size() == 0) {
                binding.recyclerView.setVisibility(View.INVISIBLE);
                binding.emptyView.setVisibility(View.VISIBLE);
            } else {
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.emptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes false, unlike onResume, since here the LiveData is wanted only to detach the
        // activity's observers from it.
        appViewModel.getRedeemHistoryList(false, this::setProcessing).removeObservers(requireActivity());
    }

    /**
     * True shows the progress bar and hides both the list and the empty view. False only fades the
     * bar to zero alpha over 100 ms without changing its visibility, and the list observer then
     * picks which view shows.
     */
    private void setProcessing(boolean flag) {
        if (flag) {
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.GONE);
        } else {
            binding.progressBar.animate().alpha(0).setDuration(100);
        }
    }
}
