/*
 * Shows a two-column grid of rewards for the title passed in the navigation arguments and walks a
 * tap through to a redeem request. The coin balance is read once from the arguments. A reward
 * costing more opens a sheet showing the shortfall, one needing an account opens an input sheet
 * first, and the rest go straight to a confirm sheet. Confirming calls the view model's
 * redeemRequest and shows a non-cancelable progress dialog meanwhile; on success it saves the
 * entered value for the game before showing a result sheet. The list is observed from onResume,
 * and onPause removes the activity's observers again.
 */
package com.albelor.mpaisa.ui.redeem;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.adapters.RewardListAdapter;
import com.albelor.mpaisa.bottomsheets.ConfirmRewardBottomSheet;
import com.albelor.mpaisa.bottomsheets.InsufficientCoinsBottomSheet;
import com.albelor.mpaisa.bottomsheets.RedeemBottomSheet;
import com.albelor.mpaisa.bottomsheets.RedeemStatusBottomSheet;
import com.albelor.mpaisa.callbacks.OnResponseCallback;
import com.albelor.mpaisa.databinding.FragmentRedeemDetailsSubListBinding;
import com.albelor.mpaisa.models.RewardList;

import java.util.List;

public class RedeemDetailsSubListFragment extends Fragment {
    
    RedeemDetailsSubListFragmentArgs args;
    NavController navController;
    FragmentRedeemDetailsSubListBinding binding;
    AppViewModel appViewModel;
    RewardListAdapter adapter;
    ProgressDialog progressDialog;

    /**
     * Read once in onCreate and never updated here, so the header, the adapter and the
     * affordability checks all use the balance passed in.
     */
    int userCoins;
    boolean status = false;
    
