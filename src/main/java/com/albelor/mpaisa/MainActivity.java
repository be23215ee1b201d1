/*
 * Hosts the bottom-navigation screens and routes app-wide events through the shared AppViewModel.
 * A destination listener shows the bottom bar only on the five top-level tabs. On the first
 * arrival at home it runs the warning check, SDK initialisation and streak-dialog observation,
 * each guarded by its own one-shot flag. Connectivity changes reach the view model through a
 * registered receiver, and a lost connection shows a bottom sheet. Fragments call the public
 * methods to open the games offerwall after a chain of checks, the survey wall, a custom tab, the
 * daily streak alarm and the rating flow.
 */
package com.albelor.mpaisa;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.model.ReviewErrorCode;
import com.albelor.mpaisa.bottomsheets.DialogBottomSheet;
import com.albelor.mpaisa.bottomsheets.ExitBottomSheet;
import com.albelor.mpaisa.bottomsheets.NoInternetBottomSheet;
import com.albelor.mpaisa.bottomsheets.PlayToEarnBottomSheet;
import com.albelor.mpaisa.bottomsheets.StreakCollectedBottomSheet;
import com.albelor.mpaisa.bottomsheets.WarningBottomSheet;
import com.albelor.mpaisa.databinding.ActivityMainBinding;
import com.albelor.mpaisa.models.Streak;
import com.parse.ParseAnalytics;
import com.tapr.sdk.PlacementListener;
import com.tapr.sdk.SurveyListener;
import com.tapr.sdk.TRPlacement;

import io.adjoe.sdk.Adjoe;
import io.adjoe.sdk.AdjoeException;
import io.adjoe.sdk.AdjoeNotInitializedException;

import java.util.Calendar;
import java.util.Objects;

import theoremreach.com.theoremreach.TheoremReach;

public class MainActivity extends AppCompatActivity implements PlacementListener {

    /**
     * Scoped to this activity, so fragments asking with requireActivity() get this same instance.
     * NetworkChangeReceiver gets it by casting its context.
     */
    AppViewModel appViewModel;
    private ActivityMainBinding binding;
    NavController navController;
    /**
     * Id of the current navigation destination. The destination listener writes it, and
     * onBackPressed reads it to choose between exit prompt, return to home, or default back.
     */
    int desId;
    /**
     * These three flags only ever go from false to true. Each of the three home-arrival actions
     * therefore runs at most once per activity instance.
     */
    boolean isWarningShown = false;
    boolean isInitialised = false;
    boolean isListeningToStreaks = false;
    /**
     * Holds the last placement reported ready with a code other than -1, and is null before that.
     * openTapResearchOfferWall shows the survey wall only while this is non-null.
     */
    private TRPlacement mPlacement;
    private AlarmManager alarmManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appViewModel = new ViewModelProvider(this).get(AppViewModel.class);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A null tint list makes the menu icons draw in their own colours instead of a uniform
        // tint.
        binding.navView.setItemIconTintList(null);
        ParseAnalytics.trackAppOpenedInBackground(getIntent());
        // The progress callback is left empty, so only the id generation itself happens here.
        appViewModel.generateAdvertisingId(isProgressing -> {
        });

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        // Links item taps to navigation and keeps the selected item in step with the current
        // destination.
        NavigationUI.setupWithNavController(binding.navView, navController);
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            Log.e("TAG", "onCreate: " + destination.getId() + " - " + destination.getDisplayName());
            desId = destination.getId();
            // Only these five tabs keep the bottom bar; every other destination hides it.
            if (desId == R.id.navigation_home || desId == R.id.navigation_streaks || desId == R.id.navigation_invite || desId == R.id.navigation_redeem || desId == R.id.navigation_scratch) {
                binding.navView.setVisibility(View.VISIBLE);
            } else {
                binding.navView.setVisibility(View.GONE);
            }

            // The flag is set before the check, so even when isWarningNeeded() is false the
            // warning is not considered again for this activity. The count is incremented only
            // when the sheet actually shows.
            if (desId == R.id.navigation_home && !isWarningShown) {
                isWarningShown = true;
                if (appViewModel.isWarningNeeded()) {
                    showWarning();
                    appViewModel.incrementWarningCount();
                }
            }

