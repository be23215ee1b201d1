package com.albelor.mpaisa.ui.streaks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.MainActivity;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.adapters.DaysStreakAdapter;
import com.albelor.mpaisa.adapters.StreakAdapter;
import com.albelor.mpaisa.callbacks.OnStreakCallback;
import com.albelor.mpaisa.databinding.FragmentStreaksBinding;
import com.albelor.mpaisa.models.Streak;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The streaks tab: the seven days of the current week lit from the user's streak, the badges with
 * their coins, and a button that completes today's streak once a rewarded video is watched.
 */
public class StreaksFragment extends Fragment {

    private FragmentStreaksBinding binding;
    AppViewModel appViewModel;
    /**
     * Whether the live user row says today's streak is credited; days are UTC days, as on the
     * server.
     */
    boolean isTodayCompleted = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStreaksBinding.inflate(inflater, container, false);

        Rewarded.request(getString(R.string.KEY_FAIR_BID_STREAK_PLACEMENT_ID));

        DaysStreakAdapter daysStreakAdapter = new DaysStreakAdapter(requireContext());
        binding.dayStreaksRecyclerView.setAdapter(daysStreakAdapter);
        appViewModel.get7DaysStreaks().observe(getViewLifecycleOwner(), daysStreakAdapter::submitList);

        StreakAdapter streakAdapter = new StreakAdapter(requireContext());
        binding.recyclerView.setAdapter(streakAdapter);
        appViewModel.getDaysStreaks().observe(getViewLifecycleOwner(), streaks -> {
            streakAdapter.submitList(streaks);
            updateDay7Coins();
        });

        appViewModel.getLiveUser().observe(getViewLifecycleOwner(), user -> {
            long today = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
            Date lastStreakAt = user.getDate("lastStreakAt");
            long lastDay = lastStreakAt == null ? Long.MIN_VALUE : TimeUnit.MILLISECONDS.toDays(lastStreakAt.getTime());
            isTodayCompleted = lastDay == today;
            // A streak last credited before yesterday is broken: the next credit starts at 1.
            int streak = lastDay >= today - 1 ? user.getInt("streak") : 0;
            binding.streakCounting.setText(getString(R.string.setDayStreak, streak));
            // A streak credited before today closes a full week, so the next week starts unlit;
            // credited today, the week just completed stays lit.
            appViewModel.update7DaysStreaksList(streak, !isTodayCompleted);
            binding.completeButton.setEnabled(!isTodayCompleted);
            appViewModel.getDaysStreaks();
        });

        binding.completeButton.setOnClickListener(v -> showRewardedAd());

        return binding.getRoot();
    }

    /**
     * Day 7 of every week brings the day-7 coins; while the 7 days badge is not acquired, it also
     * brings that badge's coins.
     */
    private void updateDay7Coins() {
        int coins = appViewModel.getDay7StreaksCoins();
        Streak badge = appViewModel.getStreak(7);
        if (badge != null && !badge.isAcquired()) {
            coins += badge.getCoins();
        }
        binding.day7StreakCoinsText.setText(getString(R.string.setCounter, coins));
    }

    /**
     * The rewarded listener is global and the home tab sets its own, so this screen sets it again
     * each time it shows the ad. Only a rewarded completion credits the streak.
     */
    private void showRewardedAd() {
        String placementId = getString(R.string.KEY_FAIR_BID_STREAK_PLACEMENT_ID);
        if (!Rewarded.isAvailable(placementId)) {
            Toast.makeText(requireContext(), "Video Loading...", Toast.LENGTH_LONG).show();
            return;
        }
        Rewarded.setRewardedListener(new RewardedListener() {
            @Override
            public void onShow(String s, ImpressionData impressionData) {
            }

            @Override
            public void onClick(String s) {
            }

            @Override
            public void onHide(String s) {
            }

            @Override
            public void onShowFailure(String s, ImpressionData impressionData) {
            }

            @Override
            public void onAvailable(String s) {
            }

            @Override
            public void onUnavailable(String s) {
            }

            @Override
            public void onCompletion(String s, boolean userRewarded) {
                if (userRewarded) {
                    completeTodayStreak();
                }
            }

            @Override
            public void onRequestStart(String s) {
            }
        });
        Rewarded.show(placementId, requireActivity());
    }

    private void completeTodayStreak() {
        MainActivity activity = (MainActivity) requireActivity();
        appViewModel.completeTodayStreak(new OnStreakCallback() {
            @Override
            public void isProgressing(boolean isProgressing) {
                binding.completeButton.setEnabled(!isProgressing && !isTodayCompleted);
            }

            @Override
            public void onSuccess(@NonNull String code, @Nullable String message) {
                showSnackbar(message);
                activity.setAlarmForNextStreak();
            }

            @Override
            public void onFailed(@NonNull String code, @Nullable String message) {
                showSnackbar(message);
            }
        });
    }

    /** A reply that arrives after the tab is left shows nothing. */
    private void showSnackbar(String message) {
        if (!isAdded()) return;
        Snackbar snackBar = Snackbar.make(requireContext(), binding.getRoot(), message, Snackbar.LENGTH_SHORT);
        snackBar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE);

        Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.animation_jaadoo);
        snackBar.getView().startAnimation(animation);

        snackBar.show();
    }
}
