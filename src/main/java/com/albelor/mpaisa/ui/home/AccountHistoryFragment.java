/*
 * Shows the user's account history as a vertical list, with a progress bar while loading and an
 * empty view when there are no entries. The activity-scoped AppViewModel supplies the history as
 * LiveData and receives setProcessing as the callback that switches the loading state. The
 * fragment subscribes in onResume and removes the subscription in onPause. The adapter and binding
 * come from onCreateView, so they exist before the observer can fire.
 */
package com.albelor.mpaisa.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.adapters.AccountHistoryAdapter;
import com.albelor.mpaisa.databinding.FragmentAccountHistoryBinding;

public class AccountHistoryFragment extends Fragment {

      NavController navController;
      FragmentAccountHistoryBinding binding;
      AppViewModel appViewModel;
      AccountHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
        // Scoped to the activity, so every screen that asks for AppViewModel gets the same
        // instance and its data.
        appViewModel =  new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAccountHistoryBinding.inflate(inflater,container,false);
        binding.topAppBar.setNavigationOnClickListener(view -> navController.popBackStack());
        adapter = new AccountHistoryAdapter(requireContext());
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL,false));
        binding.recyclerView.setAdapter(adapter);

        return binding.getRoot();
    }

    /**
     * The true case also hides the list and the empty view, so only the bar shows until the
     * observer picks one of them to display.
     */
    private void setProcessing(boolean isProcessing){
        if(isProcessing){
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.progressBar.setAlpha(1);
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.GONE);
        }
        else {
            // Fades the bar out over 100 ms instead of hiding it, so it stays VISIBLE at alpha 0;
            // the next true call makes it opaque again.
            binding.progressBar.animate().alpha(0).setDuration(100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is owned by the activity, not by this screen's view, so onPause removes it
        // by that same owner; without that removal, each resume would add another observer.
        appViewModel.getAccountHistory(true, this::setProcessing).observe(requireActivity(),list -> {
            adapter.submitList(list);
           // An empty list makes the list INVISIBLE, so it keeps its space, and shows the empty
           // view; a list with any entries swaps the two back.
           if(list.size() == 0){
               binding.recyclerView.setVisibility(View.INVISIBLE);
               binding.emptyView.setVisibility(View.VISIBLE);
           }
           else{
               binding.recyclerView.setVisibility(View.VISIBLE);
               binding.emptyView.setVisibility(View.GONE);
           }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // removeObservers drops every observer that the activity owns on the returned LiveData;
        // passing false as the first argument here only serves to obtain that LiveData.
        appViewModel.getAccountHistory(false, this::setProcessing).removeObservers(requireActivity());
    }
}
