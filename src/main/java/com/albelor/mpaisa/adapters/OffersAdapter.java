/*
 * Shows a list of offer rows, each with a title, a subtitle and an icon loaded by Glide, and
 * reports row taps to an optional listener. Callers hand a whole list to submitList. The
 * AsyncListDiffer diffs it against the previous one off the main thread, then notifies this
 * adapter, and onBindViewHolder reads rows from the differ's current list. The listener may be set
 * or replaced at any time, since each click reads the field when it happens.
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
import com.albelor.mpaisa.databinding.ListItemOffersBinding;
import com.albelor.mpaisa.models.Offers;

import java.util.List;
import java.util.Objects;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {

    /**
     * Rows match across submissions when their ids are equal, compared null-safely with
     * Objects.equals. A matched row is rebound only when the model's equals reports a difference.
     */
    DiffUtil.ItemCallback<Offers> DIFF_CALLBACK = new DiffUtil.ItemCallback<Offers>() {
        @Override
        public boolean areItemsTheSame(@NonNull Offers oldItem, @NonNull Offers newItem) {
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Offers oldItem, @NonNull Offers newItem) {
            return Objects.equals(oldItem, newItem);
        }
    };
    /**
     * Created during field initialization with this adapter as the update target, so diff results
     * become insert, remove, move and change notifications on it.
     */
    AsyncListDiffer<Offers> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);
    private final Context context;
    private OnItemClickListener listener;

    public OffersAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemOffersBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads from the differ rather than a local list, so position and count always describe
        // the same list snapshot.
        Offers model = differ.getCurrentList().get(position);
        holder.setData(model);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    /**
     * A null list clears the rows. Passing the same list instance again is ignored by the differ,
     * so a changed list must be a new instance to be diffed.
     */
    public void submitList(List<Offers> list) {
        differ.submitList(list);
    }

    public interface OnItemClickListener {
        void onItemClick(Offers model);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ListItemOffersBinding binding;

        public ViewHolder(@NonNull ListItemOffersBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(Offers model) {
            binding.title.setText(model.getTitle());
            binding.subtitle.setText(model.getSubtitle());
            // Glide ties the image request to the adapter's context, and loading into a recycled
            // ImageView replaces any request still pending for it.
            Glide.with(context).load(model.getIcon()).into(binding.icon);

            // Set on each bind so a recycled row reports its current model. The position check
            // skips taps on a row that is being removed or not yet laid out.
            binding.layout.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION)
                    listener.onItemClick(model);
            });
        }
    }
}
