/*
 * Lists order detail rows as title and subtitle pairs and forwards a tap on a whole row to an
 * optional listener. submitList passes the data to an AsyncListDiffer, which compares it with the
 * previous list off the main thread and issues change notifications to this adapter. Binding and
 * counting both read the differ's current list, and rows carry no image.
 */
package com.albelor.mpaisa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.databinding.ListItemOrderDetailsBinding;
import com.albelor.mpaisa.models.OrderDetails;

import java.util.List;
import java.util.Objects;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ViewHolder> {

    /**
     * Ids, compared with ==, decide whether two entries are the same row. The model's equals
     * decides whether that row must be rebound.
     */
    DiffUtil.ItemCallback<OrderDetails> DIFF_CALLBACK = new DiffUtil.ItemCallback<OrderDetails>() {
        @Override
        public boolean areItemsTheSame(@NonNull OrderDetails oldItem, @NonNull OrderDetails newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull OrderDetails oldItem, @NonNull OrderDetails newItem) {
            return Objects.equals(oldItem, newItem);
        }
    };
    /**
     * The differ owns the displayed list, and this adapter keeps no separate copy.
     */
    AsyncListDiffer<OrderDetails> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);
    private final Context context;
    private OnItemClickListener listener;

    public OrderDetailsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemOrderDetailsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is in range for the differ's current list, because getItemCount reads the
        // same list.
        OrderDetails model = differ.getCurrentList().get(position);
        holder.setData(model);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    /**
     * Null empties the list, and resubmitting the identical list object does nothing, so edits
     * need a fresh list.
     */
    public void submitList(List<OrderDetails> list) {
        differ.submitList(list);
    }

    public interface OnItemClickListener {
        void onItemClick(OrderDetails model);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ListItemOrderDetailsBinding binding;

        public ViewHolder(@NonNull ListItemOrderDetailsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(OrderDetails model) {
            binding.title.setText(model.getTitle());
            binding.subtitle.setText(model.getSubtitle());

            // The whole row is the tap target. Rebinding replaces the previous handler, so a
            // recycled row never reports an earlier model. NO_POSITION means the row is leaving or
            // its position is pending, and the tap is then dropped.
            binding.getRoot().setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION)
                    listener.onItemClick(model);
            });
        }
    }
}
