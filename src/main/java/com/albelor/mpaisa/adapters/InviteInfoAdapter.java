/*
 * Binds invite explanation lines to rows through an AsyncListDiffer filled by whole lists from
 * submitList. Each bind sets the text, starts a Glide load for the icon and sets the divider's
 * visibility. Lines are matched by id and count as changed only when the title or subtitle
 * differs.
 */
package com.albelor.mpaisa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albelor.mpaisa.databinding.ListItemInviteInfoBinding;
import com.albelor.mpaisa.models.InviteInfo;

import java.util.List;
import java.util.Objects;

/**
 * Invite explanation lines: icon, question and answer, with a divider under the lines that ask for
 * one. The rows take no taps.
 */
public class InviteInfoAdapter extends RecyclerView.Adapter<InviteInfoAdapter.ViewHolder> {

    /**
     * Kept above differ, which receives it during field initialization; moved below, the differ
     * would get null.
     */
    DiffUtil.ItemCallback<InviteInfo> DIFF_CALLBACK = new DiffUtil.ItemCallback<InviteInfo>() {
        @Override
        public boolean areItemsTheSame(@NonNull InviteInfo oldItem, @NonNull InviteInfo newItem) {
            return oldItem.getId() == newItem.getId();
        }

        // Icon and divider flag are not compared, so a line whose only change is one of those
        // keeps its old row.
        @Override
        public boolean areContentsTheSame(@NonNull InviteInfo oldItem, @NonNull InviteInfo newItem) {
            // The answer carries the coins from the init data, so it is compared as well.
            return Objects.equals(oldItem.getTitle(), newItem.getTitle())
                    && Objects.equals(oldItem.getSubtitle(), newItem.getSubtitle());
        }
    };
    AsyncListDiffer<InviteInfo> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);
    private final Context context;

    public InviteInfoAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemInviteInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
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
     * The diff is computed off the main thread and applied afterwards; passing the list instance
     * already held is ignored, and null clears the rows.
     */
    public void submitList(List<InviteInfo> list) {
        differ.submitList(list);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ListItemInviteInfoBinding binding;

        public ViewHolder(@NonNull ListItemInviteInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(InviteInfo model) {
            binding.title.setText(model.getTitle());
            binding.subtitle.setText(model.getSubtitle());
            // Glide ties the request to the given context's lifecycle, and loading into the view
            // replaces any request a recycled row still has pending, so an earlier line's icon
            // cannot arrive late.
            Glide.with(context).load(model.getIcon()).into(binding.icon);
            // Set in both cases because a recycled row keeps the previous line's visibility.
            binding.divider.setVisibility(model.isShowDivider() ? View.VISIBLE : View.GONE);
        }
    }
}
