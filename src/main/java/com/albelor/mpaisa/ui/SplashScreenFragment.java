/*
 * Decides at launch where the user goes: onboarding on first use, server verification for a
 * signed-in user, and otherwise a disclosure sheet followed by Google sign-in. Sign-in sends the
 * Google ID token to the Parse cloud function loginWithGoogle2 and adopts the returned session
 * token. It then registers the user with OneSignal and restarts MainActivity. Verification calls
 * getData; a 200 reply loads its settings into the shared AppViewModel, subscribes the user and
 * navigates home. Failures end in a non-cancelable DialogBottomSheet whose button, chosen by
 * result code, exits, opens an update link, or retries sign-in or verification.
 */
package com.albelor.mpaisa.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.MainActivity;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.bottomsheets.DialogBottomSheet;
import com.albelor.mpaisa.bottomsheets.DisclosureBottomSheet;
import com.albelor.mpaisa.bottomsheets.MaintenanceBottomSheet;
import com.albelor.mpaisa.callbacks.OnResponseCallback;
import com.albelor.mpaisa.callbacks.OnServerCallback;
import com.albelor.mpaisa.databinding.FragmentSplashScreenBinding;
import com.albelor.mpaisa.utils.UtilsSystemInfo;
import com.onesignal.OneSignal;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SplashScreenFragment extends Fragment {
    FragmentSplashScreenBinding binding;
    NavController navController;
    AppViewModel appViewModel;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created. Any result other than RESULT_OK, such as the user backing
     * out of the Google screen, is reported as code 405.
     */
    ActivityResultLauncher<Intent> googleLogin = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
                    handleSignInResult(task);
                } else {
                    showLoginError("405", "You must login to continue using this app.\nTry retrying to login to app.");
                }
            });

    public SplashScreenFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navController = NavHostFragment.findNavController(this);
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
        // Must follow the ViewModel lookup because it needs getGso(). This one client supplies the
        // sign-in intent and is also used to revoke access on logout and on errors.
        mGoogleSignInClient = GoogleSignIn.getClient(requireContext(), appViewModel.getGso());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on each resume, as onPause resets the bars to white (Google's sign-in screen pauses
        // this one).
        requireActivity().getWindow().setNavigationBarColor(requireActivity().getColor(R.color.primary));
        requireActivity().getWindow().setStatusBarColor(requireActivity().getColor(R.color.primary));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSplashScreenBinding.inflate(inflater, container, false);

        // Runs each time the view is created, so returning to this fragment repeats the whole
        // routing decision.
        if (appViewModel.isFirstUse()) {
            // Pops this screen before navigating so it is not left beneath onboarding; onboarding
            // navigates back here once it clears the first-use flag.
            navController.popBackStack();
            navController.navigate(R.id.onboardingFragment);
        } else {
            if (appViewModel.isUserAuthenticated()) {
                verifyAndProceedUser();
            } else {
                // The disclosure is shown until it has been accepted once; acceptance is stored by
                // setDisclosureStatus.
                if (appViewModel.isDisclosureAccepted()) {
                    startAuthentication();
                } else {
                    showDisclosure();
                }
            }
        }

        return binding.getRoot();
    }

    private void showDisclosure() {
        DisclosureBottomSheet sheet = new DisclosureBottomSheet();
        sheet.show(getChildFragmentManager(), "DisclosureBottomSheet");
        // Accepting records the disclosure before starting sign-in, so later launches go straight
        // to authentication.
        sheet.setOnAcceptClickListener(view -> {
            appViewModel.setDisclosureStatus();
            startAuthentication();
        });
    }

    private void verifyAndProceedUser() {
        // Sends the version code and the installed-apps list to getData; the code field of the
        // reply selects the next step.
        Map<String, Object> map = new HashMap<>();
        map.put("appVersion", new UtilsSystemInfo(requireContext()).getAppVersionCode());
        map.put("apps", appViewModel.fetchInstalledAppsList());
        ParseCloud.callFunctionInBackground("getData", map, (Map<String, Object> mapObject, ParseException exception) -> {
            if (exception == null) {
                // The reply must carry both code and message; requireNonNull throws inside this
                // callback if either is absent.
                String code = Objects.requireNonNull(mapObject.get("code")).toString();
                String message = Objects.requireNonNull(mapObject.get("message")).toString();
                // Example: code 201 shows the update sheet with the reply's url, 402 shows the
                // maintenance sheet, and an unlisted code such as 500 shows the retryable 204
                // failure sheet.
                switch (code) {
                    case "200":
                        appInitData(mapObject);
                        break;
                    case "201":
                        displayBottomSheet("201", "Update Available", "Please update the app to the latest version to keep using all the latest features.", "Update", R.drawable.ic_coin_diamond, Objects.requireNonNull(mapObject.get("url")).toString());
                        break;
                    case "402":
                        showAppUnderMaintenance();
                        break;
                    case "410":
                        // In displayBottomSheet, code 410 forces an Exit label and finishes the
                        // activity on accept, so the server's message is shown and the app then
                        // closes.
                        displayBottomSheet("410", "Account Restricted!", message, "Okay", R.drawable.ic_failed, "");
                        break;
                    default:
                        displayBottomSheet("204", "Failed!", "Unable to fetch data, please try again!!", "Retry", R.drawable.ic_failed, "");
                        break;
                }
            } else {
                // With an invalid session token the user is logged out and the activity is
                // restarted to sign in afresh.
                if (exception.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                    logoutAndLogin();
                } else {
                    displayBottomSheet("204", "Failed!", "Unable to fetch data, please try again!", "Retry", R.drawable.ic_failed, "");
                }
            }
        });
    }

    /**
     * Ends the Parse session and revokes Google access before restarting MainActivity, so the new
     * activity begins with no signed-in user.
     */
    private void logoutAndLogin() {
        ParseUser.logOut();
        mGoogleSignInClient.revokeAccess();
        Intent intent = new Intent(requireContext(), MainActivity.class);
        requireActivity().finish();
        startActivity(intent);
    }

    private void startAuthentication() {
        // Google sign-in is launched only after getInitData succeeds. A failure shows code 419,
        // whose accept path starts authentication again.
        appViewModel.getInitData(new OnServerCallback() {
            @Override
            public void onSuccess() {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                googleLogin.launch(signInIntent);
            }

            @Override
            public void onFailed() {
                showLoginError("419", "Something went wrong");
            }

            @Override
            public void isProgressing(boolean state) {
            }
        });
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult(ApiException.class) rethrows a Google sign-in failure as ApiException,
            // which the outer catch reports as code 400.
            String idToken = completedTask.getResult(ApiException.class).getIdToken();

            Map<String, Object> map = new HashMap<>();
            // The payload pairs the ID token with the stored data set, the version code and
            // AppViewModel's play referrer value.
            map.put("accessToken", idToken);
            map.put("dataSet", appViewModel.getDataSet());
            map.put("appVersion", new UtilsSystemInfo(requireContext()).getAppVersionCode());
            map.put("playReferrer", appViewModel.getPlayReferrer());
            ParseCloud.callFunctionInBackground("loginWithGoogle2", map, (Map<String, Object> mapObject, ParseException exception) -> {
                if (exception == null) {
                    // Each field starts empty and is read in its own try, so one missing key does
                    // not stop the others from being read. A missing code stays empty, fails the
                    // 200 check, and goes to showLoginError.
                    String code = "";
                    String message = "";
                    String sessionToken = "";
                    try {
                        code = Objects.requireNonNull(mapObject.get("code")).toString();
                    } catch (Exception ignored) {
                    }
                    try {
                        message = Objects.requireNonNull(mapObject.get("message")).toString();
                    } catch (Exception ignored) {
                    }
                    try {
                        sessionToken = Objects.requireNonNull(mapObject.get("sessionToken")).toString();
                    } catch (Exception ignored) {
                    }
                    try {
                        if (code.equals("200")) {
                            // Makes the returned session token the current Parse user. Only after
                            // that succeeds is the user registered with OneSignal and MainActivity
                            // restarted.
                            ParseUser.becomeInBackground(sessionToken, (user, error) -> {
                                if (user != null) {
                                    OneSignal.promptForPushNotifications();
                                    OneSignal.setExternalUserId(user.getObjectId());
                                    OneSignal.sendTag("country", user.getString("country"));
                                    OneSignal.sendTag("group", user.getString("group"));

                                    Intent intent = new Intent(requireContext(), MainActivity.class);
                                    requireActivity().finish();
                                    startActivity(intent);
                                } else {
                                    showLoginError(String.valueOf(error.getCode()), error.getMessage());
                                }
                            });
                        } else {
                            showLoginError(code, message);
                        }
                    } catch (Exception e) {
                        showLoginError("401", e.toString());
                    }
                } else {
                    // Passes the ParseException code on; showLoginError sends code 209 straight
                    // back to startAuthentication instead of showing a sheet.
                    showLoginError(String.valueOf(exception.getCode()), exception.getMessage());
                }
            });
        } catch (Exception e) {
            showLoginError("400", e.getMessage());
        }
    }

    private void showAppUnderMaintenance() {
        MaintenanceBottomSheet sheet = new MaintenanceBottomSheet();
        // setCancelable(false) stops the back button and outside taps from dismissing the sheet,
        // and no listener is attached here.
        sheet.setCancelable(false);
        sheet.show(getChildFragmentManager(), "MaintenanceBottomSheet");
    }

    @SuppressWarnings("unchecked")
    private void appInitData(Map<String, Object> mapObject) {
        appViewModel.setUserIp((String) mapObject.get("userIp"));
        appViewModel.setBadgeCoins((HashMap) mapObject.get("badgesCoins"));
        appViewModel.setInviteInfoData((HashMap) mapObject.get("inviteInfo"));
        appViewModel.updateUserStatus((String) mapObject.get("status"));
        appViewModel.updateTestMode((Boolean) mapObject.get("isTestMode"));
        appViewModel.setPlaytimeShow((Boolean) mapObject.get("isPlaytimeShow"));
        appViewModel.setAppTaskShow((Boolean) mapObject.get("isAppTaskShow"));
        appViewModel.setShouldShowReviewUI((Boolean) mapObject.get("shouldShowReviewUI"));
        appViewModel.setDay7StreaksCoins((Integer) mapObject.get("day7Streak"));
        appViewModel.updateLudoAvailability((Boolean) mapObject.get("isLudoAvailable"));
        appViewModel.updateIsRateDirect((Boolean) mapObject.get("isRateDirect"));
        // String.valueOf turns a missing token into the text "null" rather than a null reference.
        appViewModel.updateLudoToken(String.valueOf(mapObject.get("token")));

        // The data fetches and navigation home happen only after subscribeUser succeeds. onFailed
        // shows the failure sheet, whose retry verifies the user again.
        appViewModel.subscribeUser(new OnResponseCallback() {
            @Override
            public void onSuccess(String code, String message) {
                appViewModel.subscribeScratchCard();
                appViewModel.fetchRewardTimeline();
                appViewModel.fetchRedeemRewardsList();
                appViewModel.getFAQs();
                navController.popBackStack();
                navController.navigate(R.id.navigation_home);
            }

            @Override
            public void onFailed(String code, String message) {
                displayBottomSheet("204", "Failed!", "Unable to fetch data, please try again!", "Retry", R.drawable.ic_failed, "");
            }

            @Override
            public void isProgressing(boolean state) {
            }
        });
    }

    /**
     * Builds the arguments for a non-cancelable DialogBottomSheet and wires its buttons by code.
     * The label is forced to Exit for 402, 403 and 410 and to Update for 201; any other code keeps
     * the label passed in. Code 420 keeps the caller's label yet still finishes the activity on
     * accept.
     */
    void displayBottomSheet(String code, String title, String subtitle, String button, int icon, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("subtitle", subtitle);
        bundle.putInt("icon", icon);
        if (code.equals("402") || code.equals("403") || code.equals("410"))
            bundle.putString("button", "Exit");
        else {
            if (code.equals("201"))
                bundle.putString("button", "Update");
            else
                bundle.putString("button", button);
        }
        DialogBottomSheet sheet = new DialogBottomSheet();
        sheet.setCancelable(false);
        sheet.setArguments(bundle);
        // show() can throw, for example after the manager has saved its state or once this
        // fragment is detached. The exception is dropped, and the listener below is still
        // attached.
        try {
            sheet.show(getParentFragmentManager(), "DialogBottomSheet");
        } catch (Exception ignored) {
        }
        sheet.setOnClickListener(new DialogBottomSheet.OnClickListener() {
            @Override
            public void onAcceptClicked(View v) {
                if (code.equals("402") || code.equals("403") || code.equals("420") || code.equals("410")) {
                    requireActivity().finish();
                } else {
                    if (code.equals("201")) {
                        Log.e("TAG", "onAcceptClicked: " + url);
                        // Opens the update url in a Custom Tab and then finishes this activity.
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        customTabsIntent.launchUrl(requireActivity(), Uri.parse(url));
                        requireActivity().finish();
                    } else {
                        // A login failure has signed the user out, so it restarts Google
                        // sign-in. A signed-in user's failure re-runs server verification.
                        if (!appViewModel.isUserAuthenticated())
                            startAuthentication();
                        else
                            verifyAndProceedUser();
                    }
                }
            }

            @Override
            public void onCloseClicked(View v) {
                // The close control always ends the activity, whatever the code.
                requireActivity().finish();
            }
        });
    }

    /**
     * Every login error first signs out of Parse and revokes Google access, so the next attempt
     * starts with no session. Code 209 restarts sign-in at once. Other codes show a sheet titled
     * Login Required! for 405 and Login Failed! for the rest.
     */
    private void showLoginError(String code, String message) {
        ParseUser.logOut();
        mGoogleSignInClient.revokeAccess();
        if (Objects.equals(code, "209")) {
            startAuthentication();
        } else {
            displayBottomSheet(code, code.equals("405") ? "Login Required!" : "Login Failed!", message, code.equals("410") ? "Exit" : "Retry", R.drawable.ic_failed, "");
        }
    }

    private void logout() {
        GoogleSignIn.getClient(requireContext(), appViewModel.getGso()).signOut().addOnCompleteListener(requireActivity(), task -> ParseUser.logOut());
    }

    @Override
    public void onPause() {
        super.onPause();

        requireActivity().getWindow().setNavigationBarColor(requireActivity().getColor(R.color.white));
        requireActivity().getWindow().setStatusBarColor(requireActivity().getColor(R.color.white));
    }
}