            // An authenticated user already had isInitialised set in onCreate, so home arrival
            // does not initialise the SDKs a second time.
            if (desId == R.id.navigation_home && !isInitialised) {
                isInitialised = true;
                initialiseAllLibraries();
            }

            if (desId == R.id.navigation_home && !isListeningToStreaks) {
                isListeningToStreaks = true;
                listenToLocalStreakDialogStatus();
            }
        });

        // Each connectivity broadcast pushes a connected/disconnected boolean into appViewModel.
        // The observer below then shows the no-internet sheet for every false value it receives.
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        appViewModel.getNetworkState().observe(this, isConnected -> {
            if (!isConnected) {
                showNoInternetBottomSheet();
            }
        });

        // Authenticated users get the SDKs started at launch without waiting for the home
        // destination.
        if (appViewModel.isUserAuthenticated()) {
            isInitialised = true;
            initialiseAllLibraries();
        }
    }

    /**
     * Starts each offerwall and survey SDK through the view model, passing this activity or the
     * application where a context is needed. Both callers check and set isInitialised first, so
     * this runs once per activity.
     */
    private void initialiseAllLibraries() {
        appViewModel.initialiseCPX();
        appViewModel.initialiseFairBid(this);
        appViewModel.initialiseAdjoe();
        appViewModel.initialiseBitlabs();
        appViewModel.initialiseAdGate();
        appViewModel.initialiseAyet(getApplication());
        appViewModel.initialiseFyber(this);
        appViewModel.initialiseOfferToro(this);
        appViewModel.initialisePollfish(this);
        appViewModel.initialiseInBrain();
        appViewModel.initialiseTheoremReach(this);
        appViewModel.initialiseTapResearch(this);
        appViewModel.initialisePubScale();
    }

    private void showWarning() {
        new WarningBottomSheet().show(getSupportFragmentManager(), "WarningBottomSheet");
    }

    private void showNoInternetBottomSheet() {
        new NoInternetBottomSheet().show(getSupportFragmentManager(), "NoInternetBottomSheet");
    }

    @Override
    public void onBackPressed() {
        Log.e("TAG", "onBackPressed: " + desId);
        // Home asks for confirmation before closing. The other four tabs go back to home instead
        // of leaving. Any other destination uses the default back handling.
        if (desId == R.id.navigation_home) {
            showBeforeExit();
        } else if (desId == R.id.navigation_streaks || desId == R.id.navigation_scratch || desId == R.id.navigation_invite || desId == R.id.navigation_redeem) {
            // The current tab is popped first and then home is navigated to, so back from any tab
            // lands on home.
            navController.popBackStack();
            navController.navigate(R.id.navigation_home);
        } else {
            super.onBackPressed();
        }
    }

    private void showBeforeExit() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.exit_title));
        bundle.putString("subtitle", getResources().getString(R.string.exit_desc));
        bundle.putString("button", getResources().getString(R.string.exit_button));

        ExitBottomSheet exitBottomSheet = new ExitBottomSheet();
        exitBottomSheet.setArguments(bundle);
        exitBottomSheet.show(getSupportFragmentManager(), "ExitBottomSheet");
        // The listener is attached after show(). The sheet's click finishes the activity, which is
        // the only exit path from home.
        exitBottomSheet.setOnItemClickListener(view -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();

        TheoremReach.getInstance().onResume(this);

        // A new observer is added on every resume. onPause removes it, so observers do not pile up
        // across pause/resume cycles.
        appViewModel.getScratchCards().observe(this, scratchCards -> {
            // The badge counts uncollected cards; for example, 5 cards with 2 collected gives 3.
            // The long from count() is narrowed to int.
            int count = (int) scratchCards.stream().filter(scratch -> !scratch.isCollected()).count();
            setScratchBadge(count);
        });
    }

    private void listenToLocalStreakDialogStatus() {
        appViewModel.getLocalStreaks().observe(this, streaks -> {
            for (Streak streak : streaks) {
                // At most one congratulation shows per emission: the loop stops at the first
                // acquired streak not yet shown. It is marked as shown before the sheet opens, so
                // the same streak is not picked again on the next emission.
                if (streak.isAcquired() && !streak.isDialogShown()) {
                    appViewModel.updateStreakIsDialogShown(streak.getId());
                    showCongratulationsBottomSheet(streak.getCoins(), streak.getTitle(), streak.getIcon());
                    break;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        TheoremReach.getInstance().onPause();
        // Removes every observer this activity owns on each LiveData, including the scratch-card
        // observer added in onResume.
        appViewModel.getScratchCards().removeObservers(this);
        appViewModel.getLocalStreaks().removeObservers(this);
    }

    private void setScratchBadge(int number) {
        // A positive count shows an orange badge with white text. Zero or less hides the badge
        // rather than showing a zero. getOrCreateBadge returns the same badge on each call.
        if (number > 0) {
            binding.navView.getOrCreateBadge(R.id.navigation_scratch).setNumber(number);
            binding.navView.getOrCreateBadge(R.id.navigation_scratch).setVisible(true);
            binding.navView.getOrCreateBadge(R.id.navigation_scratch).setBackgroundColor(ContextCompat.getColor(this, R.color.orange));
            binding.navView.getOrCreateBadge(R.id.navigation_scratch).setBadgeTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            binding.navView.getOrCreateBadge(R.id.navigation_scratch).setVisible(false);
        }
    }

    private void showCongratulationsBottomSheet(int coins, String title, int icon) {
        Bundle bundle = new Bundle();
        bundle.putInt("coins", coins);
        bundle.putString("title", title);
        bundle.putInt("icon", icon);

        StreakCollectedBottomSheet streakCollectedBottomSheet = new StreakCollectedBottomSheet();
        streakCollectedBottomSheet.setArguments(bundle);
        streakCollectedBottomSheet.show(getSupportFragmentManager(), "StreakCollectedBottomSheet");
    }

    /**
     * Checks run in a fixed order, and the first match ends the method. VPN blocks access, test
     * mode opens a test page, and missing usage access shows an explainer. Otherwise the playtime
     * flag decides between the games (possibly behind the prior-info sheet) and a maintenance
     * notice. With both VPN and test mode on, only the VPN dialog appears.
     */
    public void sanityCheckPlaytimeGames() {

        if (appViewModel.isVPN()) {
            showVPNBottomSheet();
            return;
        }

        if (appViewModel.isTestMode()) {
            openCustomBrowser("https://cl2.games-test.example");
            return;
        }

        if (appViewModel.shouldShowUsageAccessPermission()) {
            showUsageAccessInfoDialog();
            return;
        }

        if (appViewModel.isPlaytimeShow()) {
            if (appViewModel.shouldShowPriorInfo()) {
                showPlaytimeLockedBottomSheet();
                return;
            }
            openPlaytimeGames();
        } else showMaintenanceDialog();
    }

    private void showVPNBottomSheet() {
        // The dialog cannot be cancelled, so OK is the only way out, and OK finishes the activity.
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.access_denied))
                .setIcon(R.drawable.ic_error)
                .setMessage(getResources().getString(R.string.vpn_new_desc))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(android.R.string.ok), (dialog, which) -> {
                    finish();
                })
                .show();
    }

    public void openCustomBrowser(String url) {
        // Opens the URL in a Custom Tab with default styling.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    private void showUsageAccessInfoDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.permission_required));
        bundle.putString("subtitle", getResources().getString(R.string.permission_usage_access_desc));
        bundle.putInt("icon", R.drawable.ic_alert);
        bundle.putString("button", "Allow");

        DialogBottomSheet usageAccessBottomSheet = new DialogBottomSheet();
        usageAccessBottomSheet.setArguments(bundle);
        usageAccessBottomSheet.show(getSupportFragmentManager(), "DialogBottomSheet");

        usageAccessBottomSheet.setOnClickListener(new DialogBottomSheet.OnClickListener() {
            @Override
            public void onAcceptClicked(View view) {
                // Opens the system usage-access settings with this package as data, started in a
                // new task.
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onCloseClicked(View view) {
                // Closing the sheet without granting access falls through to the same playtime
                // branch as sanityCheckPlaytimeGames. The user still reaches the games or the
                // maintenance notice.
                if (appViewModel.isPlaytimeShow()) {
                    if (appViewModel.shouldShowPriorInfo()) {
                        showPlaytimeLockedBottomSheet();
                        return;
                    }
                    openPlaytimeGames();
                } else showMaintenanceDialog();
            }
        });
    }

    private void showPlaytimeLockedBottomSheet() {
        appViewModel.updatePlaytimeCount();

        PlayToEarnBottomSheet playToEarnBottomSheet = new PlayToEarnBottomSheet();
        playToEarnBottomSheet.show(getSupportFragmentManager(), "PlayToEarnBottomSheet");
        // The sheet's button opens the offerwall directly, without repeating the earlier checks.
        playToEarnBottomSheet.setOnButtonClickListener(view -> openPlaytimeGames());
    }

    private void openPlaytimeGames() {
        try {
            // If Adjoe is not initialised yet, initialisation is restarted and a snackbar offers
            // RETRY, which calls this method again. Any other AdjoeException is only logged.
            startActivity(Adjoe.getOfferwallIntent(this));
        } catch (AdjoeNotInitializedException e) {
            appViewModel.initialiseAdjoe();
            Snackbar snackbar = Snackbar
                    .make(this, binding.getRoot(), "Games not ready yet. Try again later.", Snackbar.LENGTH_SHORT)
                    .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
                    .setAction("RETRY", view -> openPlaytimeGames());

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_jaadoo);
            snackbar.getView().startAnimation(animation);
            snackbar.show();
        } catch (AdjoeException e) {
            Log.e("TAG", "openPlaytimeGames: ", e);
        }
    }

    private void showMaintenanceDialog() {
        Snackbar snackbar = Snackbar
                .make(this, binding.getRoot(), "Under maintenance, available soon.", Snackbar.LENGTH_SHORT)
                .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_jaadoo);
        snackbar.getView().startAnimation(animation);
        snackbar.show();
    }

    @Override
    public void onPlacementReady(TRPlacement placement) {
        // A placement code of -1 counts as unavailable and clears any placement kept from before.
        if (placement.getPlacementCode() != -1) {
            mPlacement = placement;
        } else mPlacement = null;
    }

    public void openTapResearchOfferWall() {
        Log.e("TAG", "openTapResearchOfferWall: TR");
        // Without a ready placement the user gets a toast instead. The survey-wall callbacks are
        // intentionally empty.
        if (mPlacement != null) {
            mPlacement.showSurveyWall(new SurveyListener() {
                @Override
                public void onSurveyWallOpened() {
                }

                @Override
                public void onSurveyWallDismissed() {
                }
            });
        } else {
            Toast.makeText(MainActivity.this, "No Survey Available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 200 matches the request code used in setAlarmForNextStreak. A grant retries scheduling;
        // a denial or an empty result leaves no alarm set.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAlarmForNextStreak();
        }
    }

    public void setAlarmForNextStreak() {

        // When notification permission is missing, the request is made only on API 33 and above.
        // The method returns either way without scheduling; the grant callback schedules later.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS, }, 200);
            }
            return;
        }

        // createNotificationChannel leaves an existing channel's importance untouched. Reading the
        // channel back therefore gives the importance the user set, and IMPORTANCE_NONE means the
        // user turned it off.
        NotificationChannel channel = new NotificationChannel("MyChannelId", "Daily Streak", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("Notify you about daily streak.");
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
        NotificationChannel existingChannel = manager.getNotificationChannel("MyChannelId");

        // When the channel is off, its settings screen opens, but the alarm below is still
        // scheduled.
        if (existingChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
            startActivity(intent);
        }

        // The first trigger is exactly one day from now and repeats daily; for example, 09:15
        // today fires at 09:15 tomorrow. Adding to DAY_OF_YEAR rolls over months and years.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, 1);
        Intent intent = new Intent(this, StreakNotifier.class);
        // Request code 0 with the same intent yields the same PendingIntent on every call. The
        // cancel call therefore removes the earlier alarm, and only one repeating alarm exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        alarmManager.cancel(pendingIntent);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void showRateUsUI() {
        // Direct mode opens the Play Store app page, falling back to the web page when no app
        // handles the market URI. Otherwise the in-app review flow runs, and the thanks toast
        // appears whenever the launch task completes, successful or not.
        if (appViewModel.isRateDirect()) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else {
            ReviewManager manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                    flow.addOnCompleteListener(flowTask -> {
                        Toast.makeText(this, "Thanks for rating", Toast.LENGTH_SHORT).show();
                    });
                } else {
                    @ReviewErrorCode int reviewErrorCode = ((ReviewException) Objects.requireNonNull(task.getException())).getErrorCode();
                }
            });
        }
    }
}
