/*
 * Binds push list items to recycled rows, each showing a time-prefixed title, the content, and a
 * day header on only the first row of each day. Header choice depends on dates, a list of raw date
 * strings kept parallel to items, which the load callback replaces together with items before
 * notifying. Each bound row gets its own click listener pointing at the adapter, so taps reach
 * listHost.
 */
package app.pushlist.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kr.go.tellavan.idolbomcare.R;

public class PushListAdapter extends RecyclerView.Adapter<PushListAdapter.PushItemViewHolder> {

    /**
     * Read by PushItemClickListener on each tap, which casts it to ActivityListHost.
     */
    public ListHost listHost;
    public ArrayList<PushListItem> items = new ArrayList<>();
    /**
     * Raw date strings in the same order as items; must be set before any row with a parsable date
     * is bound, since the header check iterates it.
     */
    public ArrayList<String> dates;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PushItemViewHolder holder, int position) {
        final PushListItem item = items.get(position);
        // A new listener per bind keeps a recycled row tied to the item now shown in it.
        holder.itemLayout.setOnClickListener(new PushItemClickListener(this, item));

        // Both branches set visibility because recycled rows keep whatever state their last bind
        // left.
        if (position == 0) {
            holder.topDivider.setVisibility(View.GONE);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
        }

        Date date;
        try {
            // Expects yyyyMMddHHmmss. On a ParseException, such as for the empty default date, the
            // row shows its title and content with no time or date header.
            date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(item.date);
            String simpleDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
            String str = item.date;
            String match = "";
            // Finds the first list entry on the same day as this item; that entry's row is the one
            // that gets the header, so the header lands on whichever message of the day comes
            // first in the list.
            for (String s : dates) {
                if (s.startsWith(simpleDate)) {
                    match = s;
                    break;
                }
            }

            // Show the date header only on the first message of each day
            if (str.equals(match)) {
                // Two items with exactly the same date string both match, so both show a header.
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.dateText.setVisibility(View.VISIBLE);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Sunday gets red, Saturday blue, other days gray; the background is set on every
                // header bind so recycled rows do not keep an old color.
                if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    holder.dateLayout.setBackgroundResource(R.drawable.icon_date_box_red);
                }
                else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                    holder.dateLayout.setBackgroundResource(R.drawable.icon_date_box_blue);
                }
                else {
                    holder.dateLayout.setBackgroundResource(R.drawable.icon_date_box_gray);
                }
            } else {
                holder.dateLayout.setVisibility(View.INVISIBLE);
                holder.dateText.setVisibility(View.INVISIBLE);
                holder.dateText.setText("");
            }

            // Formats the header label as month.day and short weekday name in the default locale;
            // it is set in both branches but only seen when the header is visible.
            simpleDate = new SimpleDateFormat("MM.dd E", Locale.getDefault()).format(date);

            holder.dateText.setText(simpleDate);
            // Prefixes the 24-hour time and a space, so a 14:05 message titled Notice shows "14:05
            // Notice".
            holder.titleText.setText(new SimpleDateFormat("HH:mm ", Locale.getDefault()).format(date) + item.title);
            holder.contentText.setText(item.content);

        } catch (ParseException ignored) {
            // The title shows with no time prefix, and the date text visibility is left as it was.
            holder.dateLayout.setVisibility(View.INVISIBLE);
            holder.dateText.setText("");
            holder.titleText.setText(item.title);
            holder.contentText.setText(item.content);
        }
    }

    @NonNull
    @Override
    public PushItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);

        return new PushItemViewHolder(itemView);
    }

    /**
     * Looks up the six row views once when the holder is made, so each bind reuses them.
     */
    public class PushItemViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout itemLayout;
        public View topDivider;
        public ConstraintLayout dateLayout;
        public TextView dateText;
        public TextView titleText;
        public TextView contentText;

        public PushItemViewHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.cl_list_item);
            topDivider = itemView.findViewById(R.id.view_top);
            dateLayout = itemView.findViewById(R.id.cl_list_item_date);
            dateText = itemView.findViewById(R.id.tv_list_item_date);
            titleText = itemView.findViewById(R.id.tv_list_item_title);
            contentText = itemView.findViewById(R.id.tv_list_item_content);
        }
    }

}
