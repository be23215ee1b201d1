/*
 * Shows scratch cards with a coin amount, a date, and a cover over cards not yet collected.
 * submitList sorts a copy of the incoming list with ScratchComparator, drops later cards that
 * repeat an id, and hands the result to AsyncListDiffer. Rows are then bound from the differ's
 * current list. Taps on a card go to the listener set through setOnItemClickListener.
 */
package com.albelor.mpaisa.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mpaisa.R;
import com.albelor.mpaisa.databinding.ListItemScratchBinding;
import com.albelor.mpaisa.models.Scratch;
import com.albelor.mpaisa.sorter.ScratchComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class ScratchAdapter extends RecyclerView.Adapter<ScratchAdapter.ViewHolder>{

    private final Context context;
    private OnItemClickListener listener;

    /**
     * Cards are matched by id and rebound when their coins, collected state or date change. Dates
     * are compared null-safely through Objects.equals.
     */
    DiffUtil.ItemCallback<Scratch> DIFF_CALLBACK = new DiffUtil.ItemCallback<Scratch>() {
        @Override
        public boolean areItemsTheSame(@NonNull Scratch oldItem, @NonNull Scratch newItem) {
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Scratch oldItem, @NonNull Scratch newItem) {
            return oldItem.getCoins() == newItem.getCoins() &&
                    oldItem.isCollected() == newItem.isCollected() &&
                    Objects.equals(oldItem.getDate(), newItem.getDate());
        }
    };
    AsyncListDiffer<Scratch> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);

    public ScratchAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemScratchBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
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

    @SuppressLint("NotifyDataSetChanged")
    public void submitList(List<Scratch> list){

        // Sorting a copy keeps the caller's list untouched. Because sorting comes before
        // filtering, the comparator decides which duplicate survives: sorted ids a, b, a give the
        // cards a and b, keeping the first a.
        List<Scratch> mainList = new ArrayList<>(list);
        mainList.sort(new ScratchComparator());

        // contains scans every id kept so far, so each card costs one pass over seenIds.
        List<String> seenIds = new ArrayList<>();
        List<Scratch> filteredList = new ArrayList<>();

        // keep only the first scratch card for each id
        for(Scratch scratch : mainList){
            if(!seenIds.contains(scratch.getId())){
                seenIds.add(scratch.getId());
                filteredList.add(scratch);
            }
        }

        // filteredList is a new object on each call, so the differ never skips it as a repeat of
        // the current list.
        differ.submitList(filteredList);
    }

    @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
    private String formatDate(Date input){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(input);

        int year = calendar.get(Calendar.YEAR);

        String day;
        switch (calendar.get(Calendar.DAY_OF_MONTH)){
            case 1:
                day = "1st";
                break;
            case 2:
                day = "2nd";
                break;
            case 3:
                day = "3rd";
                break;
            // 21 and 31 both take "st", while 11, 12 and 13 reach the default branch and take
            // "th".
            case 21:
            case 31:
                day = calendar.get(Calendar.DAY_OF_MONTH) + "st";
                break;
            case 22:
                day = "22nd";
                break;
            case 23:
                day = "23rd";
                break;
            default:
                day = calendar.get(Calendar.DAY_OF_MONTH) + "th";
                break;
        }

        String month;
        switch (calendar.get(Calendar.MONTH)){
            case 0:
                month = "Jan";
                break;
            case 1:
                month = "Feb";
                break;
            case 2:
                month = "Mar";
                break;
            case 3:
                month = "Apr";
                break;
            case 4:
                month = "May";
                break;
            case 5:
                month = "Jun";
                break;
            case 6:
                month = "Jul";
                break;
            case 7:
                month = "Aug";
                break;
            case 8:
                month = "Sep";
                break;
            case 9:
                month = "Oct";
                break;
            case 10:
                month = "Nov";
                break;
            case 11:
                month = "Dec";
                break;

            default:
                return "null";
        }
        return day + " " + month + " " + year;
    }

    public interface OnItemClickListener {
        void onItemClick(Scratch item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ListItemScratchBinding binding;

        public ViewHolder(ListItemScratchBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The cover shows over uncollected cards. Collected cards use INVISIBLE rather than GONE,
         * so the hidden cover still keeps its space in the layout.
         */
        void setData(Scratch item){
            if(!item.isCollected()){
                binding.coverup.setVisibility(View.VISIBLE);
            }else binding.coverup.setVisibility(View.INVISIBLE);

            binding.coins.setText(context.getString(R.string.setCoins, item.getCoins()));
            binding.date.setText(formatDate(item.getDate()));

            // Only the card view takes taps, and a tap is dropped when no listener is set or when
            // the holder has no adapter position.
            binding.card.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if(listener != null && position != RecyclerView.NO_POSITION)
                    listener.onItemClick(item);
            });
        }
    }
}
