/*
 * Keeps its own copy of the rows plus a list of selected positions, and binding reads both, so a
 * row is highlighted exactly when its position is selected. Taps and long presses go out with the
 * holder's current adapter position. Callers change the selection through toggleSelection,
 * clearSelection and removeItem, and read it back sorted. Neither setItems nor removeItem notifies
 * the RecyclerView; refresh does.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gosu.litebrowser.proxybrowser.R;

/**
 * Rows of the bookmark and history pages: title and address; a tap or long press goes to the
 * ItemClickListener, selected rows are highlighted. type 2 marks bookmark rows (favourite icon),
 * any other value history rows.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final Activity activity;
    private final int type;
    private List<HistoryItem> items;
    /**
     * Holds row indexes, not items; they aren't shifted when a row before them is removed.
     */
    private final List<Integer> selectedPositions = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private DialogListener dialogListener;

    public HistoryAdapter(Activity activity, List<HistoryItem> items, int type) {
        this.activity = activity;
        // Copied, so later changes to the caller's list don't reach the adapter.
        this.items = new ArrayList<>(items);
        this.type = type;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setItems(List<HistoryItem> items) {
        this.items = new ArrayList<>(items);
    }

    public List<HistoryItem> getItems() {
        // The adapter's own list, not a copy; changing it changes the rows.
        return items;
    }

    public HistoryItem getItem(int position) {
        return items.get(position);
    }

    /** Takes the row out of the list and the selection (the fragments remove from the last selected row up). */
    public void removeItem(int position) {
        items.remove(position);
        // Integer.valueOf makes this remove the value, not the element at that index. Entries
        // above keep their numbers, so with {1, 3} selected, removing 3 and then 1 works, while
        // removing 1 first leaves 3 pointing at the old row 4.
        selectedPositions.remove(Integer.valueOf(position));
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // remove returns false when the position wasn't selected, so one call toggles it either
        // way.
        if (!selectedPositions.remove(Integer.valueOf(position))) {
            selectedPositions.add(position);
        }
        // Rebinds only that row to update its highlight.
        notifyItemChanged(position);
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public int getSelectionCount() {
        return selectedPositions.size();
    }

    /** The selected positions in ascending order. */
    public List<Integer> getSelectedPositions() {
        // Sorts a copy, so the selection itself keeps insertion order.
        List<Integer> positions = new ArrayList<>(selectedPositions);
        Collections.sort(positions);
        return positions;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.url.setText(item.getUrl());
        holder.icon.setImageResource(type == 2 ? R.drawable.ic_favourites_red : R.drawable.ic_history_black);
        // Set in both cases because a recycled holder keeps the colour of the row it showed
        // before.
        holder.itemView.setBackgroundColor(selectedPositions.contains(position) ? Color.LTGRAY : Color.TRANSPARENT);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView url;
        final ImageView icon;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.history_title);
            url = view.findViewById(R.id.history_url);
            icon = view.findViewById(R.id.history_icon);
            view.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // Can be RecyclerView.NO_POSITION (-1) while the row is being removed, and is
                    // passed on as it is.
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
            view.setOnLongClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(v, getAdapterPosition());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }
    }
}
