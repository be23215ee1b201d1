/*
 * Shows profile fields as rows of a title and a value. A field without a value shows an update
 * prompt instead and is the only kind of row that reacts to taps. Lists go through submitList to
 * an AsyncListDiffer that diffs them off the main thread and notifies this adapter, and binding
 * reads from the differ's current list. Because rows are recycled, setData sets the style, color
 * and click handler in both branches, so nothing carries over from the previous field.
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
import com.albelor.mpaisa.databinding.ListItemProfileDetailsBinding;
import com.albelor.mpaisa.models.ProfileDetails;

import java.util.List;
import java.util.Objects;

public class ProfileDetailsAdapter extends RecyclerView.Adapter<ProfileDetailsAdapter.ViewHolder> {

    /**
     * Ids are compared null-safely, and content equality defers to the model's equals.
     */
    DiffUtil.ItemCallback<ProfileDetails> DIFF_CALLBACK = new DiffUtil.ItemCallback<ProfileDetails>() {
        @Override
        public boolean areItemsTheSame(@NonNull ProfileDetails oldItem, @NonNull ProfileDetails newItem) {
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull ProfileDetails oldItem, @NonNull ProfileDetails newItem) {
            return Objects.equals(oldItem, newItem);
        }
    };
    /**
     * Holds the list being shown. getItemCount and onBindViewHolder both read its current
     * snapshot.
     */
    AsyncListDiffer<ProfileDetails> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);
    private final Context context;
    private OnItemClickListener listener;

    public ProfileDetailsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemProfileDetailsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProfileDetails model = differ.getCurrentList().get(position);
        holder.setData(model);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    /**
     * Null clears the rows, and the same list object submitted twice is skipped, so pass a new
     * list after changes.
     */
    public void submitList(List<ProfileDetails> list) {
        differ.submitList(list);
    }

    public interface OnItemClickListener {
        void onItemClick(ProfileDetails model);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ListItemProfileDetailsBinding binding;

        public ViewHolder(@NonNull ListItemProfileDetailsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(ProfileDetails model) {
            // Fetched once because both the branch choice and the shown text depend on it. Any
            // non-null object is shown through String.valueOf; for example, an Integer 25 becomes
            // "25".
            Object value = model.getValue();
            binding.title.setText(model.getTitle());

            if (value != null) {
                binding.subtitle.setText(String.valueOf(value));
                binding.subtitle.setTextAppearance(R.style.Text_Body_Medium_16);
                // Comes after setTextAppearance so this color overrides any color the style
                // carries. The other branch uses the same order.
                binding.subtitle.setTextColor(context.getColor(R.color.black));
                // Drop a click handler left over from a previous binding of this recycled view
                binding.getRoot().setOnClickListener(null);
            } else {
                // A missing value turns the row into a prompt: the update string in a semibold
                // style and the primary color.
                binding.subtitle.setText(R.string.update);
                binding.subtitle.setTextAppearance(R.style.Text_Body_SemiBold_16);
                binding.subtitle.setTextColor(context.getColor(R.color.primary));

                // Only rows in this branch get a handler, and the listener receives the model
                // whose value is null. Taps on rows without a valid position are dropped.
                binding.getRoot().setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION)
                        listener.onItemClick(model);
                });
            }
        }
    }
}
