/*
 * Binds leaderboard entries to rows through an AsyncListDiffer; the caller passes whole lists to
 * submitList and the adapter reads the differ's current list for binding and counting. Entries are
 * matched by id and rebound when the model's equals reports a difference; each bind formats coins
 * from resources and loads the icon with Glide.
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
import com.albelor.mpaisa.databinding.ListItemLeaderboardBinding;
import com.albelor.mpaisa.models.Leaderboard;

import java.util.List;
import java.util.Objects;

/**
 * Leaderboard rows below the podium: rank, icon, name and coins, bound from the differ's current
 * list.
 */
public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ViewHolder> {

    /**
     * Must stay above differ: fields initialize in textual order and the differ takes this
     * callback when it is built.
     */
    DiffUtil.ItemCallback<Leaderboard> DIFF_CALLBACK = new DiffUtil.ItemCallback<Leaderboard>() {
        @Override
        public boolean areItemsTheSame(@NonNull Leaderboard oldItem, @NonNull Leaderboard newItem) {
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Leaderboard oldItem, @NonNull Leaderboard newItem) {
            // Relies on Leaderboard.equals, so the fields it covers decide whether a rank or coin
            // change rebinds the row.
            return Objects.equals(oldItem, newItem);
        }
    };
    AsyncListDiffer<Leaderboard> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);
    private final Context context;

    public LeaderboardAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemLeaderboardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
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
     * Null clears the rows, and the list instance already held is ignored, so each update needs a
     * new list.
     */
    public void submitList(List<Leaderboard> list) {
        differ.submitList(list);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ListItemLeaderboardBinding binding;

        public ViewHolder(@NonNull ListItemLeaderboardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setData(Leaderboard model) {
            // Turned into a String first, since TextView.setText with an int argument would look
            // the number up as a string resource id.
            binding.rank.setText(String.valueOf(model.getRank()));
            binding.name.setText(model.getName());
            binding.coins.setText(context.getResources().getString(R.string.setCoins, model.getCoins()));
            // Loading into the view replaces a load still pending from the row's previous entry,
            // so a reused row never ends up with another player's icon.
            Glide.with(context).load(model.getIcon()).into(binding.icon);
        }
    }
}
