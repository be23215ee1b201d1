/*
 * Shows offer cards in a RecyclerView, each with a coin text and an image loaded by Glide. Lists
 * go straight to an AsyncListDiffer, whose current list feeds binding and the item count; each
 * card gets horizontal margins by its position and passes taps to an optional listener.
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
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.databinding.ListItemTopOffersBinding;
import com.albelor.mpaisa.models.TopOffers;

import java.util.List;
import java.util.Objects;

public class TopOffersAdapter extends RecyclerView.Adapter<TopOffersAdapter.ViewHolder> {
    private final Context context;

    /**
     * Rows match by id and are rebound when TopOffers' equals reports a difference, so that method
     * decides which edits reach the screen.
     */
    DiffUtil.ItemCallback<TopOffers> DIFF_CALLBACK = new DiffUtil.ItemCallback<TopOffers>() {
        @Override
        public boolean areItemsTheSame(@NonNull TopOffers oldItem, @NonNull TopOffers newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull TopOffers oldItem, @NonNull TopOffers newItem) {
            return Objects.equals(oldItem, newItem);
        }
    };

    AsyncListDiffer<TopOffers> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);
    private OnItemClickListener listener;

    public TopOffersAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemTopOffersBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TopOffers current = differ.getCurrentList().get(position);
        holder.setData(current, position);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    public void submitList(List<TopOffers> offers) {
        // The caller's list is kept rather than copied; AsyncListDiffer skips a resubmit of the
        // same instance, so a list changed in place only updates rows when passed as a new list.
        differ.submitList(offers);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(TopOffers item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ListItemTopOffersBinding binding;

        public ViewHolder(@NonNull ListItemTopOffersBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(TopOffers item, int pos) {
            int margin = binding.getRoot().getResources().getDimensionPixelSize(R.dimen.horizontal_margin);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();

            // With a single item only the left margin is set. Other rows get none, so a reused
            // holder drops the margin of its earlier position.
            params.leftMargin = pos == 0 ? margin : 0;
            // Only the last item of a list of two or more gets a right margin: with three offers,
            // position 0 takes the left margin, 2 the right and 1 none; getItemCount reads the
            // differ's current list at bind time.
            params.rightMargin = pos != 0 && pos == getItemCount() - 1 ? margin : 0;

            binding.coins.setText(context.getString(R.string.setCoins, item.getCoins()));
            // skipMemoryCache(false) keeps Glide's memory cache in use for these images.
            Glide.with(context).load(item.getImage()).skipMemoryCache(false).into(binding.image);

            // Taps while the row has no adapter position, such as just after removal, are dropped;
            // the offer passed is the one bound here.
            binding.getRoot().setOnClickListener(v -> {
                int currentPos = getAdapterPosition();
                if (listener == null || currentPos == RecyclerView.NO_POSITION)
                    return;

                listener.onItemClick(item);
            });
        }
    }
}
