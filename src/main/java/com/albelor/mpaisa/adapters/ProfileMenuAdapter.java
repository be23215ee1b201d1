/*
 * Builds the profile menu from items with a title, a Glide-loaded icon and an optional win badge,
 * and sends row taps to an optional listener. submitList forwards the list to an AsyncListDiffer,
 * which computes the changes in the background and notifies this adapter; binding reads the
 * differ's current list. The badge is set visible or gone on every bind, so recycled rows never
 * keep a stale badge.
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
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.databinding.ListItemProfileMenuBinding;
import com.albelor.mpaisa.models.ProfileMenu;

import java.util.List;

public class ProfileMenuAdapter extends RecyclerView.Adapter<ProfileMenuAdapter.ViewHolder> {

    /**
     * Items match by id with ==. Contents always count as unchanged, so an item that keeps its id
     * between submissions is not rebound, even if its title, icon or win count differ.
     */
    DiffUtil.ItemCallback<ProfileMenu> DIFF_CALLBACK = new DiffUtil.ItemCallback<ProfileMenu>() {
        @Override
        public boolean areItemsTheSame(@NonNull ProfileMenu oldItem, @NonNull ProfileMenu newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull ProfileMenu oldItem, @NonNull ProfileMenu newItem) {
            return true;
        }
    };
    AsyncListDiffer<ProfileMenu> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);
    private final Context context;
    private OnItemClickListener listener;

    public ProfileMenuAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemProfileMenuBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProfileMenu model = differ.getCurrentList().get(position);
        holder.setData(model);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    /**
     * Null clears the menu, and submitting the same list instance again is ignored by the differ.
     */
    public void submitList(List<ProfileMenu> list) {
        differ.submitList(list);
    }

    public interface OnItemClickListener {
        void onItemClick(ProfileMenu model);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ListItemProfileMenuBinding binding;

        public ViewHolder(@NonNull ListItemProfileMenuBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(ProfileMenu model) {
            binding.title.setText(model.getTitle());
            // Glide scopes the request to the context and replaces any older load still pending
            // for this recycled icon view.
            Glide.with(context).load(model.getIcon()).into(binding.icon);

            // Any nonzero value, negative values included, shows the badge. For example, a win of
            // 3 is formatted into the setWin string.
            if (model.getWin() != 0) {
                binding.winContainer.setVisibility(View.VISIBLE);
                binding.winText.setText(context.getString(R.string.setWin, model.getWin()));
            } else {
                // GONE rather than INVISIBLE also removes the badge's space from the row layout.
                binding.winContainer.setVisibility(View.GONE);
            }

            // Rebound with the current model each time. The NO_POSITION check drops taps on rows
            // that are being removed.
            binding.getRoot().setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION)
                    listener.onItemClick(model);
            });
        }
    }
}
