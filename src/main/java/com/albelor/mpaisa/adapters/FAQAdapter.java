/*
 * Shows FAQ entries from an AsyncListDiffer and lets each row expand or collapse its answer with
 * an animation. Lists arrive whole through submitList; binding and item count read the differ's
 * current list. The expanded state lives only in the subtitle's visibility and is not kept per
 * entry, so any rebind, including one after the diff reports a changed question or answer, shows
 * the row collapsed.
 */
package com.albelor.mpaisa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.R;
import com.albelor.mpaisa.databinding.ListItemFaqBinding;
import com.albelor.mpaisa.models.FAQ;

import java.util.List;
import java.util.Objects;

/**
 * FAQ list: each row shows its question, and tapping the row expands or collapses its answer.
 */
public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {

    private final Context context;

    /**
     * Entries are matched by id and rebound when their question or answer changed.
     */
    DiffUtil.ItemCallback<FAQ> DIFF_CALLBACK = new DiffUtil.ItemCallback<FAQ>() {
        @Override
        public boolean areItemsTheSame(@NonNull FAQ oldItem, @NonNull FAQ newItem) {
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull FAQ oldItem, @NonNull FAQ newItem) {
            return Objects.equals(oldItem.getTitle(), newItem.getTitle())
                    && Objects.equals(oldItem.getMessage(), newItem.getMessage());
        }
    };
    /**
     * Built after DIFF_CALLBACK because instance fields initialize in textual order; the reverse
     * order would pass the differ null.
     */
    AsyncListDiffer<FAQ> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);

    public FAQAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemFaqBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(differ.getCurrentList().get(position));
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    /**
     * Entries with the same id and the same text are not rebound, so their rows keep an expanded
     * answer open across submissions.
     */
    public void submitList(List<FAQ> list) {
        differ.submitList(list);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ListItemFaqBinding binding;

        public ViewHolder(@NonNull ListItemFaqBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(FAQ item) {
            binding.title.setText(item.getTitle());
            binding.subtitle.setText(item.getMessage());
            // Every bind starts collapsed, since a recycled row may still show another answer.
            binding.subtitle.clearAnimation();
            binding.subtitle.setVisibility(View.GONE);

            // A new listener replaces the old one on every bind, so it always acts on this
            // holder's views; the subtitle's current visibility decides whether the tap expands or
            // collapses.
            binding.getRoot().setOnClickListener(v -> {
                if (binding.subtitle.getVisibility() == View.GONE) {
                    binding.subtitle.setVisibility(View.VISIBLE);
                    // Made visible before the expand starts, since a view that is still gone is
                    // not drawn and the animation would not be seen.
                    binding.subtitle.startAnimation(AnimationUtils.loadAnimation(context, R.anim.animation_expand_vertically));
                } else {
                    // The answer is hidden only once the collapse has played.
                    Animation collapse = AnimationUtils.loadAnimation(context, R.anim.animation_collapse_vertically);
                    // The subtitle stays visible while the collapse plays, so a second tap in that
                    // time takes this branch again and restarts the collapse rather than
                    // expanding.
                    collapse.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) { }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            binding.subtitle.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) { }
                    });
                    binding.subtitle.startAnimation(collapse);
                }
            });
        }
    }
}
