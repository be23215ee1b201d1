package com.albelor.mpaisa.ui.scratch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.albelor.mpaisa.AppViewModel;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.adapters.ScratchAdapter;
import com.albelor.mpaisa.databinding.FragmentScratchBinding;
import com.albelor.mpaisa.databinding.ScratchDialogBinding;
import com.albelor.mpaisa.models.Scratch;
import com.anupkumarpanwar.scratchview.ScratchView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.emitter.Emitter;

/**
 * Scratch tab: lists the user's scratch cards as the repository keeps them live, with an empty
 * view when there are none. Tapping a card not yet collected opens the scratch surface over its
 * coins.
 */
public class ScratchFragment extends Fragment {

    FragmentScratchBinding binding;
    AppViewModel appViewModel;
    ScratchAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appViewModel = new ViewModelProvider(requireActivity()).get(AppViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentScratchBinding.inflate(inflater, container, false);
        adapter = new ScratchAdapter(requireContext());
        // A collected card already shows its coins in the list, so only the others open.
        adapter.setOnItemClickListener(item -> {
            if (!item.isCollected()) showScratchDialog(item);
        });
        binding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        binding.recyclerView.setAdapter(adapter);

        // The list is the one the repository posts from its live query (subscribed at start),
        // so cards granted or collected meanwhile show here as they change.
        appViewModel.getScratchCards().observe(getViewLifecycleOwner(), list -> {
            adapter.submitList(list);
            binding.recyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            binding.emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        });

        return binding.getRoot();
    }

    /**
     * Once half of the cover is scratched the rest is cleared. Revealing is reported once per
     * surface: it claims the card and bursts confetti; the live query then marks the card
     * collected.
     */
    private void showScratchDialog(Scratch item) {
        ScratchDialogBinding dialogBinding = ScratchDialogBinding.inflate(getLayoutInflater());
        dialogBinding.coins.setText(getString(R.string.setCoins, item.getCoins()));
        dialogBinding.scratchView.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView scratchView) {
                appViewModel.claimScratchCard(item.getId());
                dialogBinding.konfettiView.start(new PartyFactory(new Emitter(300, TimeUnit.MILLISECONDS).max(100))
                        .spread(360)
                        .position(0.5, 0.3)
                        .build());
            }

            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
                if (percent >= 0.5f) scratchView.reveal();
            }
        });

        new MaterialAlertDialogBuilder(requireContext())
                .setView(dialogBinding.getRoot())
                .show();
    }
}
