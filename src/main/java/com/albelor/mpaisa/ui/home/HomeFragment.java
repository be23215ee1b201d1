/*
 * Builds the home screen of a rewards app. It inflates the view binding, wires the click handlers,
 * and redraws the cards whenever the activity-scoped AppViewModel publishes a new user, user
 * status or top-offers list. The statuses playtime, advance and soft_block unlock the survey, task
 * and ludo cards; until then those cards are desaturated and taps open a locked sheet. Ludo starts
 * with an ad: a tap on the ludo card shows a FairBid rewarded ad, and hiding that ad fetches a
 * token and starts the Unity game activity. Survey and task cards open a sheet that lists offer
 * walls, and picking one dispatches on its enum to the matching SDK or a browser page.
 */
package com.albelor.mpaisa.ui.home;

import ai.bitlabs.sdk.BitLabs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.adgatemedia.sdk.classes.AdGateMedia;
import com.ayetstudios.publishersdk.AyetSdk;
import com.bumptech.glide.Glide;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.albelor.mpaisa.AppRepository;
import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.LudoWebView;
import com.albelor.mpaisa.MainActivity;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.adapters.TopOffersAdapter;
import com.albelor.mpaisa.bottomsheets.CongratulationsBottomSheet;
import com.albelor.mpaisa.bottomsheets.HowToOfferBottomSheet;
import com.albelor.mpaisa.bottomsheets.NewSurveyAvailableBottomSheet;
import com.albelor.mpaisa.bottomsheets.OffersBottomSheet;
import com.albelor.mpaisa.bottomsheets.RateUsBottomSheet;
import com.albelor.mpaisa.bottomsheets.ScratchCardBottomSheet;
import com.albelor.mpaisa.bottomsheets.TopOfferDetailBottomSheet;
import com.albelor.mpaisa.bottomsheets.WarningBottomSheet;
import com.albelor.mpaisa.bottomsheets.WatchAdsBottomSheet;
import com.albelor.mpaisa.callbacks.OnResponseCallback;
import com.albelor.mpaisa.databinding.FragmentHomeBinding;
import com.albelor.mpaisa.models.Offers;
import com.albelor.mpaisa.models.TopOffers;
import com.inbrain.sdk.InBrain;
import com.inbrain.sdk.callback.StartSurveysCallback;
import com.makeopinion.cpxresearchlib.CPXResearch;
import com.makeopinion.cpxresearchlib.models.CPXCardConfiguration;
import com.makeopinion.cpxresearchlib.models.CPXCardStyle;
import com.offertoro.sdk.sdk.OffersInit;
import com.pollfish.Pollfish;
import com.pubscale.sdkone.offerwall.OfferWall;
import com.pubscale.sdkone.offerwall.models.OfferWallListener;
import com.pubscale.sdkone.offerwall.models.Reward;
import com.unity3d.player.UnityPlayerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import net.youmi.overseas.android.YoumiOffersWallSdk;

import org.jetbrains.annotations.NotNull;

import theoremreach.com.theoremreach.TheoremReach;

/**
 * Keeps the UI state that sits beside the shared view model: a local unlock flag, the selected top
 * tab, the size of the last top-offers list, and the handler that drives the ludo countdown.
 */
