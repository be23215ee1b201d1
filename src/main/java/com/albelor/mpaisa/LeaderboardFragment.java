/*
 * Shows the leaderboard screen: a three-place podium filled from the first three entries of the
 * observed leaderboard list, with the remaining entries handed to a RecyclerView adapter. The
 * ViewModel comes from the activity scope in onCreate. onViewCreated observes the list with the
 * view lifecycle owner, so updates stop when the view is destroyed. Tab taps change selectedType
 * and the button backgrounds, while the list request passes the fixed type 1. onCreateView sets
 * the status bar to the primary colour and onPause sets it back to white.
 */
package com.albelor.mpaisa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.albelor.mpaisa.adapters.LeaderboardAdapter;
import com.albelor.mpaisa.bottomsheets.HowItWorksBottomSheet;
import com.albelor.mpaisa.bottomsheets.PrizePoolBottomSheet;
import com.albelor.mpaisa.databinding.FragmentLeaderboardBinding;

public class LeaderboardFragment extends Fragment {

    FragmentLeaderboardBinding binding;
    AppViewModel appViewModel;
    LeaderboardAdapter adapter;

    NavController navController;

    public LeaderboardFragment() {
        // Required empty public constructor
    }

    /**
     * Kept on the fragment instance, so when the view is recreated, the setType call in
     * onCreateView restores the last tab's highlight.
     */
    AppRepository.LeaderboardType selectedType = AppRepository.LeaderboardType.DAILY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
        // Activity-scoped, so the ViewModel outlives this fragment's view and is the same instance
        // other fragments of the activity get.
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentLeaderboardBinding.inflate(inflater, container, false);

        requireActivity().getWindow().setStatusBarColor(requireActivity().getColor(R.color.primary));

        // Needs binding to exist, which is why it follows the inflate; here it only restyles the
        // three buttons.
        setType(selectedType);

        binding.topAppBar.setNavigationOnClickListener(view -> navController.popBackStack());
        binding.topAppBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_how_it_works) {
                    showHowItWorksBottomSheet();
                }

                // Returning true for every item marks any menu click as handled, including items
                // other than how-it-works.
                return true;
            }
        });

        adapter = new LeaderboardAdapter(requireContext());
        // Tells the RecyclerView that its own size may change when the adapter contents change.
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);

        binding.daily.setOnClickListener(view -> setType(AppRepository.LeaderboardType.DAILY));
        binding.weekly.setOnClickListener(view -> setType(AppRepository.LeaderboardType.WEEKLY));
        binding.monthly.setOnClickListener(view -> setType(AppRepository.LeaderboardType.MONTHLY));

        binding.poolPrize.setOnClickListener(view -> showPrizePoolBottomSheet());

        return binding.getRoot();
    }

    private void showPrizePoolBottomSheet() {
        PrizePoolBottomSheet sheet = new PrizePoolBottomSheet();
        sheet.show(getChildFragmentManager(), "PoolPrizeBottomSheet");
    }

    private void showHowItWorksBottomSheet() {
        HowItWorksBottomSheet sheet = new HowItWorksBottomSheet();
        sheet.show(getChildFragmentManager(), "HowItWorksBottomSheet");
    }

    /**
     * Exactly one of the three buttons ends up orange for DAILY, WEEKLY or MONTHLY; no new list is
     * requested here.
     */
    private void setType(AppRepository.LeaderboardType type){
        this.selectedType = type;
        switch (type){
            case DAILY:
                binding.daily.setBackgroundResource(R.drawable.background_8dp_orange);
                binding.weekly.setBackgroundResource(R.drawable.background_8dp);
                binding.monthly.setBackgroundResource(R.drawable.background_8dp);
                break;
            case WEEKLY:
                binding.daily.setBackgroundResource(R.drawable.background_8dp);
                binding.weekly.setBackgroundResource(R.drawable.background_8dp_orange);
                binding.monthly.setBackgroundResource(R.drawable.background_8dp);
                break;
            case MONTHLY:
                binding.daily.setBackgroundResource(R.drawable.background_8dp);
                binding.weekly.setBackgroundResource(R.drawable.background_8dp);
                binding.monthly.setBackgroundResource(R.drawable.background_8dp_orange);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Type 1 is fixed here whatever tab is selected, and the progress callback does nothing,
        // so no loading indicator is shown.
        appViewModel.getLeaderboardList(1, isProgressing -> {
        }).observe(getViewLifecycleOwner(), leaderboards -> {

            if (leaderboards!=null && leaderboards.size()>0){

                // Stops at three or at the list size, so a two-entry list fills places 1 and 2 and
                // leaves place 3 as the layout or an earlier update left it.
                for (int i = 0; i<leaderboards.size() && i<3; i++){
                    switch (i){
                        case 0:{
                            // Each place has its own try, so an exception from any call in it,
                            // such as requireContext after detach, skips only the rest of that
                            // place.
                            try{
                                Glide.with(requireContext())
                                        .load(leaderboards.get(i).getIcon())
                                        .skipMemoryCache(false)
                                        .into(binding.pos1Icon);

                                binding.pos1Name.setText(leaderboards.get(i).getName());
                                binding.pos1Coins.setText(getResources().getString(R.string.setCoins, leaderboards.get(i).getCoins()));
                            }catch (Exception ignored){}
                            break;
                        }

                        case 1:{
                            try {
                                Glide.with(requireContext())
                                        .load(leaderboards.get(i).getIcon())
                                        .skipMemoryCache(false)
                                        .into(binding.pos2Icon);

                                binding.pos2Name.setText(leaderboards.get(i).getName());
                                binding.pos2Coins.setText(getResources().getString(R.string.setCoins, leaderboards.get(i).getCoins()));
                            }catch (Exception ignored){}
                            break;
                        }

                        case 2:{
                            try {
                                Glide.with(requireContext())
                                        .load(leaderboards.get(i).getIcon())
                                        .skipMemoryCache(false)
                                        .into(binding.pos3Icon);

                                binding.pos3Name.setText(leaderboards.get(i).getName());
                                binding.pos3Coins.setText(getResources().getString(R.string.setCoins, leaderboards.get(i).getCoins()));
                            }catch (Exception ignored){}
                            break;
                        }
                    }
                }

            }

            // The top three are shown in the podium, the rest go to the list
            if (leaderboards != null) {
                // Removes from the received list object itself. With 5 entries, three removals
                // leave 2 rows. With 2 entries, the loop stops after two removals and leaves an
                // empty list.
                for (int i = 0; i < 3 && !leaderboards.isEmpty(); i++) {
                    leaderboards.remove(0);
                }
            }

            // Submitted after trimming, so the adapter's first row is fourth place; a null list is
            // passed through as null.
            adapter.submitList(leaderboards);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the colour set in onCreateView so that the next screen does not keep the primary
        // status-bar colour.
        requireActivity().getWindow().setStatusBarColor(requireActivity().getColor(R.color.white));
    }
}
