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
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.adapters.RedeemAdapter;
import com.albelor.mpaisa.databinding.FragmentRedeemBinding;

/**
 * Redeem tab: the user's coins and the reward groups in priority order. A group opens its rewards
 * with the current balance; the history button opens the rewards history.
 */
public class RedeemFragment extends Fragment {

    NavController navController;
    FragmentRedeemBinding binding;
    AppViewModel appViewModel;
    RedeemAdapter adapter;

    int userCoins;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentRedeemBinding.inflate(inflater, container, false);

        adapter = new RedeemAdapter(requireContext());
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);

        binding.historyButton.setOnClickListener(view ->
                navController.navigate(R.id.action_navigation_redeem_to_rewardsHistoryFragment));

        adapter.setOnItemClickListener(model -> {
            // Drops the last group's rewards, so the next list does not show them before its own
            // filtered list arrives.
            appViewModel.clearRedeemInfo();
            Bundle bundle = new Bundle();
            bundle.putString("title", model.getTitle());
            bundle.putInt("userCoins", userCoins);
            navController.navigate(R.id.action_navigation_redeem_to_redeemDetailsSubListFragment, bundle);
        });

        // The catalogue is fetched at start by the splash screen; the progress bar stays until it
        // has arrived.
        appViewModel.getRedeemList().observe(getViewLifecycleOwner(), list -> {
            if (list != null) {
                binding.progressBar.setVisibility(View.GONE);
                adapter.submitList(list);
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached balance, read again each time the tab shows.
        userCoins = appViewModel.getUserLocalCoins();
        binding.coinsTextview.setText(getString(R.string.setCoins, userCoins));
    }
}
