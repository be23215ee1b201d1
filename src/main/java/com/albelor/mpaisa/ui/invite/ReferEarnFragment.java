package com.albelor.mpaisa.ui.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayoutMediator;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.databinding.FragmentReferEarnBinding;

/**
 * Invite tab: the invite page and the rewards timeline page in a pager under a row of tabs. The
 * pages are its children, so they find the NavController through it.
 */
public class ReferEarnFragment extends Fragment {
    FragmentReferEarnBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentReferEarnBinding.inflate(inflater, container, false);

        binding.viewpager2.setAdapter(new FragmentAdapter(getChildFragmentManager(), getLifecycle()));
        new TabLayoutMediator(binding.tabLayout, binding.viewpager2, (tab, position) ->
                tab.setText(position == 0 ? R.string.invite : R.string.rewards_timeline)
        ).attach();

        return binding.getRoot();
    }

    public static class FragmentAdapter extends FragmentStateAdapter {

        public FragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Page 0 is the invite page, page 1 the rewards timeline, matching the tab titles.
            return position == 0 ? new InviteFragment() : new RewardsFragment();
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
