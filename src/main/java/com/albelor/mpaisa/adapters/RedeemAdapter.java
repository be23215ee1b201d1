/*
 * Displays redeem options as rows of a title, a subtitle and an icon, in the order given by
 * RedeemComparator, and reports taps to an optional listener. submitList copies and sorts the
 * incoming list before handing it to an AsyncListDiffer, which diffs it against the previous one
 * off the main thread and notifies this adapter. Rows are identified by title rather than by an
 * id.
 */
package com.albelor.mpaisa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albelor.mpaisa.databinding.ListItemRedeemBinding;
import com.albelor.mpaisa.models.Redeem;
import com.albelor.mpaisa.sorter.RedeemComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.ViewHolder> {

    /**
     * Two entries are the same row when their titles are equal, compared null-safely. Contents
     * always count as unchanged, so a row whose title stays the same is not rebound when its
     * subtitle or icon changes.
     */
    DiffUtil.ItemCallback<Redeem> DIFF_CALLBACK = new DiffUtil.ItemCallback<Redeem>() {
        @Override
        public boolean areItemsTheSame(@NonNull Redeem oldItem, @NonNull Redeem newItem) {
            return Objects.equals(oldItem.getTitle(), newItem.getTitle());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Redeem oldItem, @NonNull Redeem newItem) {
            return true;
        }
    };
    AsyncListDiffer<Redeem> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);
    private final Context context;
    private OnItemClickListener listener;

    public RedeemAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemRedeemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Redeem model = differ.getCurrentList().get(position);
        holder.setData(model);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    public void submitList(List<Redeem> list) {
        // Sorting a copy leaves the caller's list untouched. The list must not be null, because
        // the ArrayList copy constructor throws NullPointerException on null.
        List<Redeem> copyList = new ArrayList<>(list);
        copyList.sort(new RedeemComparator());

        // A fresh list on each call means the differ never sees a previously submitted instance
        // again, so every call gets diffed.
        differ.submitList(new ArrayList<>(copyList));
    }

    public interface OnItemClickListener {
        void onItemClick(Redeem model);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ListItemRedeemBinding binding;

        public ViewHolder(@NonNull ListItemRedeemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(Redeem model) {
            binding.title.setText(model.getTitle());
            binding.subtitle.setText(model.getSubtitle());
            // The icon request is bound to the adapter's context through Glide and replaces any
            // pending load for this recycled view.
            Glide.with(context).load(model.getIcon()).into(binding.icon);

            // Replaced on each bind, so a tap reports the model now shown. Taps without a valid
            // adapter position are ignored.
            binding.getRoot().setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION)
                    listener.onItemClick(model);
            });
        }
    }
}
