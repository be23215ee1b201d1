/*
 * Shows social menu entries as rows with a title, an action button and an icon loaded by Glide.
 * Lists pass straight to AsyncListDiffer, and rows are bound from its current list. Only the
 * action button reports taps, sending the bound entry to the listener set through
 * setOnItemClickListener.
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
import com.albelor.mpaisa.databinding.ListItemSocialMenuBinding;
import com.albelor.mpaisa.models.SocialMenu;

import java.util.List;
import java.util.Objects;

public class SocialMenuAdapter extends RecyclerView.Adapter<SocialMenuAdapter.ViewHolder>{

    private final Context context;
    private OnItemClickListener listener;

    /**
     * Matching is by id alone, and contents always compare equal, so a new submission does not
     * redraw a changed title, button text or icon on an existing id.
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

    public SocialMenuAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemSocialMenuBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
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
        // AsyncListDiffer ignores a resubmission of the same list instance, so changes need a new
        // list object.
        differ.submitList(list);
    }

    public interface OnItemClickListener {
        void onItemClick(SocialMenu item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ListItemSocialMenuBinding binding;

        public ViewHolder(ListItemSocialMenuBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(SocialMenu item){
            binding.title.setText(item.getTitle());
            binding.actionButton.setText(item.getButtonText());

            Glide.with(context)
                    .load(item.getIcon())
                    .into(binding.icon);

            // Taps elsewhere on the row do nothing. A button tap is dropped when no listener is
            // set or while the holder has no adapter position; otherwise it passes the item
            // captured at bind time.
            binding.actionButton.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if(listener != null && position != RecyclerView.NO_POSITION)
                    listener.onItemClick(item);
            });
        }
    }
}
