/*
 * Shows the user's photo and a vertical list of profile details, both read from the
 * activity-scoped AppViewModel. The view and adapter are built in onCreateView. The photo observer
 * is attached in onViewCreated and again in onResume, and the details observer in onResume, all
 * with the activity as lifecycle owner. onPause removes all of them.
 */
package com.albelor.mpaisa;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

import com.bumptech.glide.Glide;
import com.albelor.mpaisa.adapters.ProfileDetailsAdapter;
import com.albelor.mpaisa.databinding.FragmentProfileDetailsBinding;

public class ProfileDetailsFragment extends Fragment {

    FragmentProfileDetailsBinding binding;
    NavController navController;
    Context context;
    AppViewModel appViewModel;
    ProfileDetailsAdapter profileDetailsAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved once in onCreate. requireActivity() makes this the same AppViewModel instance
        // MainActivity uses.
        navController = NavHostFragment.findNavController(this);
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
        context = requireContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentProfileDetailsBinding.inflate(inflater, container, false);
        // The toolbar's navigation icon pops this screen off the back stack.
        binding.topAppBar.setNavigationOnClickListener(view -> navController.popBackStack());
        profileDetailsAdapter = new ProfileDetailsAdapter(requireContext());
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(profileDetailsAdapter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads the "photo_url" field of each emitted user object into the dp image view through
        // Glide.
        appViewModel.getLiveUser().observe(requireActivity(), object -> Glide.with(context).load(object.getString("photo_url")).into(binding.dp));
    }

    @Override
    public void onResume() {
        super.onResume();
        appViewModel.getLiveUser().observe(requireActivity(), object -> Glide.with(context).load(object.getString("photo_url")).into(binding.dp));
        // Each emission of the details list is passed to the adapter with submitList, replacing
        // what it shows.
        appViewModel.getProfileDetails().observe(requireActivity(), profileDetails -> {
            Log.e("JADOO", "onViewCreated: " + profileDetails.get(0));
            profileDetailsAdapter.submitList(profileDetails);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observers belong to the activity and would stay attached after this fragment leaves.
        // Removing them on pause pairs with the re-registration in onResume.
        appViewModel.getLiveUser().removeObservers(requireActivity());
        appViewModel.getProfileDetails().removeObservers(requireActivity());
    }
}
