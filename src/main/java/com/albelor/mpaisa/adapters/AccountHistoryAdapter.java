/*
 * Binds coin history entries to list rows through an AsyncListDiffer, so the caller hands over
 * whole lists with submitList and the differ works out inserts, moves and changes against the list
 * it holds. onBindViewHolder and getItemCount both read the differ's current list, which is the
 * only data source; the adapter keeps no list of its own. The ViewHolder uses the adapter's
 * context to format coins from resources.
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
import com.albelor.mpaisa.databinding.ListItemAccountHistoryBinding;
import com.albelor.mpaisa.models.AccountHistory;

import java.text.DateFormat;
import java.util.List;
import java.util.Objects;

/**
 * Rows of the user's coin history: title, coins and date, in the order the list was submitted.
 */
public class AccountHistoryAdapter extends RecyclerView.Adapter<AccountHistoryAdapter.ViewHolder> {

    /**
     * Must stay above differ: instance fields initialize in textual order, so moving it below
     * would hand the differ a null callback.
     */
    DiffUtil.ItemCallback<AccountHistory> DIFF_CALLBACK = new DiffUtil.ItemCallback<AccountHistory>() {
        @Override
        public boolean areItemsTheSame(@NonNull AccountHistory oldItem, @NonNull AccountHistory newItem) {
            // Objects.equals keeps this null-safe; two entries whose ids are both null count as
            // the same item.
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull AccountHistory oldItem, @NonNull AccountHistory newItem) {
            // Depends on AccountHistory.equals, so the fields it compares decide which rows get
            // rebound.
            return Objects.equals(oldItem, newItem);
        }
    };
    AsyncListDiffer<AccountHistory> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);
    private final Context context;

    public AccountHistoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemAccountHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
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
     * The diff runs off the main thread and the new list takes effect once it is applied;
     * submitting the list instance already held is ignored, so a list edited in place must be
     * copied first. Null clears the rows.
     */
    public void submitList(List<AccountHistory> list) {
        differ.submitList(list);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ListItemAccountHistoryBinding binding;

        public ViewHolder(@NonNull ListItemAccountHistoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(AccountHistory model) {
            binding.title.setText(model.getTitle());
            binding.coins.setText(context.getResources().getString(R.string.setCoins, model.getCoins()));
            // Medium date with short time in the default locale; getDate must be a Date or a
            // Number of epoch milliseconds, since DateFormat.format throws
            // IllegalArgumentException for anything else, null included.
            binding.date.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(model.getDate()));
        }
    }
}
