/*
 * Shows a timeline of invite rewards in two row layouts, coin rewards and product rewards, chosen
 * by reward type. submitList records the invite count and the last claimed invite level, works out
 * which reward is next to claim, then hands a de-duplicated copy to an AsyncListDiffer. Both view
 * holders read those three adapter fields at bind time to decide whether a row is unlocked and
 * what it offers, so the fields are set before the list is submitted. Taps reach an optional
 * listener with a flag telling whether the item is the next one.
 */
package com.albelor.mpaisa.adapters;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.databinding.ListItemTimelineReward2Binding;
import com.albelor.mpaisa.databinding.ListItemTimelineRewardBinding;
import com.albelor.mpaisa.models.TimelineReward;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

public class TimelineRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder; any other value makes
     * onCreateViewHolder throw.
     */
    private static final int VIEW_TYPE_COINS = 0;
    private static final int VIEW_TYPE_PRODUCT = 1;
    int totalInvites = 0;
    int lastInviteClaimed;
    String nextTimelineRewardToClaim = "";
    /**
     * Reporting contents as always different gives every row kept by id a change notice on each
     * submit, so it is rebound and reads the new invite counts and next id even when the item
     * itself is unchanged.
     */
    DiffUtil.ItemCallback<TimelineReward> DIFF_CALLBACK = new DiffUtil.ItemCallback<TimelineReward>() {

        @Override
        public boolean areItemsTheSame(TimelineReward oldItem, TimelineReward newItem) {
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(TimelineReward oldItem, TimelineReward newItem) {
            return false;
        }
    };
    AsyncListDiffer<TimelineReward> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);
    private final Context context;
    private OnItemClickListener listener;

    /**
     * These values hold until the first submitList replaces them; until then
     * nextTimelineRewardToClaim is empty, so no row is next.
     */
    public TimelineRewardAdapter(Context context, int invites, int lastInvite) {
        this.context = context;
        this.lastInviteClaimed = lastInvite;
        this.totalInvites = invites;
    }

    @Override
    public int getItemViewType(int position) {
        TimelineReward currentItem = differ.getCurrentList().get(position);
        // Only the exact string "coins" picks the coin layout; any other type, null included, gets
        // the product layout.
        if (Objects.equals(currentItem.getRewardType(), "coins")) {
            return VIEW_TYPE_COINS;
        } else {
            return VIEW_TYPE_PRODUCT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_COINS:
                return new CoinsItemViewHolder(ListItemTimelineRewardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case VIEW_TYPE_PRODUCT:
                return new ProductItemViewHolder(ListItemTimelineReward2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            default:
                throw new IllegalArgumentException("Invalid view type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TimelineReward item = differ.getCurrentList().get(position);
        if (holder instanceof CoinsItemViewHolder) {
            ((CoinsItemViewHolder) holder).bind(item);
        } else if (holder instanceof ProductItemViewHolder) {
            ((ProductItemViewHolder) holder).bind(item);
        }
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    public void submitList(List<TimelineReward> rewards, int referCount, int lastInviteClaimed) {
        Log.e("TAG", "submitList: "+referCount+" - "+lastInviteClaimed);
        // LinkedHashSet drops rewards that TimelineReward's equals and hashCode treat as
        // duplicates and keeps first-seen order; the next-to-claim search below walks the list
        // before this de-duplication.
        LinkedHashSet<TimelineReward> uniqueItems = new LinkedHashSet<>(rewards);
        this.lastInviteClaimed = lastInviteClaimed;
        this.totalInvites = referCount;

        // The reward after the last claimed one is next; if none matches, the first reward is.
        boolean found = false;
        // Needs an exact match on invites. For rewards at 5, 10 and 20 invites with
        // lastInviteClaimed 10, the 20 reward is next. If the match is the last reward, none is.
        nextTimelineRewardToClaim = "";
        for (TimelineReward reward : rewards) {
            Log.e("TRLTAG", "submitList: "+reward.getId()+" - "+reward.getRewardType()+" - "+reward.getStatus()+" - "+reward.isClaimed());
            if (found) {
                nextTimelineRewardToClaim = reward.getId();
                break;
            }

            if (reward.getInvites() == lastInviteClaimed) {
                found = true;
            }
        }

        // With lastInviteClaimed 0 and rewards at 5, 10 and 20, no invites value matches, so the 5
        // reward, first in list order, becomes next.
        if (!found) {
            // An empty list throws IndexOutOfBoundsException here. It is swallowed, so no reward
            // is next.
            try {
                nextTimelineRewardToClaim = rewards.get(0).getId();
            } catch (Exception ignored) {

            }
        }
        Log.e("TAG", "submitList: NEXT TO CLAIM : " + nextTimelineRewardToClaim);
        // The diff runs on a background thread, so rows keep the old list until it finishes, while
        // the fields set above already apply to any row bound in between.
        differ.submitList(new ArrayList<>(uniqueItems));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(TimelineReward item, boolean isNextToClaim);
    }

    class CoinsItemViewHolder extends RecyclerView.ViewHolder {
        ListItemTimelineRewardBinding binding;

        public CoinsItemViewHolder(@NonNull ListItemTimelineRewardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(TimelineReward item) {
            Log.e("TAG", "bind: " + item.getId());
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            binding.invitesText.setText(context.getResources().getString(R.string.setUnlocksAt, item.getInvites()));
            binding.title.setText(context.getResources().getString(R.string.setWinCoins, item.getRewardCoins()));
            binding.rewardCoins.setText("Claim");
            binding.claimedView.setVisibility(item.isClaimed() ? View.VISIBLE : View.GONE);

            // The claim area shows only on the next reward, and the locked branch below hides it
            // again, so the next reward also needs enough invites for it to appear.
            if (item.getId().equals(nextTimelineRewardToClaim)) {
                binding.coinsLayout.setVisibility(View.VISIBLE);
            } else {
                binding.coinsLayout.setVisibility(View.GONE);
            }

            // A row unlocks when totalInvites reaches its invites and it is at or below the last
            // claimed level, is next, or is claimed. With totalInvites 12, lastInviteClaimed 10
            // and rewards at 5, 10 and 20, the 5 and 10 rows unlock; the 20 row is next but stays
            // locked, its claim area hidden, until invites reach 20.
            if (totalInvites >= item.getInvites()
                    && ((lastInviteClaimed >= item.getInvites()) || item.getId().equals(nextTimelineRewardToClaim) || item.isClaimed())) {
                binding.imageView32.setColorFilter(null);
                binding.view4.setVisibility(View.VISIBLE);
                binding.layout.setBackgroundResource(R.drawable.background_timeline_enabled);
                Glide.with(context).load(R.drawable.ic_check_selected).into(binding.imageView31);
            } else {
                // The grey filter marks a locked reward; the unlocked branch clears it so a reused
                // holder does not keep it.
                binding.imageView32.setColorFilter(filter);
                binding.view4.setVisibility(View.INVISIBLE);
                binding.coinsLayout.setVisibility(View.GONE);
                binding.layout.setBackgroundResource(R.drawable.background_timeline_disabled);
                Glide.with(context).load(R.drawable.ic_check_unselected).into(binding.imageView31);
            }

            binding.getRoot().setOnClickListener(v -> {
                int currentPos = getAdapterPosition();
                // A tap goes through only for the next reward that has an empty status, is not
                // claimed and has enough invites, so the flag passed below is always true for coin
                // rows.
                if (listener == null || !item.getStatus().equals("") || item.isClaimed() || currentPos == RecyclerView.NO_POSITION || !item.getId().equals(nextTimelineRewardToClaim) || totalInvites < item.getInvites())
                    return;

                listener.onItemClick(item, item.getId().equals(nextTimelineRewardToClaim));
            });
        }
    }

    class ProductItemViewHolder extends RecyclerView.ViewHolder {
        ListItemTimelineReward2Binding binding;

        public ProductItemViewHolder(@NonNull ListItemTimelineReward2Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(TimelineReward item) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            binding.invitesText.setText(context.getResources().getString(R.string.setUnlocksAt, item.getInvites()));
            binding.productTitle.setText(item.getProductTitle());
            binding.productSubtitle.setText(item.getProductDescription());
            Glide.with(context).load(item.getProductImage()).into(binding.productImage);
            // The claimed marker also shows for a Shipped or Delivered status even when the
            // claimed flag is false.
            if (item.isClaimed() || item.getStatus().equals("Shipped") || item.getStatus().equals("Delivered")) {
                binding.claimedView.setVisibility(View.VISIBLE);
            }else{
                binding.claimedView.setVisibility(View.GONE);
            }

            // This label matches the flag later passed to the listener: Claim Now for the next
            // reward, View Details for any other.
            if (item.getId().equals(nextTimelineRewardToClaim)) {
                binding.positiveButton.setText("Claim Now");
            } else {
                binding.positiveButton.setText("View Details");
            }

            // Same unlock test as the coin row; when it fails, the button is hidden and the status
            // text is cleared, so a locked row shows no status.
            if (totalInvites >= item.getInvites()
                    && ((lastInviteClaimed >= item.getInvites()) || item.getId().equals(nextTimelineRewardToClaim) || item.isClaimed())) {
                binding.productImage.setColorFilter(null);
                binding.view4.setVisibility(View.VISIBLE);
                binding.positiveButton.setVisibility(View.VISIBLE);
                binding.textView56.setText(item.getStatus());
                binding.layout.setBackgroundResource(R.drawable.background_timeline_enabled);
                Glide.with(context).load(R.drawable.ic_check_selected).into(binding.imageView31);
            } else {
                binding.productImage.setColorFilter(filter);
                binding.view4.setVisibility(View.INVISIBLE);
                binding.positiveButton.setVisibility(View.INVISIBLE);
                binding.textView56.setText("");
                binding.layout.setBackgroundResource(R.drawable.background_timeline_disabled);
                Glide.with(context).load(R.drawable.ic_check_unselected).into(binding.imageView31);
            }

            // Unlike the coin row, this listener sits on the button rather than the row and makes
            // no status, claim or invite checks.
            binding.positiveButton.setOnClickListener(v -> {
                int currentPos = getAdapterPosition();
                if (listener == null || currentPos == RecyclerView.NO_POSITION)
                    return;

                listener.onItemClick(item, item.getId().equals(nextTimelineRewardToClaim));
            });
        }
    }
}
