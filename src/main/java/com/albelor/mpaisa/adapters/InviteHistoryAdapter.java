/*
 * Binds referral entries to rows through an AsyncListDiffer; callers hand over whole lists with
 * submitList, and binding and item count read the differ's current list. Entries are matched by id
 * and rebound when their coins or date change, and each row shows the date without a time.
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
import com.albelor.mpaisa.databinding.ListItemInviteHistoryBinding;
import com.albelor.mpaisa.models.InviteHistory;

import java.text.DateFormat;
import java.util.List;
import java.util.Objects;

/**
 * Friends this user referred: name, the coins the referral earned and when it was last updated.
 * The rows take no taps.
 */
public class InviteHistoryAdapter extends RecyclerView.Adapter<InviteHistoryAdapter.ViewHolder> {

    /**
     * Must stay above differ, which takes it at construction; instance fields initialize in
     * textual order, so below it the differ would get null.
     */
    DiffUtil.ItemCallback<InviteHistory> DIFF_CALLBACK = new DiffUtil.ItemCallback<InviteHistory>() {
        @Override
        public boolean areItemsTheSame(@NonNull InviteHistory oldItem, @NonNull InviteHistory newItem) {
            // Objects.equals keeps this null-safe: two entries whose ids are both null are treated
            // as the same item.
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        // The name is not compared, so a change limited to the name leaves the row as it was.
        @Override
        public boolean areContentsTheSame(@NonNull InviteHistory oldItem, @NonNull InviteHistory newItem) {
            // The coins of a referral grow as the friend plays, and the date moves with them.
            return oldItem.getCoins() == newItem.getCoins()
                    && Objects.equals(oldItem.getDate(), newItem.getDate());
        }
    };
    AsyncListDiffer<InviteHistory> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);
    private final Context context;

    public InviteHistoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemInviteHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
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
     * Submitting the list instance already held does nothing, so pass a new list for every update;
     * null empties the rows.
     */
    public void submitList(List<InviteHistory> list) {
        differ.submitList(list);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ListItemInviteHistoryBinding binding;

        public ViewHolder(@NonNull ListItemInviteHistoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(InviteHistory model) {
            binding.name.setText(model.getName());
            binding.coins.setText(context.getString(R.string.setInviteCoins, model.getCoins()));
            // Medium date only, in the default locale; getDate must be a Date or a Number of epoch
            // milliseconds, because DateFormat.format throws IllegalArgumentException for anything
            // else, null included.
            binding.date.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(model.getDate()));
        }
    }
}
