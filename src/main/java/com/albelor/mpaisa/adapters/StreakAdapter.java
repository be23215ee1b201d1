/*
 * Shows a list of Streak rows in a RecyclerView. A new list goes in through submitList, is copied
 * and handed to an AsyncListDiffer, which diffs it off the main thread and then notifies this
 * adapter; binding and counting both read the differ's current list. Each row shows a title, coin
 * text and icon, greys the icon when the streak is not acquired, and passes taps to an optional
 * listener.
 */
package com.albelor.mpaisa.adapters;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.databinding.ListItemStreakBinding;
import com.albelor.mpaisa.models.Streak;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StreakAdapter extends RecyclerView.Adapter<StreakAdapter.StreakViewHolder> {
    private final Context context;
    private OnItemClickListener listener;

    /**
     * Rows are matched by id, and a matched row is rebound only when its acquired flag or coin
     * count changes, so a change to only the title or icon does not rebind it.
     */
    DiffUtil.ItemCallback<Streak> DIFF_CALLBACK = new DiffUtil.ItemCallback<Streak>() {

        @Override
        public boolean areItemsTheSame(Streak oldItem, Streak newItem) {
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(Streak oldItem, Streak newItem) {
            return ((oldItem.isAcquired() == newItem.isAcquired()) && (oldItem.getCoins() == newItem.getCoins()));
        }
    };

    /**
     * Holds the list that binding and getItemCount read; it changes once a diff finishes, not when
     * submitList returns.
     */
    AsyncListDiffer<Streak> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);

    public StreakAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public StreakAdapter.StreakViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StreakAdapter.StreakViewHolder(ListItemStreakBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StreakAdapter.StreakViewHolder holder, int position) {
        Streak current = differ.getCurrentList().get(position);
        holder.setData(current);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    public void submitList(List<Streak> streaks) {
        // AsyncListDiffer ignores a list that is the same instance as its current one, so the copy
        // lets a list changed in place be diffed again; a null argument throws here.
        differ.submitList(new ArrayList<>(streaks));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Streak item);
    }

    class StreakViewHolder extends RecyclerView.ViewHolder {
        ListItemStreakBinding binding;

        public StreakViewHolder(@NonNull ListItemStreakBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(Streak item) {
            binding.title.setText(item.getTitle());
            binding.coins.setText(context.getString(R.string.setCoins, item.getCoins()));
            Glide.with(context).load(item.getIcon()).into(binding.icon);
            // Saturation 0 renders the icon grey for a streak not yet acquired; the else branch
            // clears the filter because a reused holder may still carry the grey from an earlier
            // row.
            if (!item.isAcquired()) {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);

                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                binding.icon.setColorFilter(filter);
            } else binding.icon.setColorFilter(null);

            // The listener is read at tap time, so one set after binding still gets taps; taps on
            // a row with NO_POSITION are dropped, and the item passed is the one captured at bind.
            binding.getRoot().setOnClickListener(v -> {
                int currentPos = getAdapterPosition();
                if (listener == null || currentPos == RecyclerView.NO_POSITION)
                    return;

                listener.onItemClick(item);
            });
        }
    }
}
