/*
 * Lists streak days through an AsyncListDiffer: submitList hands over the whole list, and binding
 * and item count both read the differ's current list. A day is identified by its day number and
 * rebound only when its acquired flag changes, which matches the two things a row shows, the day
 * label and the lit or unlit icon.
 */
package com.albelor.mpaisa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.R;
import com.albelor.mpaisa.databinding.ListItemDaysStreakBinding;
import com.albelor.mpaisa.models.DaysStreak;

import java.util.List;

/**
 * Shows the seven days of the weekly streak from an AsyncListDiffer; an acquired day is lit.
 */
public class DaysStreakAdapter extends RecyclerView.Adapter<DaysStreakAdapter.ViewHolder> {
    private final Context context;

    /**
     * Declared after context but before differ, which needs this callback already set when it is
     * built, as fields initialize in textual order.
     */
    DiffUtil.ItemCallback<DaysStreak> DIFF_CALLBACK = new DiffUtil.ItemCallback<DaysStreak>() {
        @Override
        public boolean areItemsTheSame(@NonNull DaysStreak oldItem, @NonNull DaysStreak newItem) {
            return oldItem.getDay() == newItem.getDay();
        }

        @Override
        public boolean areContentsTheSame(@NonNull DaysStreak oldItem, @NonNull DaysStreak newItem) {
            // Example: if only day 3 turns acquired between two submissions, with everything else
            // equal, the diff reports one change and only that row is rebound.
            return oldItem.isAcquired() == newItem.isAcquired();
        }
    };
    AsyncListDiffer<DaysStreak> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);

    public DaysStreakAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemDaysStreakBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(differ.getCurrentList().get(position));
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    public void submitList(List<DaysStreak> list) {
        differ.submitList(list);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ListItemDaysStreakBinding binding;

        public ViewHolder(@NonNull ListItemDaysStreakBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(DaysStreak item) {
            // The setDay format string receives the day number, and the icon is set in both
            // branches so a reused row never keeps another day's icon.
            binding.title.setText(context.getString(R.string.setDay, item.getDay()));
            binding.icon.setImageResource(item.isAcquired() ? R.drawable.ic_days_streak_complete : R.drawable.ic_days_streak_incomplete);
        }
    }
}
