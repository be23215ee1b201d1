/*
 * Shows rewards as rows with a coin cost, a value label, an image, and a progress bar tracking the
 * user's coins against that cost. submitList sorts a copy of the incoming list with
 * RewardComparator before handing it to AsyncListDiffer, and rows are bound from the differ's
 * current list. The coin balance is given at construction and used by every bind.
 */
package com.albelor.mpaisa.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.databinding.ListItemRedeemSubListBinding;
import com.albelor.mpaisa.models.RewardList;
import com.albelor.mpaisa.sorter.RewardComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RewardListAdapter extends RecyclerView.Adapter<RewardListAdapter.ViewHolder>{

    private final Context context;
    private OnItemClickListener listener;
    /**
     * Nothing in this class changes it after construction, so showing a new balance needs a new
     * adapter.
     */
    private int userCoins = 0;

    /**
     * Rows are matched by game, and contents always compare equal, so a reward that keeps its game
     * is not rebound when its other fields change.
     */
    DiffUtil.ItemCallback<RewardList> DIFF_CALLBACK = new DiffUtil.ItemCallback<RewardList>() {
        @Override
        public boolean areItemsTheSame(@NonNull RewardList oldItem, @NonNull RewardList newItem) {
            return Objects.equals(oldItem.getGame(), newItem.getGame());
        }

        @Override
        public boolean areContentsTheSame(@NonNull RewardList oldItem, @NonNull RewardList newItem) {
            return true;
        }
    };
    AsyncListDiffer<RewardList> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);

    public RewardListAdapter(Context context, int userCoins) {
        this.context = context;
        this.userCoins = userCoins;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemRedeemSubListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(differ.getCurrentList().get(position));
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    public void submitList(List<RewardList> list){
        // Sorting a copy leaves the caller's list untouched. Passing a fresh list gives the differ
        // a new instance on each call, so it is never skipped as an identical resubmission.
        List<RewardList> newList = new ArrayList<>(list);
        newList.sort(new RewardComparator());
        differ.submitList(new ArrayList<>(newList));
    }

    public interface OnItemClickListener {
        void onItemClick(RewardList item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ListItemRedeemSubListBinding binding;

        public ViewHolder(ListItemRedeemSubListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(RewardList item){
            binding.coins.setText(context.getString(R.string.setCoins, item.getCoin()));
            binding.value.setText(item.getInput_value());
            Glide.with(context).load(item.getImage()).into(binding.imageView55);

            // The bar's maximum is the reward's cost, and progress is capped at that cost. With a
            // cost of 500, a balance of 320 shows 320 of 500 in blue, while a balance of 800 shows
            // a full bar in aqua_forest.
            binding.progressIndicator.setMax(item.getCoin());
            binding.progressIndicator.setProgress(Math.min(userCoins, item.getCoin()));

            if(userCoins >= item.getCoin())
                binding.progressIndicator.setIndicatorColor(ContextCompat.getColor(context, R.color.aqua_forest));
            else binding.progressIndicator.setIndicatorColor(ContextCompat.getColor(context, R.color.blue));

            // Taps made while the holder has no adapter position, such as during a removal, are
            // dropped.
            binding.getRoot().setOnClickListener(view -> {
                int position = getAdapterPosition();
                if(listener != null && position != RecyclerView.NO_POSITION)
                    listener.onItemClick(item);
            });
        }
    }
}
