/*
 * Builds the invite screen: a referral link made from the shared view model's user id, a
 * tap-to-copy link row, a horizontal row of share targets and a vertical list of info items.
 * onCreate gets the NavController and view model, and onCreateView builds the link, the share text
 * and both adapters. onViewCreated then fills the adapters and wires the clicks, so the adapters
 * must exist before it runs. A share-target click picks a package name from the item id and hands
 * it to openShare, which sends shareText as plain text.
 */
package com.albelor.mpaisa.ui.invite;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.google.android.material.snackbar.Snackbar;
import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.adapters.InviteInfoAdapter;
import com.albelor.mpaisa.adapters.SocialMenu2Adapter;
import com.albelor.mpaisa.databinding.FragmentInviteBinding;

public class InviteFragment extends Fragment {

    NavController navController;
    AppViewModel appViewModel;
    FragmentInviteBinding binding;
    SharedPreferences preferences;
    String url,shareText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
        // Scoped to the activity, so every fragment of the same activity that asks for
        // AppViewModel gets one shared instance.
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentInviteBinding.inflate(inflater,container,false);
        preferences = requireContext().getSharedPreferences(requireContext().getString(R.string.preferences), Context.MODE_PRIVATE);

        // The link and the share text are rebuilt each time the view is created, from the current
        // user id. shareText embeds the link, so both must be set before any click handler reads
        // them.
        url = "https://invite.example/?uid="+appViewModel.getUserId();
        shareText = "Complete tasks and take survey to win exciting gift cards and coupons.\n\nmPaisa App- "+url;

        binding.referUrlText.setText(url);
        binding.referralUrlLayout.setOnClickListener(v -> {
            if (url != null) {
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", url);
                clipboard.setPrimaryClip(clip);
                // The icon switches to a done mark after a copy, and nothing here switches it back
                // until the view is rebuilt.
                binding.referCopyIcon.setImageResource(R.drawable.ic_done);

                Snackbar.make(requireContext(),binding.getRoot(),"Referral Link Copied",Snackbar.LENGTH_SHORT).show();
            }
        });

        adapter = new SocialMenu2Adapter(requireContext());
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(),RecyclerView.HORIZONTAL,false));
        binding.recyclerView.setAdapter(adapter);

        inviteInfoAdapter = new InviteInfoAdapter(requireContext());
        binding.recyclerViewInfo.setHasFixedSize(false);
        binding.recyclerViewInfo.setLayoutManager(new LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false));
        binding.recyclerViewInfo.setAdapter(inviteInfoAdapter);

        return binding.getRoot();
    }

    /**
     * Both adapters are created in onCreateView and filled in onViewCreated, so their use depends
     * on that lifecycle order.
     */
    SocialMenu2Adapter adapter;
    InviteInfoAdapter inviteInfoAdapter;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.referralFaq.setOnClickListener(v -> {
            navController.navigate(ReferEarnFragmentDirections.actionNavigationInviteToFaqFragment());
        });

        adapter.submitList(appViewModel.getReferSocial());
        inviteInfoAdapter.submitList(appViewModel.getInviteInfo());

        adapter.setOnItemClickListener(menu -> {

            // Ids other than the four listed fall to the default and share without a target
            // package, which lets the system choose among all apps that take plain text.
            switch (menu.getId()) {
                case "whatsapp":
                    openShare("com.whatsapp");
                    break;
                case "facebook":
                    openShare("com.facebook.katana");
                    break;
                case "messenger":
                    openShare("com.facebook.orca");
                    break;
                case "telegram":
                    openShare("org.telegram.messenger");
                    break;
                default:
                    openShare(null);
                    break;
            }

        });
    }

    /**
     * Builds an ACTION_SEND intent carrying shareText; a non-null package limits it to that app,
     * and null leaves the choice to the system. If the named app is absent, the catch retries once
     * with null. A failure of that null attempt is caught and dropped, so the click does nothing.
     */
    private void openShare(String appPackageName) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("text/plain");
        shareIntent.setPackage(appPackageName);
        try {
            startActivity(shareIntent);
        }catch (ActivityNotFoundException e) {
            // Fall back to any app that takes the text when the target app is not installed
            if (appPackageName != null) openShare(null);
        }
    }
}