public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";
    /**
     * Offer-type codes given to showOffersBottomSheet: the survey card passes SURVEY_OFFERS and
     * the app-task card passes TASK_OFFERS.
     */
    public static final int SURVEY_OFFERS = 0;
    public static final int TASK_OFFERS = 1;

    /**
     * Posts to the main looper, so the countdown runnable may touch views directly. Each
     * removeCallbacksAndMessages(null) call clears every pending post, which keeps at most one
     * countdown alive.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onCreateView and set to null in onDestroyView. updateTopSection checks it for null,
     * updateUI and updateLudoUI catch the resulting exception, and the other view code assumes a
     * live view.
     */
    private FragmentHomeBinding binding;
    AppViewModel appViewModel;
    NavController navController;
    ProgressDialog progressDialog;
    /**
     * Local unlock flag read by the app-task card, the survey card and updateTopSection. In this
     * class it is only ever assigned true, by the status observer, so once set it stays set for
     * this fragment instance. The ludo card reads appViewModel.isPlaytime() instead.
     */
    boolean isPlaytime = false;
    /**
     * Selected top tab: 2 shows the CPX survey cards and any other value shows the top-offers
     * list. It starts on surveys.
     */
    int currentTopSection = 2;
    /**
     * Size of the latest top-offers list. updateTopSection uses it to choose between the list and
     * the empty layout.
     */
    int topOffersCount = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects are fetched once, before any view exists. The view model is scoped to the
        // host activity, so its state is shared with that activity and outlives this fragment's
        // view.
        navController = NavHostFragment.findNavController(this);
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root.
        binding = FragmentHomeBinding.inflate(inflater, container, false);

        // Rewarded ads initialize
        Rewarded.request(requireContext().getResources().getString(R.string.KEY_FAIR_BID_LUDO_PLACEMENT_ID));
        // Only onHide acts; every other callback just logs. The request above starts loading the
        // ludo placement, so readyVideoAds can later find it available.
        Rewarded.setRewardedListener(new RewardedListener() {
            @Override
            public void onShow(@NotNull String placementId, @NotNull ImpressionData impressionData) {
                Log.e("TAG", "onShow: ");
            }

            @Override
            public void onClick(@NotNull String placementId) {
                Log.e("TAG", "onClick: ");
            }

            @Override
            public void onHide(@NotNull String placementId) {
                Log.e("TAG", "onHide: ");
                // Closing the ad fetches the game token and launches ludo, whatever onCompletion
                // reported about the reward.
                openLudoRewards();
            }

            @Override
            public void onShowFailure(@NotNull String placementId, @NotNull ImpressionData impressionData) {
                Log.e("TAG", "onShowFailure: " + placementId + " - " + impressionData);
            }

            @Override
            public void onAvailable(@NotNull String placementId) {
                Log.e("TAG", "onAvailable: ADS Available IN HOME : " + placementId);
            }

            @Override
            public void onUnavailable(@NotNull String placementId) {
                Log.e("TAG", "onUnavailable: ");
            }

            @Override
            public void onCompletion(@NotNull String placementId, boolean userRewarded) {
                Log.e("TAG", "onCompletion: ");
            }

            @Override
            public void onRequestStart(@NotNull String placementId) {
                Log.e("TAG", "onRequestStart: ");
            }
        });

        // One shared dialog, shown and hidden by setProcessing while a ludo URL or token is
        // fetched. It is not cancelable, so the user cannot dismiss it before the callback reports
        // that progress has ended.
        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading Game...");

        // Initialise CPX Configuration
        CPXCardConfiguration cardConfig = new CPXCardConfiguration.Builder()
                .accentColor(ContextCompat.getColor(requireContext(), R.color.purple_500)) // Set color
                .backgroundColor(ContextCompat.getColor(requireContext(), R.color.primary_10p)) // Set color
                .starColor(ContextCompat.getColor(requireContext(), R.color.orange)) // Set color
                .inactiveStarColor(ContextCompat.getColor(requireContext(), R.color.gray400)) // Set color
                .textColor(ContextCompat.getColor(requireContext(), R.color.purple_500)) // Set color
                .cornerRadius(16f)
                .paddingHorizontal(16f)
                .paddingBottom(16f)
                .paddingTop(0f)
                .cpxCardStyle(CPXCardStyle.DEFAULT)
                .hideCurrencyName(true)
                .build();

        // CPX cards are inserted only when the view model reports success. Progress and failure
        // are ignored, so after a failure cpxContainer simply stays empty.
        appViewModel.onCPXAvailable(getViewLifecycleOwner(), new OnResponseCallback() {
            @Override
            public void isProgressing(boolean isProgressing) {

            }

            @Override
            public void onSuccess(@NonNull String code, @Nullable String message) {
                Log.e(TAG, "onSuccess: CPX SUCCESS");
                // Uses the CPX instance held by the view model together with the cardConfig built
                // above: brand colors, a corner radius and padding of 16, no top padding, and a
                // hidden currency name.
                appViewModel.getCpxResearch().insertCPXResearchCardsIntoContainer(
                        requireActivity(),
                        binding.cpxContainer,
                        cardConfig);
            }

            @Override
            public void onFailed(@NonNull String code, @Nullable String error) {

            }
        });

        // Top Offers
        TopOffersAdapter topOffersAdapter = new TopOffersAdapter(requireContext());
        // With setHasFixedSize(false) the RecyclerView re-measures itself when the adapter
        // contents change.
        binding.topOffersRecyclerView.setHasFixedSize(false);
        binding.topOffersRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.topOffersRecyclerView.setAdapter(topOffersAdapter);

        // The tab buttons only change currentTopSection and redraw. The content itself comes from
        // the CPX callback and the top-offers observer.
        binding.topSurveysBtn.setOnClickListener(view -> {
            currentTopSection = 2;
            updateTopSection();
        });
        binding.topOffersBtn.setOnClickListener(view -> {
            currentTopSection = 1;
            updateTopSection();
        });
        // Overlay shown over the top section while isPlaytime is false. Taps on it open the locked
        // sheet.
        binding.lockedTopView.setOnClickListener(v -> {
            showLockedBottomSheet("Locked!");
        });

        binding.profile.setOnClickListener(v -> {
            shrinkAnimate(binding.profile);
            showProfile();
        });

        binding.leaderboard.setOnClickListener(v -> {
            // The remaining-games count falls back to 0 if the user object or its ludoLeft value
            // can't be read.
            int ludoLeft = 0;
            try {
                ludoLeft = appViewModel.getUser().getInt("ludoLeft");
            } catch (Exception ignore) {}
            // The lock is checked first, so a locked user sees the unlock sheet even with games
            // left. An unlocked user with games left goes to the ad flow, and one with no games
            // left gets a toast.
            if (!appViewModel.isPlaytime()) {
                showLockedBottomSheet("How to unlock Play Ludo");
            } else if (ludoLeft > 0) {
                readyVideoAds();
            } else {
                Toast.makeText(requireContext(), "No games available", Toast.LENGTH_SHORT).show();
            }
        });

        // Clears the first-visit flag; nothing else in this class branches on it.
        if (appViewModel.isFirstHome()) {
            appViewModel.setFirstHome(false);
        }

        // Each new list goes straight to the adapter. The section is redrawn only for a non-empty
        // list, so an empty list updates topOffersCount but leaves the drawn section as it was
        // until the next redraw.
        appViewModel.getTopOffers().observe(getViewLifecycleOwner(), topOffers -> {
            topOffersAdapter.submitList(topOffers);
            topOffersCount = topOffers.size();
            if (topOffersCount > 0) {
                updateTopSection();
            }
        });

        appViewModel.getUserStatusLiveData().observe(getViewLifecycleOwner(), status -> {
            // Any of these three statuses unlocks the cards. Other statuses leave both flags
            // unchanged rather than relocking. The redraw then uses the view model's flag for the
            // cards and the local field for the top section.
            if (status.equals("playtime") || status.equals("advance") || status.equals("soft_block")) {
                isPlaytime = true;
                appViewModel.setIsPlaytime(true);
            }
            updateUI(appViewModel.isPlaytime());
            updateLudoUI(appViewModel.isPlaytime());
            updateTopSection();
        });

        // Runs on every user update. It forwards the status string to the view model, then fills
        // the ludo card, the coin count and the avatar.
        appViewModel.getLiveUser().observe(getViewLifecycleOwner(), parseObject -> {
            appViewModel.updateUserStatus(parseObject.getString("status"));
            // All reads share one try block. A failure while reading ludoLeft or coins therefore
            // also skips the avatar, and it is only logged.
            try {
                Log.e(TAG, "onCreateView: LUDO --- " + parseObject.getObjectId() + " - " + parseObject.get("status"));
                updateLudoCard(parseObject.getInt("ludoLeft"));
                binding.coinsTextview.setText(getString(R.string.setCoins, parseObject.getInt("coins")));
                String profilePic = parseObject.getString("photo_url");
                // Objects.equals tolerates a null URL, and the null test then sends both null and
                // empty strings to the ic_user placeholder.
                if (!Objects.equals(profilePic, "") && profilePic != null) {
                    Glide.with(this).load(profilePic).into(binding.profile);
                } else {
                    Glide.with(this).load(R.drawable.ic_user).into(binding.profile);
                }
            } catch (Exception e) {
                Log.e(TAG, "onCreateView: EXCEPTION ");
            }
        });

        // Gated in this order: a maintenance snackbar when isAppTaskShow is false, the locked
        // sheet while the local isPlaytime is false, and otherwise the task offer list.
        binding.appTask.setOnClickListener(view -> {
            if (appViewModel.isAppTaskShow()) {
                if (isPlaytime) {
                    showOffersBottomSheet(TASK_OFFERS);
                } else {
                    showLockedBottomSheet("How to unlock app task");
                }
            } else {
                showMaintenanceDialog();
            }
        });
        // Same gating as the app-task card, opening the survey list instead.
        binding.surveyOffers.setOnClickListener(view -> {
            if (appViewModel.isAppTaskShow()) {
                if (isPlaytime) {
                    showOffersBottomSheet(SURVEY_OFFERS);
                } else {
                    showLockedBottomSheet("How to unlock survey offers");
                }
            } else {
                showMaintenanceDialog();
            }
        });

        // Casts the host to MainActivity, as several handlers here do, so this fragment requires
        // MainActivity as its host.
        binding.playNowButton.setOnClickListener(view -> {
            ((MainActivity) requireActivity()).sanityCheckPlaytimeGames();
        });

        // The press animation and the navigation to account history start together; the animation
        // does not delay the navigation.
        binding.coinsContainer.setOnClickListener(v -> {
            shrinkAnimate(v);
            navController.navigate(R.id.action_navigation_home_to_accountHistoryFragment);
        });

        // Opens the detail sheet for a tapped top offer and then handles its two buttons.
        topOffersAdapter.setOnItemClickListener(new TopOffersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TopOffers topOffers) {

                Bundle bundle = new Bundle();
                bundle.putString("title", topOffers.getTitle());
                // The offer id is passed under the subtitle key.
                bundle.putString("subtitle", topOffers.getId());
                bundle.putString("image", topOffers.getImage());
                bundle.putLong("coins", topOffers.getCoins());
                bundle.putString("instruction", topOffers.getInstruction());

                TopOfferDetailBottomSheet bottomSheetFragment = new TopOfferDetailBottomSheet();
                bottomSheetFragment.setArguments(bundle);
                bottomSheetFragment.show(getChildFragmentManager(), "TopOfferDetailBottomSheet");

                // Then, you can set the listener on the bottom sheet fragment
                bottomSheetFragment.setOnBottomSheetButtonClickListener(new TopOfferDetailBottomSheet.OnBottomSheetButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(View view) {
                        bottomSheetFragment.dismiss();
                        String offerWallUrl = topOffers.getUrl();
                        // The positive button dismisses the sheet first. It then opens the offer
                        // URL with ACTION_VIEW only if the URL is non-null and some activity
                        // resolves the intent; otherwise nothing visible happens.
                        if (offerWallUrl != null) {
                            Intent offerWallIntent = new Intent(Intent.ACTION_VIEW);
                            offerWallIntent.setData(Uri.parse(offerWallUrl));
                            if (offerWallIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
                                startActivity(offerWallIntent);
                            }
                        }
                    }

                    @Override
                    public void onNegativeButtonClick(View view) {
                        bottomSheetFragment.dismiss();
                    }
                });
            }
        });

        // Runs once per view creation, after all listeners are in place.
        appReviewCheck();

        return binding.getRoot();
    }

    /**
     * Launches ludo after an ad. fetchLudoUrlNew reports progress through the shared dialog. On
     * success it starts UnityPlayerActivity with the user id, full name, photo URL, fixed contest
     * and app names, and the returned message as the token.
     */
    private void openLudoRewards() {
        appViewModel.fetchLudoUrlNew(new OnResponseCallback() {
            @Override
            public void isProgressing(boolean isProgressing) {
                setProcessing(isProgressing);
                Log.e("TAG", "fetchLudoUrl: FETCHING");
            }

            @Override
            public void onSuccess(@NonNull String code, @Nullable String message) {
                Log.e(TAG, "onSuccess: OPEN LUDO" + code + " - " + message);

                Intent launchIntent = new Intent(getActivity(), UnityPlayerActivity.class);

                launchIntent.putExtra("userid", appViewModel.getUserId());
                launchIntent.putExtra("name", appViewModel.getUser().getString("full_name"));
                launchIntent.putExtra("pic", appViewModel.getUser().getString("photo_url"));
                // The message field of the reply is the game token; the code is only logged.
                launchIntent.putExtra("token", message);
                launchIntent.putExtra("contestid", "mPaisa_1");
                launchIntent.putExtra("appname", "mPaisa");

                startActivity(launchIntent);
            }

            @Override
            public void onFailed(@NonNull String code, @Nullable String error) {
                Log.e(TAG, "onFailed: LUDO FAILED : " + code + " - " + error);
                // A 404 hides the ludo card. A 401 sets the card to zero games, which starts the
                // countdown when ludo is available, and calls subscribeUser. Any other code shows
                // a toast.
                if (code.equals("404")) {
                    binding.leaderboard.setVisibility(View.GONE);
                } else if (code.equals("401")) {
                    updateLudoCard(0);
                    subscribeUser();
                } else {
                    Toast.makeText(requireContext(), "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same progress and failure handling as openLudoRewards, but here the message from
     * fetchLudoUrl is a URL opened in LudoWebView. A launch error is logged and shown as a toast.
     */
    private void openLudoUI() {
        appViewModel.fetchLudoUrl(new OnResponseCallback() {
            @Override
            public void isProgressing(boolean isProgressing) {
                setProcessing(isProgressing);
                Log.e("TAG", "fetchLudoUrl: FETCHING");
            }

            @Override
            public void onSuccess(@NonNull String code, @Nullable String message) {
                Log.e(TAG, "onSuccess: OPEN LUDO" + code + " - " + message);
                try {
                    Intent ludoIntent = new Intent(requireContext(), LudoWebView.class);
                    ludoIntent.putExtra("url", message);
                    startActivity(ludoIntent);
                } catch (Exception e) {
                    Log.e(TAG, "onSuccess: ", e);
                    Toast.makeText(requireContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(@NonNull String code, @Nullable String error) {
                Log.e(TAG, "onFailed: LUDO FAILED : " + code + " - " + error);
                if (code.equals("404")) {
                    binding.leaderboard.setVisibility(View.GONE);
                } else if (code.equals("401")) {
                    updateLudoCard(0);
                    subscribeUser();
                } else {
                    Toast.makeText(requireContext(), "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void readyVideoAds() {
        // The info sheet takes priority while the view model asks for it. Otherwise the ad is
        // shown if it is loaded, or a toast says it is still loading.
        if (appViewModel.shouldShowFairBidInfo()) {
            showFairBidInfoBottomSheet();
        } else {
            if (Rewarded.isAvailable(requireContext().getResources().getString(R.string.KEY_FAIR_BID_LUDO_PLACEMENT_ID))) {
                showRewardedAds();
            } else {
                Toast.makeText(requireContext(), "Video Loading...", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the placement requested in onCreateView; its onHide callback continues the ludo flow.
     */
    private void showRewardedAds() {
        Log.e("TAG", "showRewardedAds LUDO : ");
        Rewarded.show(requireContext().getResources().getString(R.string.KEY_FAIR_BID_LUDO_PLACEMENT_ID), requireActivity());
    }

    private void showFairBidInfoBottomSheet() {
        WatchAdsBottomSheet bottomSheetFragment = new WatchAdsBottomSheet();
        bottomSheetFragment.show(getChildFragmentManager(), "WatchAdsBottomSheet");
        bottomSheetFragment.setOnBottomSheetButtonClickListener(new WatchAdsBottomSheet.OnBottomSheetButtonClickListener() {
            @Override
            public void onPositiveButtonClick(View view) {
                // The positive button records the acknowledgment through updateFairBidInfoCount
                // before trying the ad. The negative button records nothing and only closes the
                // sheet.
                appViewModel.updateFairBidInfoCount();
                if (Rewarded.isAvailable(requireContext().getResources().getString(R.string.KEY_FAIR_BID_LUDO_PLACEMENT_ID))) {
                    showRewardedAds();
                } else {
                    Toast.makeText(requireContext(), "Video Loading...", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNegativeButtonClick(View view) {

            }
        });
    }

    /**
     * Every callback is empty, so the result is neither shown nor retried.
     */
    private void subscribeUser() {
        appViewModel.subscribeUser(new OnResponseCallback() {
            @Override
            public void isProgressing(boolean isProgressing) {

            }

            @Override
            public void onSuccess(@NonNull String code, @Nullable String message) {

            }

            @Override
            public void onFailed(@NonNull String code, @Nullable String error) {

            }
        });
    }

    /**
     * true shows the shared dialog and false dismisses it. Callers rely on isProgressing(false)
     * arriving to hide it.
     */
    private void setProcessing(boolean isProcessing) {
        if (isProcessing) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Draws the ludo card from the remaining-games count. When the view model says ludo is
     * unavailable, the card is hidden. With games left, the text shows the count and any countdown
     * stops. With zero or fewer, a runnable that reposts itself rewrites the text every second
     * with the time left until the next UTC midnight.
     */
    private void updateLudoCard(int ludoLeft) {
        if (appViewModel.isLudoAvailable()) {
            binding.leaderboard.setVisibility(View.VISIBLE);
            if (ludoLeft > 0) {
                binding.ludoValueText.setText(requireContext().getString(R.string.setLudoValue, ludoLeft));
                handler.removeCallbacksAndMessages(null);
            } else {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Recomputed from the current UTC time on every tick, so delays between
                        // posts do not add up.
                        Calendar currentCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        // Create a new calendar instance representing the next day at midnight
                        Calendar nextDay12Calendar = (Calendar) currentCalendar.clone();
                        nextDay12Calendar.add(Calendar.DATE, 1); // Move to the next day
                        nextDay12Calendar.set(Calendar.HOUR_OF_DAY, 0); // Set the hour to midnight
                        nextDay12Calendar.set(Calendar.MINUTE, 0); // Set minutes to 0
                        nextDay12Calendar.set(Calendar.SECOND, 0);
                        nextDay12Calendar.set(Calendar.MILLISECOND, 0);
                        // Get the time difference in milliseconds
                        long timeDifference = nextDay12Calendar.getTimeInMillis() - currentCalendar.getTimeInMillis();
                        Log.e(TAG, "run: " + timeDifference);
                        // Format the time difference into HH:mm:ss
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC")); // Set the timezone to UTC
                        // The difference is formatted as a UTC time of day, which gives hours,
                        // minutes and seconds for spans under a day. For example, at 22:30:15.000
                        // UTC the gap is 5,385,000 ms and prints as 01:29:45. Exactly at midnight
                        // the gap is 86,400,000 ms and prints as 00:00:00.
                        String formattedTimeDifference = sdf.format(timeDifference);
                        binding.ludoValueText.setText(requireContext().getString(R.string.setLudoValue2, formattedTimeDifference));
                        // Schedule the next update after 1 second
                        handler.postDelayed(this, 1000);
                    }
                };
                // Drop any countdown already running before starting a new one
                handler.removeCallbacksAndMessages(null);
                // Start the initial update
                handler.postDelayed(runnable, 0);
            }
        } else {
            binding.leaderboard.setVisibility(View.GONE);
        }
    }

    /**
     * Greys out the ludo card when locked: a color matrix with saturation 0 turns the icon
     * grayscale, and the text, fill and stroke switch to gray resources. When unlocked it clears
     * the filter and restores the brand colors. Exceptions, such as those from a missing view or
     * context, are swallowed.
     */
    private void updateLudoUI(boolean isPlaytime) {
        try {
            if (!isPlaytime) {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                binding.imageView12.setColorFilter(filter);
                binding.textView12.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
                binding.textView13.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
                binding.leaderboard.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.gray100));
                binding.leaderboard.setStrokeColor(ContextCompat.getColor(requireContext(), R.color.gray400));
            } else {
                binding.imageView12.setColorFilter(null);
                binding.textView12.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary));
                binding.textView13.setTextColor(ContextCompat.getColor(requireContext(), R.color.pink));
                binding.leaderboard.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary_10p));
                binding.leaderboard.setStrokeColor(ContextCompat.getColor(requireContext(), R.color.primary_50p));
            }
        } catch (Exception ignore) {
        }
    }

    private void appReviewCheck() {

        // The flag is cleared before the sheet is shown, so each setting of the flag produces one
        // sheet. The sheet is not cancelable and closes only through its buttons, and each button
        // records the review time and the outcome.
        if (appViewModel.shouldShowReviewUI()) {
            appViewModel.setShouldShowReviewUI(false);
            RateUsBottomSheet bottomSheetFragment = new RateUsBottomSheet();
            bottomSheetFragment.show(getChildFragmentManager(), "RateUsBottomSheet");
            bottomSheetFragment.setCancelable(false);
            bottomSheetFragment.setOnBottomSheetButtonClickListener(new RateUsBottomSheet.OnBottomSheetButtonClickListener() {
                // Choosing to rate also asks MainActivity to show its rating UI.
                @Override
                public void onPositiveButtonClick(View view) {
                    appViewModel.setLastReviewActivity();
                    appViewModel.setReviewed("rated");
                    ((MainActivity) requireActivity()).showRateUsUI();

                }

                @Override
                public void onNegativeButtonClick(View view) {
                    appViewModel.setLastReviewActivity();
                    appViewModel.setReviewed("skipped");
                }
            });
        } else {
            Log.e(TAG, "onCreateView: SHOW REVIEW UI : FALSE");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        appViewModel.getUserStatusLiveData().removeObservers(requireActivity());
        appViewModel.getLiveUser().removeObservers(requireActivity());
        appViewModel.getTopOffers().removeObservers(requireActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown before binding is cleared, because its runnable writes to binding on
        // every tick.
        handler.removeCallbacksAndMessages(null);
        binding = null;
    }

    private void showOffersBottomSheet(int offerType) {
        Bundle bundle = new Bundle();
        // Any value other than SURVEY_OFFERS builds the task list, matching getOffersList.
        if (offerType == SURVEY_OFFERS) {
            bundle.putString("title", "Survey Offers");
        } else {
            bundle.putString("title", "App Task");
        }

        // The list is built fresh each time and passed to the sheet's constructor; the title is
        // passed in the arguments bundle.
        OffersBottomSheet bottomSheetFragment = new OffersBottomSheet(getOffersList(offerType));
        bottomSheetFragment.setArguments(bundle);
        bottomSheetFragment.show(getChildFragmentManager(), "TaskOffersBottomSheet");

        // Picking an offer closes the sheet and then launches that offer's wall, keyed by its
        // SurveyTaskEnum id.
        bottomSheetFragment.setOnClickListener(offers -> {
            bottomSheetFragment.dismiss();
            openOfferWall(offers.getId());
        });
    }

    /**
     * Dispatches to one offer wall per enum value; values without a case do nothing. Walls whose
     * SDK is not ready show a loading snackbar instead of launching.
     */
    private void openOfferWall(AppRepository.SurveyTaskEnum task) {
        switch (task) {
            case TASK_PUB_SCALE:
                OfferWall.launch(requireActivity(), new OfferWallListener() {
                    @Override
                    public void onFailed(@NonNull String message) {

                    }

                    @Override
                    public void onOfferWallClosed() {

                    }

                    @Override
                    public void onOfferWallShowed() {

                    }

                    @Override
                    public void onRewardClaimed(@NonNull Reward reward) {

                    }
                });
                break;
            // The YM wall and the MM browser wall need the live user's object id. requireNonNull
            // throws if no user is loaded, and onResume redirects away when there is none.
            case TASK_YM:
                YoumiOffersWallSdk.getInstance().startOffersWall(requireActivity(),
                        Objects.requireNonNull(appViewModel.getLiveUser().getValue()).getObjectId());
                break;
            case TASK_OFFER_TORO:
                OffersInit.getInstance().showOfferWall(requireActivity());
                break;
            // The callback passed to showOfferWall calls initialiseAdGate on the view model.
            case TASK_ADGATE:
                AdGateMedia.getInstance().showOfferWall(requireContext(), () -> {
                    appViewModel.initialiseAdGate();
                });
                break;
            // Ayet opens only once its SDK is initialised, using the application and the ad slot
            // name from resources.
            case TASK_AYET:
                if (AyetSdk.isInitialized()) {
                    AyetSdk.showOfferwall(requireActivity().getApplication(),
                            requireContext().getResources().getString(R.string.KEY_AYET_ADS_LOT_NAME));
                } else {
                    showSnackbar("Task Loading...");
                }
                break;
            case TASK_MAKE_MONEY:
                ((MainActivity) requireActivity()).openCustomBrowser("https://wall.make-money.top/?p=488&u=" +
                        Objects.requireNonNull(appViewModel.getLiveUser().getValue()).getObjectId());
                break;
            // The Fyber intent comes ready-made from the view model and is null until it is ready.
            case TASK_FYBER:
                Intent intent = appViewModel.getFyberIntent();
                if (intent != null) {
                    startActivity(intent);
                } else {
                    showSnackbar("Task Loading...");
                }
                break;
            // The full name is URL-encoded so that spaces and reserved characters keep the query
            // string intact. The user id must be non-null.
            case TASK_PREDICT_WIN:
                ((MainActivity) requireActivity()).openCustomBrowser("https://predict.example/prediction?name=" +
                        Uri.encode(String.valueOf(appViewModel.getUser().get("full_name"))) + "&userId=" +
                        Objects.requireNonNull(appViewModel.getUserId()));
                break;
            case TASK_WORLD_CUP_QUIZ:
                ((MainActivity) requireActivity()).openCustomBrowser("https://7893.sports.quizzop.com/");
                break;
            case SURVEY_CPX:
                CPXResearch cpxResearch = appViewModel.getCpxResearch();
                // When the CPX instance is missing, initialisation starts here, so a later tap can
                // open the survey list.
                if (cpxResearch != null) {
                    cpxResearch.openSurveyList(requireActivity());
                } else {
                    showSnackbar("Survey Loading...");
                    appViewModel.initialiseCPX();
                }
                break;
            case SURVEY_BITLABS:
                // The BitLabs check is asynchronous: it launches when surveys are available, shows
                // a loading snackbar when none are, and shows an error snackbar when the check
                // fails.
                BitLabs.INSTANCE.checkSurveys(available -> {
                    if (available) {
                        BitLabs.INSTANCE.launchOfferWall(requireContext());
                    } else {
                        showSnackbar("Survey Loading...");
                    }
                }, throwable -> {
                    showSnackbar("Something went wrong.");
                });
                break;
            case SURVEY_POLLFISH:
                if (Pollfish.isPollfishPresent()) {
                    Pollfish.show();
                } else {
                    showSnackbar("Survey Loading...");
                }
                break;
            case SURVEY_IB:
                // Both InBrain callbacks are empty, so a failed launch gives no feedback.
                InBrain.getInstance().showSurveys(requireActivity(), new StartSurveysCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(String errorMessage) {
                    }
                });
                break;
            // TheoremReach and the TapResearch wall open without any readiness check here.
            case SURVEY_TH:
                TheoremReach.getInstance().showRewardCenter();
                break;
            case SURVEY_TAP_OFFERS:
                ((MainActivity) requireActivity()).openTapResearchOfferWall();
                break;
        }
    }

    /**
     * Same fade-plus-custom-animation snackbar as showSnackbar, with a fixed maintenance message.
     * Both need a live binding to anchor the snackbar.
     */
    private void showMaintenanceDialog() {
        Snackbar snackBar = Snackbar.make(requireContext(), binding.getRoot(), "Under maintenance, available soon.", Snackbar.LENGTH_SHORT);
        snackBar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE);

        Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.animation_jaadoo);
        snackBar.getView().startAnimation(animation);

        snackBar.show();
    }

    private void showSnackbar(String message) {
        Snackbar snackBar = Snackbar.make(requireContext(), binding.getRoot(), message, Snackbar.LENGTH_SHORT);
        snackBar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE);

        Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.animation_jaadoo);
        snackBar.getView().startAnimation(animation);

        snackBar.show();
    }

    /**
     * Greys out or recolors the survey and app-task cards from the flag passed in. Errors while
     * recoloring are swallowed.
     */
    private void updateUI(Boolean isPlaytime) {
        try {
            if (!isPlaytime) {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                binding.imageView8.setColorFilter(filter);
                binding.textView8.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
                binding.surveyOffers.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.gray100));
                binding.surveyOffers.setStrokeColor(ContextCompat.getColor(requireContext(), R.color.gray400));
                binding.imageView9.setColorFilter(filter);
                binding.textView9.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
                binding.appTask.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.gray100));
                binding.appTask.setStrokeColor(ContextCompat.getColor(requireContext(), R.color.gray400));
            } else {
                binding.imageView8.setColorFilter(null);
                binding.imageView9.setColorFilter(null);
                binding.surveyOffers.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.orange_10p));
                binding.appTask.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.blue_10));
            }
        } catch (Exception ignore) {
        }
        // Runs outside the try, so the top section is redrawn even when recoloring failed.
        updateTopSection();
    }

    /**
     * Redraws the top section from isPlaytime, currentTopSection and topOffersCount. It returns
     * early without a binding, because observers and callbacks may call it when no view exists.
     */
    private void updateTopSection() {

        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        if (binding == null) {
            Log.e(TAG, "updateTopSection: RETURN");
            return;
        }

//      Inverse of playtime
        if (isPlaytime) {
            binding.lockedTopView.setVisibility(View.GONE);
        } else {
            binding.lockedTopView.setVisibility(View.VISIBLE);
        }

        // Survey tab (2): highlight its button and show only the CPX cards.
        if (currentTopSection == 2) {
            binding.topSurveysBtn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_8dp_orange));
            binding.topOffersBtn.setBackground(null);
            binding.topSurveysBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
            binding.topOffersBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
            binding.cpxContainer.setVisibility(View.VISIBLE);
            binding.topOffersRecyclerView.setVisibility(View.GONE);
            binding.noOffersLayout.setVisibility(View.GONE);
        } else {
            binding.topSurveysBtn.setBackground(null);
            binding.topOffersBtn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_8dp_orange));
            binding.topSurveysBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
            binding.topOffersBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
            binding.cpxContainer.setVisibility(View.GONE);
            // Offers tab: show the list when topOffersCount is above zero, otherwise show the
            // empty layout.
            if (topOffersCount > 0) {
                binding.topOffersRecyclerView.setVisibility(View.VISIBLE);
                binding.noOffersLayout.setVisibility(View.GONE);
            } else {
                binding.topOffersRecyclerView.setVisibility(View.GONE);
                binding.noOffersLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Plays the press-shrink animation from resources on the tapped view; it does not delay the
     * action that follows.
     */
    private void shrinkAnimate(View view) {
        Animation translateAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.press_shrink_animation);
        view.startAnimation(translateAnimation);
    }

    /**
     * The sheet always shows the same Locked title, subtitle and button text. Its button runs
     * MainActivity's playtime-game check, the same action as the play-now button.
     */
    private void showLockedBottomSheet(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "Locked");
        bundle.putString("subtitle", "Play at least one game to unlock!");
        bundle.putString("button", "Play Games");

        WarningBottomSheet bottomSheetFragment = new WarningBottomSheet();
        bottomSheetFragment.setArguments(bundle);
        bottomSheetFragment.show(getChildFragmentManager(), "WarningBottomSheet");
        bottomSheetFragment.setOnPositiveButtonClickListener(v -> ((MainActivity) requireActivity()).sanityCheckPlaytimeGames());
    }

    /**
     * Both helpers navigate by fixed action ids from the home destination, using the controller
     * fetched in onCreate.
     */
    private void showLeaderboard() {
        navController.navigate(R.id.action_navigation_home_to_leaderboardFragment);
    }

    private void showProfile() {
        navController.navigate(R.id.action_navigation_home_to_profileFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no user loaded, MainActivity is relaunched as a fresh task and this activity is
        // finished, so the screen is not used without a user.
        if (appViewModel.getLiveUser().getValue() == null) {
            Intent intent = new Intent(requireContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            requireActivity().finish();
        }
    }

    /**
     * Builds a fixed list of walls: six survey walls for SURVEY_OFFERS and eight task walls for
     * any other value. Each entry carries its enum id, label, subtitle and icon, in the order
     * added.
     */
    private List<Offers> getOffersList(int offerType) {
        List<Offers> offers = new ArrayList<>();
        if (offerType == SURVEY_OFFERS) {
            offers.add(new Offers(AppRepository.SurveyTaskEnum.SURVEY_BITLABS, "Bit Survey",
                    "Complete Survey",
                    R.drawable.ic_bitlabs
            ));
            offers.add(new Offers(AppRepository.SurveyTaskEnum.SURVEY_TH, "TH Survey",
                    "Complete Survey",
                    R.drawable.ic_throrem
            ));
            offers.add(new Offers(AppRepository.SurveyTaskEnum.SURVEY_TAP_OFFERS, "Tap Survey",
                    "Complete Survey",
                    R.drawable.ic_tap
            ));
            offers.add(new Offers(AppRepository.SurveyTaskEnum.SURVEY_CPX, "CPX Survey",
                    "Complete Survey",
                    R.drawable.ic_cpx
            ));
            offers.add(new Offers(AppRepository.SurveyTaskEnum.SURVEY_IB, "IB Survey",
                    "Complete Survey",
                    R.drawable.ic_inbrain
            ));
            offers.add(new Offers(AppRepository.SurveyTaskEnum.SURVEY_POLLFISH, "Poll Survey",
                    "Complete Survey",
                    R.drawable.ic_pollfish
            ));
        } else {
            offers.add(new Offers(AppRepository.SurveyTaskEnum.TASK_FYBER, "FY Tasks",
                    "Complete Task",
                    R.drawable.ic_fyber
            ));
            offers.add(new Offers(AppRepository.SurveyTaskEnum.TASK_PUB_SCALE, "PB Tasks",
                    "Complete Task",
                    R.drawable.ic_pubscale2
            ));
            offers.add(new Offers(AppRepository.SurveyTaskEnum.TASK_AYET, "AT Tasks",
                    "Complete Task",
                    R.drawable.ic_ayet
            ));
            offers.add(new Offers(AppRepository.SurveyTaskEnum.TASK_MAKE_MONEY, "MM Tasks",
                    "Complete Task",
                    R.drawable.ic_mm
            ));
            offers.add(new Offers(AppRepository.SurveyTaskEnum.TASK_YM, "YM Tasks",
                    "Complete Task",
                    R.drawable.ic_ym
            ));
            offers.add(new Offers(AppRepository.SurveyTaskEnum.TASK_PREDICT_WIN, "Predict & Win",
                    "Complete Task",
                    R.drawable.play_win
            ));
            offers.add(new Offers(AppRepository.SurveyTaskEnum.TASK_WORLD_CUP_QUIZ, "World Cup Quiz",
                    "Complete Task",
                    R.drawable.wcq
            ));
            offers.add(new Offers(AppRepository.SurveyTaskEnum.TASK_ADGATE, "AG Tasks",
                    "Complete Task",
                    R.drawable.ic_adgate
            ));
        }
        return offers;
    }

    /**
     * Shows the new-survey sheet with no arguments.
     */
    private void showNewSurveyAvailableBottomSheet() {
        NewSurveyAvailableBottomSheet newSurveyAvailableBottomSheet = new NewSurveyAvailableBottomSheet();
        newSurveyAvailableBottomSheet.show(getChildFragmentManager(), "NewSurveyAvailableBottomSheet");
    }

    /**
     * Shows a congratulations sheet with a fixed 200 coins, then a scratch-card sheet, both on the
     * child fragment manager.
     */
    private void showDummyBottomSheets() {
        Bundle bundle = new Bundle();
        bundle.putInt("coins", 200);

        CongratulationsBottomSheet congratulationsBottomSheet = new CongratulationsBottomSheet();
        congratulationsBottomSheet.setArguments(bundle);
        congratulationsBottomSheet.show(getChildFragmentManager(), "CongratulationsBottomSheet");


        ScratchCardBottomSheet scratchCardBottomSheet = new ScratchCardBottomSheet();
        scratchCardBottomSheet.show(getChildFragmentManager(), "ScratchCardBottomSheet");
    }

    /**
     * Shows the how-to-offer sheet with no arguments.
     */
    private void showHowToOfferBottomSheet() {
        HowToOfferBottomSheet howToOfferBottomSheet = new HowToOfferBottomSheet();
        howToOfferBottomSheet.show(getChildFragmentManager(), "HowToOfferBottomSheet");
    }

}
