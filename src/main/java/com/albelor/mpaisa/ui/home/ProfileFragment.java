/*
 * Shows the signed-in user's name, id and photo above two menus, one of profile actions and one of
 * social links, and routes each profile menu choice to a screen, the privacy page or logout. User
 * data and both menu lists come as LiveData from the activity-scoped AppViewModel. They are
 * observed with the view's lifecycle once the view exists. Tapping the profile header copies the
 * id captured by the user observer. Logout runs as a chain: the confirmation sheet clears
 * preferences, Google sign-out completes, then the Parse session and cached user data are cleared
 * and MainActivity starts in a fresh task.
 */
package com.albelor.mpaisa.ui.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.MainActivity;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.adapters.ProfileMenuAdapter;
import com.albelor.mpaisa.adapters.SocialMenuAdapter;
import com.albelor.mpaisa.bottomsheets.ExitBottomSheet;
import com.albelor.mpaisa.databinding.FragmentProfileBinding;
import com.albelor.mpaisa.models.ProfileMenu;
import com.parse.ParseUser;

public class ProfileFragment extends Fragment {
    FragmentProfileBinding binding;
    NavController navController;
    /**
     * Set by the user observer; it stays null until the first user arrives, and copyUserId checks
     * for that.
     */
    String uid;
    AppViewModel appViewModel;
    ProfileMenuAdapter profileMenuAdapter;
    SocialMenuAdapter socialMenuAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProfileBinding.inflate(inflater, container, false);
        binding.topAppBar.setNavigationOnClickListener(view -> navController.popBackStack());

        // Copies whatever id the user observer last stored; a tap before any user has arrived does
        // nothing.
        binding.profileInfoContainer.setOnClickListener(v -> copyUserId());
        profileMenuAdapter = new ProfileMenuAdapter(requireContext());
        binding.recyclerViewProfileMenu.setHasFixedSize(false);
        binding.recyclerViewProfileMenu.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        binding.recyclerViewProfileMenu.setAdapter(profileMenuAdapter);

        socialMenuAdapter = new SocialMenuAdapter(requireContext());
        binding.recyclerViewSocialMenu.setHasFixedSize(false);
        binding.recyclerViewSocialMenu.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        binding.recyclerViewSocialMenu.setAdapter(socialMenuAdapter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Owned by the view, so it follows the user again after a pause and ends with the view.
        appViewModel.getLiveUser().observe(getViewLifecycleOwner(), parseUser -> {
            // parseUser is dereferenced directly, so the LiveData must never emit null.
            uid = parseUser.getObjectId();
            binding.fullname.setText(parseUser.getString("full_name"));
            binding.userId.setText(uid);
            Glide.with(requireContext()).load(parseUser.getString("photo_url")).into(binding.dp);
        });
        appViewModel.getProfileMenu().observe(getViewLifecycleOwner(), profileMenus -> profileMenuAdapter.submitList(profileMenus));
        appViewModel.getSocialMenu().observe(getViewLifecycleOwner(), socialMenus -> socialMenuAdapter.submitList(socialMenus));
        // The listener can be set here because onCreateView has already created the adapter; the
        // switch branches on the item's id constant.
        profileMenuAdapter.setOnItemClickListener(new ProfileMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProfileMenu item) {
                // An id that matches no case does nothing; LOGOUT comes last, so it needs no
                // break.
                switch (item.getId()) {
                    case PROFILE:
                        navController.navigate(R.id.action_profileFragment_to_profileDetailsFragment);
                        break;
                    case ACCOUNT_HISTORY:
                        navController.navigate(R.id.action_profileFragment_to_accountHistoryFragment);
                        break;
                    case MY_REWARDS:
                        navController.navigate(R.id.action_profileFragment_to_rewardsHistoryFragment);
                        break;
                    case PRIVACY:
                        showPrivacy();
                        break;
                    case HELP_AND_FAQ:
                        navController.navigate(R.id.action_profileFragment_to_faqFragment);
                        break;
                    case LOGOUT:
                        showConfirmLogout();
                }
            }
        });
    }

    /**
     * Opens the privacy policy URL from string resources in a Custom Tab built with default
     * settings.
     */
    private void showPrivacy() {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(requireActivity(), Uri.parse(requireContext().getResources().getString(R.string.privacy_policy_url)));

    }

    /**
     * The clip is labelled text and holds the raw id as plain text.
     */
    private void copyUserId() {
        if (uid != null) {
            ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", uid);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(requireContext(), "UserID Copied to clipboard", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The title, subtitle and button text reach the sheet through its argument bundle. The
     * listener can be attached after show() because show only commits a fragment transaction, so
     * the sheet is not on screen yet and no tap can be missed.
     */
    private void showConfirmLogout() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.logout_title));
        bundle.putString("subtitle", getResources().getString(R.string.logout_desc));
        bundle.putString("button", getResources().getString(R.string.logout_button));
        ExitBottomSheet exitBottomSheet = new ExitBottomSheet();
        exitBottomSheet.setArguments(bundle);
        exitBottomSheet.show(getChildFragmentManager(), "ExitBottomSheet");
        exitBottomSheet.setOnItemClickListener(new ExitBottomSheet.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Shared preferences are cleared before sign-out begins, so they are gone whatever
                // the sign-out result.
                appViewModel.clearAllSharedPreferences();
                logout();
            }
        });
    }

    private void logout() {
        // The complete listener fires on success and on failure alike, so the local logout and the
        // restart happen whatever Google sign-out returns. Passing the activity ties the listener
        // to it, so the listener is dropped if the activity stops first.
        GoogleSignIn.getClient(requireContext(), appViewModel.getGso()).signOut()
                .addOnCompleteListener(requireActivity(), task -> {
                    ParseUser.logOut();
                    appViewModel.clearUserData();
                    Intent intent = new Intent(requireContext(), MainActivity.class);
                    // NEW_TASK combined with CLEAR_TASK discards every activity in the task, so
                    // Back cannot return to the signed-in screens; finish() then ends this
                    // activity as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    requireActivity().finish();
                });
    }

    private void clearAppData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
        requireActivity().deleteDatabase("appDatabase.db");

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes observers the activity owns on the user; this screen's own observers end with
        // its view.
        appViewModel.getLiveUser().removeObservers(requireActivity());
    }
}
