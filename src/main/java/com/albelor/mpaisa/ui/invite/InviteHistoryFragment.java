/*
 * Shows the user's invite history in a vertical list, with a progress bar while loading and an
 * empty view when there are no entries. The history LiveData is observed from onResume and its
 * activity-owned observers are removed in onPause, so the list is fetched again on each return to
 * the screen. setProcessing is passed to the view model as the loading callback and switches
 * between the progress bar and the list.
 */
package com.albelor.mpaisa.ui.invite;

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
import com.albelor.mpaisa.adapters.InviteHistoryAdapter;
import com.albelor.mpaisa.databinding.FragmentInviteHistoryBinding;

public class InviteHistoryFragment extends Fragment {

    NavController navController;
    AppViewModel appViewModel;
    FragmentInviteHistoryBinding binding;
    InviteHistoryAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentInviteHistoryBinding.inflate(inflater,container,false);
        binding.topAppBar.setNavigationOnClickListener(view -> navController.popBackStack());

        adapter = new InviteHistoryAdapter(requireContext());
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false));
        binding.recyclerView.setAdapter(adapter);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is tied to the activity lifecycle, not the fragment's, so it would outlive
        // this screen; the removal in onPause is what keeps repeated resumes from stacking
        // observers. Example: an empty list hides the recycler and shows the empty view, while
        // three items show the recycler and hide the empty view.
        appViewModel.getInviteHistory(true,this::setProcessing).observe(requireActivity(),inviteHistory -> {
            adapter.submitList(inviteHistory);
            if(inviteHistory.size() == 0) {
                binding.recyclerView.setVisibility(View.INVISIBLE);
                binding.emptyView.setVisibility(View.VISIBLE);
            }else {
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.emptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        appViewModel.getInviteHistory(false,this::setProcessing).removeObservers(requireActivity());
    }

    /**
     * true shows the bar at full alpha and hides both the list and the empty view. false only
     * fades the bar to alpha 0 over 100 ms and leaves it VISIBLE, relying on the observer to bring
     * back the list or the empty view.
     */
    private void setProcessing(boolean flag) {
        if(flag){
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.progressBar.setAlpha(1);
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.GONE);
        }else {
            binding.progressBar.animate().alpha(0).setDuration(100);
        }
    }
}
