/*
 * Shows the referral reward timeline in a vertical list and lets the user act on each step. The
 * adapter starts with the user's refer count and last claimed invite. It is then refreshed from
 * two sources: the rewards timeline LiveData resubmits each new list with counts read from the
 * current user, and, while the screen is resumed, the live user LiveData resubmits the stored list
 * with its own counts and updates the coin text. Clicks on product rewards open an order status
 * sheet, a complaint email or the claim screen. Clicks on coin rewards go through
 * claimTimelineReward, which shows a progress dialog and then a result sheet.
 */
package com.albelor.mpaisa.ui.invite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.adapters.TimelineRewardAdapter;
import com.albelor.mpaisa.bottomsheets.OrderStatusBottomSheet;
import com.albelor.mpaisa.bottomsheets.RedeemStatusBottomSheet;
import com.albelor.mpaisa.callbacks.OnResponseCallback;
import com.albelor.mpaisa.databinding.FragmentRewardsBinding;
import com.albelor.mpaisa.models.OrderDetails;
import com.albelor.mpaisa.models.TimelineReward;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RewardsFragment extends Fragment {

    NavController navController;
    FragmentRewardsBinding binding;
    AppViewModel appViewModel;
    TimelineRewardAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Holds the latest list from the timeline observer, so the live user observer in onResume can
     * resubmit it with fresh counts. It stays empty until the first emission.
     */
    List<TimelineReward> timelineRewardList = new ArrayList<>();
    SharedPreferences preferences;


    public RewardsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentRewardsBinding.inflate(inflater, container, false);

        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setMessage("Claiming...");

        // The preferences file name comes from a string resource; onViewCreated reads the saved
        // invite count from it for the first coin text.
        preferences = requireContext().getSharedPreferences(requireContext().getString(R.string.preferences), Context.MODE_PRIVATE);


        /**===================================================
         * Set OnClickListener to history button
         * =================================================== */

        binding.historyButton.setOnClickListener(view -> {
            navController.navigate(R.id.action_navigation_invite_to_inviteHistoryFragment);
        });

        // If a read throws, any value not yet read falls back to 0. A failure on referCount leaves
        // both at 0, while a failure on lastInviteClaimed keeps the refer count already read, so
        // reading 7 and then failing gives the adapter (7, 0).
        int referCount = 0;
        int lastInviteClaimed;
        try {
            referCount = appViewModel.getUser().getInt("referCount");
            lastInviteClaimed = appViewModel.getUser().getInt("lastInviteClaimed");
        } catch (Exception e) {
            lastInviteClaimed = 0;
        }

        adapter = new TimelineRewardAdapter(requireContext(), referCount, lastInviteClaimed);


        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);

        // canClaim comes from the adapter. Product rewards branch three ways: claimed and not
        // claimable shows a paid order sheet; an empty status with canClaim opens the claim
        // screen; every other case, such as unclaimed and not claimable, shows a pending sheet
        // whose button starts a complaint email. Other reward types only claim coins, and only
        // when unclaimed and claimable; otherwise the click does nothing.
        adapter.setOnItemClickListener((reward, canClaim) -> {
            if (Objects.equals(reward.getRewardType(), "product")) {
                // The seven key, label and value rows are added at positions 0 to 6 in turn, so
                // the indexes match plain appends and fix the row order the sheet receives.
                List<OrderDetails> orderDetails = new ArrayList<>();
                orderDetails.add(0, new OrderDetails("name", "Name", reward.getName()));
                orderDetails.add(1, new OrderDetails("mobile", "Mobile Number", reward.getPhone()));
                orderDetails.add(2, new OrderDetails("alt_mobile", "Alternate Mobile Number", reward.getAltPhone()));
                orderDetails.add(3, new OrderDetails("ship_add", "Shipping Address", reward.getAddress()));
                orderDetails.add(4, new OrderDetails("pincode", "Pincode", reward.getPincode()));
                orderDetails.add(5, new OrderDetails("city", "City", reward.getCity()));
                orderDetails.add(6, new OrderDetails("state", "State", reward.getState()));

                if (reward.isClaimed() && !canClaim) {
                    OrderStatusBottomSheet orderStatusBottomSheet = new OrderStatusBottomSheet("paid", orderDetails);
                    orderStatusBottomSheet.show(getChildFragmentManager(), "BottomSheetPendingOrderBottomSheet");
                } else if (Objects.equals(reward.getStatus(), "") && canClaim) {
                    NavDirections action = ReferEarnFragmentDirections.actionNavigationInviteToClaimRewardFragment(
                            reward.getId(), reward.getProductTitle(), reward.getProductDescription(), reward.getProductImage()
                    );
                    navController.navigate(action);
                } else {
                    OrderStatusBottomSheet orderStatusBottomSheet = new OrderStatusBottomSheet("pending", orderDetails);
                    orderStatusBottomSheet.show(getChildFragmentManager(), "BottomSheetPendingOrderBottomSheet");
                    orderStatusBottomSheet.setOnClickListener(v -> {
                        showRaiseComplaint(reward.getId(), reward.getProductTitle());
                    });
                }
            } else {
                if (!reward.isClaimed() && canClaim) {
                    claimTimelineReward(reward.getId(), reward.getRewardCoins());
                }
            }
        });


        // Tied to the view lifecycle, so it stops with the view. Each emission replaces the stored
        // list and resubmits it with counts read from the current user at that moment.
        appViewModel.getRewardsTimeline().observe(getViewLifecycleOwner(), timelineRewardList -> {
            this.timelineRewardList = timelineRewardList;
            adapter.submitList(timelineRewardList, appViewModel.getUser().getInt("referCount"), appViewModel.getUser().getInt("lastInviteClaimed"));
        });

        return binding.getRoot();
    }


    /**
     * The view model call gets only the id and reports progress, success or failure through the
     * callback; rewardCoins is used only to fill the success text.
     */
    private void claimTimelineReward(String id, int rewardCoins) {
        appViewModel.claimTimelineReward(id, new OnResponseCallback() {
            @Override
            public void isProgressing(boolean isProgressing) {
                setProcessing(isProgressing);
            }

            @Override
            public void onSuccess(String code, String message) {
                // The refetch runs before the isAdded check, so it still happens when the reply
                // arrives after the user has left.
                appViewModel.fetchRewardTimelineHistory();
                // A reply that comes after the user left this screen shows nothing.
                if (!isAdded()) return;
                showStatusBottomSheet(true, getString(R.string.claim_successful), getString(R.string.setClainDescription, rewardCoins), R.drawable.ic_success, null);
            }

            @Override
            public void onFailed(String code, String message) {
                if (!isAdded()) return;
                // The failure text joins code and message, so code 400 with message Bad request
                // becomes "400: Bad request".
                showStatusBottomSheet(false, getString(R.string.claim_error), code + ": " + message, R.drawable.ic_failed, null);
            }
        });
    }


    /**=======================================
     * Show success/failed status bottomsheet.
     ======================================== */

    private void showStatusBottomSheet(boolean status, String title, String description, int icon, String note) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("desc", description);
        bundle.putInt("icon", icon);
        bundle.putString("note", note);

        RedeemStatusBottomSheet redeemStatusBottomSheet = new RedeemStatusBottomSheet();
        redeemStatusBottomSheet.setArguments(bundle);
        redeemStatusBottomSheet.show(getChildFragmentManager(), "RedeemSuccessfulBottomSheet");
        redeemStatusBottomSheet.setOnClickListener(o -> {

        });
    }


    /**=========================================
     * Show progress while claiming a reward.
     ========================================== */

    private void setProcessing(boolean isProgressing) {
        if (isProgressing) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens a mail chooser addressed to the support email, with the app label and version as the
     * subject and the product title and order number in the body.
     */
    private void showRaiseComplaint(String order_no, String productTitle) {
        String email_id = getString(R.string.support_email);

        String version_name = "";

        Context context = requireActivity();
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String app_name = "";
        // The version is read only after the label succeeds. If the label lookup throws, both
        // names stay empty and the subject is a single space; if only the version lookup fails,
        // the subject is the label followed by a space.
        try {
            app_name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
            version_name = packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }


        String subject = app_name + " " + version_name;

        String body = "Dear mPaisa,\n\n"+
                "Product :"+productTitle+" ("+order_no+")\n\n"
                ;

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email_id});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        startActivity(Intent.createChooser(intent, "Email via..."));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first coin text comes from the saved invite count, defaulting to 0. The live user
        // observer in onResume overwrites it with referCount once it emits.
        binding.referCoinsText.setText(
                requireContext().getString(R.string.setCoins,
                        preferences.getInt(requireContext().getString(R.string.pref_user_invite_count), 0))
        );

    }

    @Override
    public void onResume() {
        super.onResume();
        LiveData<ParseObject> currentUser = appViewModel.getLiveUser();
        // Registered with the activity as owner on each resume, and onPause removes the activity's
        // observers from getLiveUser() again. Each update resubmits the stored list with the
        // user's current counts and rewrites the coin text.
        currentUser.observe(requireActivity(), parseObject -> {
            adapter.submitList(timelineRewardList, parseObject.getInt("referCount"), parseObject.getInt("lastInviteClaimed"));
            binding.referCoinsText.setText(
                    requireContext().getString(R.string.setCoins, parseObject.getInt("referCount"))
            );
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The claim dialog belongs to this view's window.
        progressDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each call removes every observer whose owner is the activity from the returned LiveData.
        appViewModel.getRewardsTimeline().removeObservers(requireActivity());
        appViewModel.getLiveUser().removeObservers(requireActivity());
    }
}
