/*
 * Shows a three-page swipeable introduction and then hands off to the splash screen. onCreate
 * looks up the NavController and the activity-scoped AppViewModel. onCreateView builds the pager
 * with a child-fragment adapter, attaches the dots indicator, and shows the floating button only
 * on the last page. That button clears the first-use flag and navigates. onResume tints the system
 * bars with the primary color and onPause restores white. Each page is an IntroFragment that
 * chooses its image and texts from the position stored in its arguments.
 */
package com.albelor.mpaisa.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.databinding.FragmentIntroBinding;
import com.albelor.mpaisa.databinding.FragmentOnboardingBinding;

public class OnboardingFragment extends Fragment {
    FragmentOnboardingBinding binding;
    AppViewModel appViewModel;
    NavController navController;
    FragmentAdapter adapter;

    public OnboardingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navController = NavHostFragment.findNavController(this);
        // Scoped to the activity, so it is the same AppViewModel instance SplashScreenFragment
        // uses, and the first-use flag cleared here is the one that fragment reads.
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        requireActivity().getWindow().setNavigationBarColor(requireActivity().getColor(R.color.primary));
        requireActivity().getWindow().setStatusBarColor(requireActivity().getColor(R.color.primary));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOnboardingBinding.inflate(inflater, container, false);

        FragmentManager fm = getChildFragmentManager();
        // The child fragment manager and this fragment's lifecycle tie the pages to this fragment
        // rather than to the activity.
        adapter = new FragmentAdapter(fm, getLifecycle());
        binding.viewpager2.setAdapter(adapter);
        // ViewPager2 accepts fakeDragBy only between beginFakeDrag and endFakeDrag, so these three
        // calls must stay in this order.
        binding.viewpager2.beginFakeDrag();
        binding.viewpager2.fakeDragBy(1000);
        binding.viewpager2.endFakeDrag();
        binding.dotsIndicator.setViewPager2(binding.viewpager2);

        binding.viewpager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Index 2 is the last of the three pages from getItemCount. The button appears
                // only there, so changing the page count means changing this index as well.
                if (position == 2) {
                    binding.floatingActionButton.show();
                } else {
                    binding.floatingActionButton.hide();
                }
            }
        });
        binding.floatingActionButton.setOnClickListener(view -> openLoginUI());

        return binding.getRoot();
    }

    /**
     * Clears the first-use flag before leaving, so SplashScreenFragment's isFirstUse check routes
     * later launches past onboarding. Popping first removes this screen from the back stack, so
     * Back cannot return to it.
     */
    private void openLoginUI() {
        appViewModel.setFirstUse(false);
        navController.popBackStack();
        navController.navigate(R.id.splashScreenFragment);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Restores white bars when leaving, undoing the tint set in onResume.
        requireActivity().getWindow().setNavigationBarColor(requireActivity().getColor(R.color.white));
        requireActivity().getWindow().setStatusBarColor(requireActivity().getColor(R.color.white));
    }

    /**
     * Creates a new IntroFragment for each position from 0 to 2. The count returned by
     * getItemCount bounds the positions passed to createFragment.
     */
    public static class FragmentAdapter extends FragmentStateAdapter {

        public FragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return new IntroFragment(position);
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    public static class IntroFragment extends Fragment {
        int position;
        FragmentIntroBinding binding;

        /**
         * Required when the framework re-creates the page and restores its saved arguments. If it
         * is called directly, no arguments exist, and requireArguments() in onCreateView then
         * throws.
         */
        public IntroFragment() {
        }

        public IntroFragment(int position) {
            this.position = position;
            // Kept in the arguments too, so a page re-created by the system shows the same slide.
            Bundle arguments = new Bundle();
            arguments.putInt("position", position);
            setArguments(arguments);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            binding = FragmentIntroBinding.inflate(inflater, container, false);
            // Read from the arguments rather than the field, because the field stays 0 when the
            // page is re-created through the empty constructor.
            position = requireArguments().getInt("position");

            // Positions 1 and 2 get the second and third slides. Position 0, and any other value,
            // falls through to default and shows the first slide.
            switch (position) {
                case 1:
                    setData(
                            R.drawable.ic_onboard_02,
                            requireActivity().getResources().getString(R.string.onboarding_title_2),
                            requireActivity().getResources().getString(R.string.onboarding_subtitle_2)
                    );
                    break;
                case 2:
                    setData(
                            R.drawable.ic_onboard_03,
                            requireActivity().getResources().getString(R.string.onboarding_title_3),
                            requireActivity().getResources().getString(R.string.onboarding_subtitle_3)
                    );
                    break;
                default:
                    setData(
                            R.drawable.ic_onboard_01,
                            requireActivity().getResources().getString(R.string.onboarding_title_1),
                            requireActivity().getResources().getString(R.string.onboarding_subtitle_1)
                    );
                    break;
            }

            return binding.getRoot();
        }

        /**
         * Glide.with(this) ties the image load to this fragment's lifecycle, so the load stops
         * when the page goes away. skipMemoryCache(false) keeps the memory cache in use.
         */
        private void setData(int image, String title, String subtitle) {
            Glide.with(this)
                    .load(image)
                    .skipMemoryCache(false)
                    .into(binding.imageView);
            binding.title.setText(title);
            binding.subtitle.setText(subtitle);
        }
    }
}
