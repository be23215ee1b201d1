/*
 * Renders prize pool rows that show a rank and a coin amount formatted through a string resource,
 * with an optional tap listener. Data arrives as whole lists through submitList and is diffed by
 * AsyncListDiffer in the background. It is read back from the differ's current list when rows are
 * bound. The stored context supplies the resources for the coin text.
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
import com.albelor.mpaisa.databinding.ListItemPrizePoolBinding;
import com.albelor.mpaisa.models.PrizePool;

import java.util.List;
import java.util.Objects;

public class PrizePoolAdapter extends RecyclerView.Adapter<PrizePoolAdapter.ViewHolder> {

    /**
     * Rows are the same when their ids are equal by ==. A row counts as unchanged when the models
     * are equal by equals, which skips its rebind.
     */
    DiffUtil.ItemCallback<PrizePool> DIFF_CALLBACK = new DiffUtil.ItemCallback<PrizePool>() {
        @Override
        public boolean areItemsTheSame(@NonNull PrizePool oldItem, @NonNull PrizePool newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull PrizePool oldItem, @NonNull PrizePool newItem) {
            return Objects.equals(oldItem, newItem);
        }
    };
    /**
     * Built while fields are initialized, with this adapter receiving the diff notifications.
     */
    AsyncListDiffer<PrizePool> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);
    private final Context context;
    private OnItemClickListener listener;

    public PrizePoolAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemPrizePoolBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PrizePool model = differ.getCurrentList().get(position);
        holder.setData(model);
    }

    @Override
    public int getItemCount() {
        // Zero until the first submitted list has been applied, since the differ starts empty.
        return differ.getCurrentList().size();
    }

    /**
     * Follows the differ's rules: null clears the rows, and the same instance submitted again is
     * ignored.
     */
    public void submitList(List<PrizePool> list) {
        differ.submitList(list);
    }

    public interface OnItemClickListener {
        void onItemClick(PrizePool model);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ListItemPrizePoolBinding binding;

        public ViewHolder(@NonNull ListItemPrizePoolBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(PrizePool model) {
            binding.rank.setText(model.getRank());
            // The coin count is inserted into the setCoins format string taken from the context's
            // resources.
            binding.coins.setText(context.getResources().getString(R.string.setCoins, model.getCoins()));

            // Replaced on each bind, so the handler always carries the model this holder last
            // showed. Taps while the position is NO_POSITION are ignored.
            binding.getRoot().setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION)
                    listener.onItemClick(model);
            });
        }
    }
}
