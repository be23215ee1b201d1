/*
 * Shows social menu entries as icon-only rows, with each icon loaded by Glide. Lists pass straight
 * to AsyncListDiffer, and rows are bound from its current list. A tap on a row reports that row's
 * entry to the listener set through setOnItemClickListener.
 */
package com.albelor.mpaisa.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albelor.mpaisa.databinding.ListItemSocialMenu2Binding;
import com.albelor.mpaisa.models.SocialMenu;

import java.util.List;
import java.util.Objects;

public class SocialMenu2Adapter extends RecyclerView.Adapter<SocialMenu2Adapter.ViewHolder>{

    private final Context context;
    private OnItemClickListener listener;

    /**
     * Entries are matched by id, and contents always compare equal, so an entry that keeps its id
     * is not rebound when its icon changes. Only inserts, removals and moves reach the list.
     */
    DiffUtil.ItemCallback<SocialMenu> DIFF_CALLBACK = new DiffUtil.ItemCallback<SocialMenu>() {
        @Override
        public boolean areItemsTheSame(@NonNull SocialMenu oldItem, @NonNull SocialMenu newItem) {
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull SocialMenu oldItem, @NonNull SocialMenu newItem) {
            return true;
        }
    };
    AsyncListDiffer<SocialMenu> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);

    public SocialMenu2Adapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemSocialMenu2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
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

    public void submitList(List<SocialMenu> list){
        // The list is handed over as is, and AsyncListDiffer ignores a resubmission of the same
        // instance, so callers must submit a new list object for changes to show.
        differ.submitList(list);
    }

    public interface OnItemClickListener {
        void onItemClick(SocialMenu item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ListItemSocialMenu2Binding binding;

        public ViewHolder(ListItemSocialMenu2Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(SocialMenu item){

            Glide.with(context)
                    .load(item.getIcon())
                    .into(binding.icon);

            // The whole row is the tap target. Taps are dropped when no listener is set or while
            // the holder has no adapter position.
            binding.getRoot().setOnClickListener(view -> {
                int position = getAdapterPosition();
                if(listener != null && position != RecyclerView.NO_POSITION)
                    listener.onItemClick(item);
            });
        }
    }
}
