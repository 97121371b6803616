/*
 * Binds each HistoryItem in a shared list to one row of item_history, showing its data, its time
 * as day-month-year hours:minutes, and its format name. RecyclerView reads getItemCount for the
 * size, builds rows in onCreateViewHolder, and fills each row by position in onBindViewHolder.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belririo.qrscannergenerator.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import storage.HistoryItem;

/**
 * History rows: the data, its date and time, and its format. The list is owned by the caller,
 * which refills it and notifies this adapter.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    public final Context context;
    public final ArrayList<HistoryItem> items;
    /**
     * One formatter per adapter, used only from onBindViewHolder; a time of 0 ms comes out as
     * 01-01-1970 00:00 in UTC, shifted by the device's time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());

    public HistoryAdapter(Context context, ArrayList<HistoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params come from it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryItem item = items.get(position);
        holder.tvData.setText(item.data);
        // item.time is read as milliseconds since the epoch.
        holder.tvDate.setText(dateFormat.format(new Date(item.time)));
        holder.tvFormat.setText(item.qrType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvData;
        public final TextView tvDate;
        public final TextView tvFormat;

        public ViewHolder(View view) {
            super(view);
            tvData = view.findViewById(R.id.tvData);
            tvDate = view.findViewById(R.id.tvDate);
            tvFormat = view.findViewById(R.id.tvFormat);
        }
    }
}
