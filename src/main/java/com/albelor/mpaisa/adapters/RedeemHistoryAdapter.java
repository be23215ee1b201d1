/*
 * Shows a list of redemption records in a RecyclerView, one row per record. Callers pass a list to
 * submitList, and AsyncListDiffer compares it with the shown list on a background thread using
 * DIFF_CALLBACK. getItemCount and onBindViewHolder then read rows from the differ's current list.
 * Each holder's setData fills a row with a short date label from formatDate, an optional account
 * line and a status badge, and for paid records with a code or pin it adds copy-to-clipboard
 * sections. Row taps go to the listener set through setOnItemClickListener, when one is set.
 */
package com.albelor.mpaisa.adapters;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albelor.mpaisa.R;
import com.albelor.mpaisa.databinding.ListItemRedeemHistoryBinding;
import com.albelor.mpaisa.models.RedeemHistory;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class RedeemHistoryAdapter extends RecyclerView.Adapter<RedeemHistoryAdapter.ViewHolder>{

    /**
     * Supplies the colour lookups, Glide image loads, clipboard service and toasts used inside
     * setData.
     */
    private final Context context;
    /**
     * Stays null until setOnItemClickListener is called, and row taps are dropped while it is
     * null.
     */
    private OnItemClickListener listener;

    /**
     * Rows are matched by id, null-safely through Objects.equals, so two records with equal ids
     * count as the same row and are only rebound when areContentsTheSame reports a difference.
     */
    DiffUtil.ItemCallback<RedeemHistory> DIFF_CALLBACK = new DiffUtil.ItemCallback<RedeemHistory>() {
        @Override
        public boolean areItemsTheSame(@NonNull RedeemHistory oldItem, @NonNull RedeemHistory newItem) {
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull RedeemHistory oldItem, @NonNull RedeemHistory newItem) {
            // Compares the displayed fields one at a time, and the first mismatch short-circuits
            // to false, which makes the differ rebind that row.
            try {
                return oldItem.isAccountRequired() == newItem.isAccountRequired()
                        && oldItem.getRedeemCode().equals(newItem.getRedeemCode())
                        && oldItem.getDate().equals(newItem.getDate())
                        && oldItem.getRedeemPin().equals(newItem.getRedeemPin())
                        && oldItem.getGame().equals(newItem.getGame())
                        && oldItem.getInfo().equals(newItem.getInfo())
                        && oldItem.getIcon().equals(newItem.getIcon())
                        && oldItem.getName().equals(newItem.getName())
                        && oldItem.getStatus().equals(newItem.getStatus());
            }catch (Exception ignored){

            }

            // a failed comparison (e.g. a null field) counts as changed, so the row is rebound
            return false;

        }
    };
    /**
     * Must stay below DIFF_CALLBACK because field initializers run top to bottom; moved above it,
     * the differ would be built with a null callback.
     */
    AsyncListDiffer<RedeemHistory> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);

    public RedeemHistoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemRedeemHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads from the differ's current list, not the list given to submitList, so positions and
        // the count match the updates the differ has already dispatched.
        holder.setData(differ.getCurrentList().get(position));
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void submitList(List<RedeemHistory> list){
        // Diffing runs in the background, and the visible list changes only when it finishes.
        // AsyncListDiffer ignores a resubmission of the same list instance, so a changed list must
        // be a new object to be redrawn.
        differ.submitList(list);
    }

    @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
    private String formatDate(Date input){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(input);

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
            // 21 and 31 share one branch and both take "st", giving "21st" and "31st".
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
        return day + " " + month;
    }

    public interface OnItemClickListener {
        void onItemClick(RedeemHistory item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ListItemRedeemHistoryBinding binding;

        public ViewHolder(ListItemRedeemHistoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Visibility is set in both branches of each check because holders are recycled, so a view
         * hidden for one record must be shown again for the next.
         */
        void setData(RedeemHistory item){
            binding.title.setText(item.getName());
            binding.date.setText(formatDate(item.getDate()));
            if(item.getAccount().length() > 0){
                binding.transactionId.setVisibility(View.VISIBLE);
                binding.transactionId.setText("Acc: " + item.getAccount());
            }
            else binding.transactionId.setVisibility(View.GONE);

            // Maps the stored status to a badge background, a text colour and an info line.
            // Pending shows a fixed 48-hour notice, Refund and Rejected show the record's own info
            // text, and Paid hides the info line.
            switch (item.getStatus()){
                case "Pending":
                    binding.status.setBackgroundResource(R.drawable.background_border_yellow);
                    binding.status.setTextColor(ContextCompat.getColor(context, R.color.jaffa));
                    binding.info.setTextColor(ContextCompat.getColor(context, R.color.royal_blue));
                    binding.status.setText("Processing");
                    binding.info.setVisibility(View.VISIBLE);
                    binding.info.setText("It will take up to 48 hours to transfer");
                    break;
                case "Paid":
                    binding.status.setBackgroundResource(R.drawable.background_border_green);
                    binding.status.setTextColor(ContextCompat.getColor(context, R.color.aqua_forest));
                    binding.status.setText("Paid");
                    binding.info.setVisibility(View.GONE);
                    break;
                case "Refund":
                    binding.status.setBackgroundResource(R.drawable.background_border_blue);
                    binding.status.setTextColor(ContextCompat.getColor(context, R.color.royal_blue));
                    binding.info.setTextColor(ContextCompat.getColor(context, R.color.royal_blue));
                    binding.status.setText("Refunded");
                    binding.info.setVisibility(View.VISIBLE);
                    binding.info.setText(item.getInfo());
                    break;
                case "Rejected":
                    binding.status.setBackgroundResource(R.drawable.background_border_red);
                    binding.status.setTextColor(ContextCompat.getColor(context, R.color.amaranth));
                    binding.info.setTextColor(ContextCompat.getColor(context, R.color.amaranth));
                    binding.status.setText("Rejected");
                    binding.info.setVisibility(View.VISIBLE);
                    binding.info.setText(item.getInfo());
                    break;
            }

            // Store details appear only for Paid records with a non-null code or pin, and each
            // half is then shown only when its value is non-empty. For example, with a null code
            // and pin "1234", the section is visible, redeemLayout is GONE and pinLayout shows
            // 1234.
            if(item.getStatus().equals("Paid") &&
                    (item.getRedeemCode() != null || item.getRedeemPin() != null)){
                binding.appDetails.setVisibility(View.VISIBLE);
                binding.appName.setText(item.getGame());
                // Cleared on every paid bind so a recycled holder shows no amount.
                binding.appAmount.setText("");

                Glide.with(context).load(item.getIcon()).into(binding.appIcon);

                if(item.getRedeemCode() != null && item.getRedeemCode().length() > 0){
                    binding.redeemLayout.setVisibility(View.VISIBLE);
                    binding.appRedeemCode.setText(item.getRedeemCode());
                }
                else binding.redeemLayout.setVisibility(View.GONE);

                if(item.getRedeemPin() != null && item.getRedeemPin().length() > 0){
                    binding.pinLayout.setVisibility(View.VISIBLE);
                    binding.appPin.setText(item.getRedeemPin());
                }
                else binding.pinLayout.setVisibility(View.GONE);

                // The listeners capture this bind's item and are replaced on each paid bind, so a
                // tap copies the value of the record last bound to this row.
                binding.redeemLayout.setOnClickListener(view -> {
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("text", item.getRedeemCode()));
                    Toast.makeText(context, "Redeem Code Copied!", Toast.LENGTH_SHORT).show();
                });

                binding.pinLayout.setOnClickListener(view -> {
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("text", item.getRedeemPin()));
                    Toast.makeText(context, "Pin Copied!", Toast.LENGTH_SHORT).show();
                });

            }else binding.appDetails.setVisibility(View.GONE);

            // Ignores taps while the holder has no adapter position, for example during a removal,
            // and passes the captured item instead of looking it up by position.
            binding.getRoot().setOnClickListener(view -> {
                int position = getAdapterPosition();
                if(listener != null && position != RecyclerView.NO_POSITION)
                    listener.onItemClick(item);
            });
        }
    }
}