    public RedeemDetailsSubListFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);

        args = RedeemDetailsSubListFragmentArgs.fromBundle(getArguments());
        userCoins = args.getUserCoins();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentRedeemDetailsSubListBinding.inflate(inflater, container, false);


        binding.topAppBar.setNavigationOnClickListener(v -> navController.popBackStack());
        binding.coinsTextview.setText(getResources().getString(R.string.setCoins, userCoins));
        adapter = new RewardListAdapter(requireContext(), userCoins);
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        binding.recyclerView.setAdapter(adapter);

        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss it while a request is in flight; only the
        // callback's false flag closes it.
        progressDialog.setCancelable(false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter.setOnItemClickListener(item -> {
            // A cost equal to the balance is enough. For example, a 500-coin reward with a balance
            // of 300 shows the insufficient sheet with coins set to 200.
            if (item.getCoin() <= userCoins) {
                if (item.isAccRequired()) {
                    showRedeemBottomSheet(item);
                } else {
                    // With no account step, the item's input value goes in as input and the
                    // entered value is empty, so redeemRequest receives an empty value for these
                    // rewards.
                    showConfirmBottomSheet(item.getReward_no(), item.getTitle(), item.getGame(), item.getInput_value(), "", item.getAccount_text());
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("coins", item.getCoin() - userCoins);
                InsufficientCoinsBottomSheet insufficientCoinsBottomSheet = new InsufficientCoinsBottomSheet();
                insufficientCoinsBottomSheet.setArguments(bundle);
                insufficientCoinsBottomSheet.show(getChildFragmentManager(), "InsufficientCoinsBottomSheet");
            }
        });
    }

    /**===============================
     * RedeemBottomSheet
     * ==============================*/

    private void showRedeemBottomSheet(RewardList item) {
        // Passes the item's display and input rules to the sheet as strings, booleans and ints,
        // with coin sent as a string. input_data carries what the view model returns for this
        // game, and a successful redeem stores data through saveUserRedeemData.
        RedeemBottomSheet sheet = new RedeemBottomSheet();
        Bundle bundle = new Bundle();

        bundle.putString("id", item.getReward_no());
        bundle.putString("title", item.getTitle());
        bundle.putString("game", item.getGame());
        bundle.putString("icon", item.getIcon());
        bundle.putString("input_value", item.getInput_value());
        bundle.putString("coin", String.valueOf(item.getCoin()));
        bundle.putString("input", item.getAccount_text());
        bundle.putString("instruction", item.getInstruction());

        bundle.putBoolean("isAccountRequired", item.isAccRequired());
        bundle.putString("input_type", item.getInput_type());
        bundle.putInt("input_length_min", item.getInput_length_min());
        bundle.putInt("input_length_max", item.getInput_length_max());

        bundle.putString("input_data", appViewModel.getUserRedeemData(item.getGame()));

        sheet.setArguments(bundle);
        sheet.show(getChildFragmentManager(), "RedeemBottomSheet");


        // The sheet hands back the values the user entered, while the account text still comes
        // from the item captured here.
        sheet.setOnPositiveButtonClickListener((view, id, title, game, input, value) ->
                showConfirmBottomSheet(id, title, game, input, value, item.getAccount_text())
        );
    }


    /**==========================================
     * Show account details and confirm redeem.
     ========================================== */

    private void showConfirmBottomSheet(String reward_id, String title, String game, String input, String value, String accountText) {
        // Only title, input and value reach the sheet; the reward id, game and account text stay
        // in the listener's closure for startRedeem.
        ConfirmRewardBottomSheet confirmRewardBottomSheet = new ConfirmRewardBottomSheet();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("input", input);
        bundle.putString("value", value);
        confirmRewardBottomSheet.setArguments(bundle);

        confirmRewardBottomSheet.show(getChildFragmentManager(), "ConfirmRewardBottomSheet");
        confirmRewardBottomSheet.setOnItemClickListener(o -> {
            // input goes in as startRedeem's second parameter, which fills the title slot of the
            // success text.
            startRedeem(reward_id, input, value,
                    accountText, game);
        });
    }


    /**========================================================
     * Sends the redeem request and shows the result.
     ========================================================*/
    private void startRedeem(String reward_id, String title, String value, String accountText, String game) {
        // Only the reward id and value go to the view model; the other parameters shape the result
        // text and the saved data.
        appViewModel.redeemRequest(reward_id, value, new OnResponseCallback() {
            @Override
            public void isProgressing(boolean isProgressing) {
                Log.e("TAG", "isProgressing: " + isProgressing);
                setProcessing(isProgressing);
            }

            @Override
            public void onSuccess(String code, String message) {
                // The value is saved per game, and showRedeemBottomSheet reads the view model's
                // data for the same game into input_data.
                appViewModel.saveUserRedeemData(game, value);

                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.request_submitted));
                // An empty account text picks the shorter message that takes only the title;
                // otherwise both go into the string.
                if (accountText.equals("")) {
                    bundle.putString("desc", getString(R.string.setRedeemSuccessSubtitle2, title));
                } else {
                    bundle.putString("desc", getString(R.string.setRedeemSuccessSubtitle, title, accountText));
                }
                bundle.putInt("icon", R.drawable.ic_success);

                RedeemStatusBottomSheet redeemStatusBottomSheet = new RedeemStatusBottomSheet();
                redeemStatusBottomSheet.setArguments(bundle);
                redeemStatusBottomSheet.show(getChildFragmentManager(), "RedeemSuccessfulBottomSheet");
                redeemStatusBottomSheet.setOnClickListener(o -> {
                    // Pops back to the redeem screen, keeping it, then opens the history from
                    // there, so the back stack holds redeem below history.
                    navController.popBackStack(R.id.navigation_redeem, false);
                    navController.navigate(R.id.action_navigation_redeem_to_rewardsHistoryFragment);
                });
            }

            @Override
            public void onFailed(String code, String message) {
                // Fragment.getString needs an attached fragment and throws otherwise, so a failure
                // reply that arrives after leaving the screen is swallowed here and shows nothing.
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.redeem_error));
                    // A null message falls back to the default error text.
                    if (message != null) {
                        bundle.putString("desc", message);
                    } else {
                        bundle.putString("desc", getString(R.string.setRedeemErrorSubtitle));
                    }
                    bundle.putInt("icon", R.drawable.ic_failed);

                    RedeemStatusBottomSheet redeemStatusBottomSheet = new RedeemStatusBottomSheet();
                    redeemStatusBottomSheet.setArguments(bundle);
                    redeemStatusBottomSheet.show(getChildFragmentManager(), "RedeemSuccessfulBottomSheet");
                    redeemStatusBottomSheet.setOnClickListener(o -> {
                        navController.popBackStack(R.id.navigation_redeem, false);
                    });
                } catch (Exception ignored) {

                }
            }
        });
    }


    /**=========================================
     * Show progress while requesting redeem.
     ========================================== */

    private void setProcessing(boolean isProgressing) {
        if (isProgressing) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LiveData<List<RewardList>> listOfPaytmList = appViewModel.getPaytmList(args.getTitle());
        // A null list is skipped, so the current items stay in place.
        listOfPaytmList.observe(requireActivity(), rewardLists -> {
            if (rewardLists != null) {
                adapter.submitList(rewardLists);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the observers owned by the activity from the list LiveData returned for the same
        // title.
        appViewModel.getPaytmList(args.getTitle()).removeObservers(requireActivity());
    }

}
