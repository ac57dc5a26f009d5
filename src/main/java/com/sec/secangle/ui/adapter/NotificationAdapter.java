/*
 * Binds a list of NotificationDTO rows into RecyclerView items showing title, message, a day and a
 * time derived from created_at, and an optional checkbox. Selection lives in a map from adapter
 * position to Boolean, which init refills with false for positions 0 to size-1. It is refilled at
 * construction, after removals and on cancelAll, so positions and keys line up again after each of
 * these. Checkbox changes in a bound row write straight into that map, and getSelected or
 * getSelectedNotyfyID read it back as positions or as a pipe-joined id string. isShowCheckBox
 * shows or hides the checkboxes on every row.
 */
package com.sec.secangle.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.sec.secangle.DTO.NotificationDTO;
import com.sec.secangle.R;
import com.sec.secangle.utils.CustomTextView;
import com.sec.secangle.utils.CustomTextViewBold;
import com.sec.secangle.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    Context mContext;
    private boolean isShowCb = false;
    /**
     * Keys are list positions, not notification ids, so an entry means something different once
     * the list changes; that is why removeDatas rebuilds the map.
     */
    private HashMap<Integer, Boolean> isSelected;
    ArrayList<NotificationDTO> notificationDTOlist;

    // Provide a suitable constructor (depends on the kind of dataset)
    public NotificationAdapter(Context context, ArrayList<NotificationDTO> notificationList) {
        this.mContext = context;
        notificationDTOlist = notificationList;
        init();
    }

    /**
     * Reads size() on the list, so the list given to the constructor must be non-null when init
     * runs from there.
     */
    public void init() {
        isSelected = new HashMap<>();
        for (int i = 0; i < notificationDTOlist.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public ArrayList<NotificationDTO> getNotificationList() {
        return notificationDTOlist;
    }

    /**
     * removeAll matches items with equals. After removal the old positions no longer line up, so
     * every flag is reset to false before the redraw.
     */
    public void removeDatas(ArrayList<NotificationDTO> removed) {
        notificationDTOlist.removeAll(removed);

        init();
        notifyDataSetChanged();
    }

    /**
     * There is no redraw here because this is called from the checkbox listener, where the box
     * already shows the new state.
     */
    public void selectPos(int pos) {
        isSelected.put(pos, true);
    }

    public void cancelPos(int pos) {
        isSelected.put(pos, false);
    }

    public void selectAll() {
        for (int i = 0; i < notificationDTOlist.size(); i++) {
            isSelected.put(i, true);
        }
        notifyDataSetChanged();
    }


    public void selectInverse() {
        for (int i = 0; i < notificationDTOlist.size(); i++) {
            // Unboxing is safe only while every position up to size-1 has an entry, which init
            // guarantees.
            if (isSelected.get(i)) {
                isSelected.put(i, false);
            } else {
                isSelected.put(i, true);
            }
        }
        notifyDataSetChanged();
    }


    public void cancelAll() {
        init();
        notifyDataSetChanged();
    }

    /**
     * Positions come out in HashMap iteration order, so callers should not rely on them being
     * ascending.
     */
    public List<Integer> getSelected() {
        List<Integer> result = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
            if (entry.getValue()) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /**
     * For example, selected positions holding ids 5 and 9 give "5|9", and a single selection of 5
     * gives "5|", trimmed to "5". With nothing selected the result is null, not an empty string.
     */
    public String getSelectedNotyfyID() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
            if (entry.getValue()) {
                stringBuilder.append(notificationDTOlist.get(entry.getKey()).getId());
                stringBuilder.append("|");
            }
        }
        if (stringBuilder.length() > 1) {
            return stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
        } else {
            return null;
        }
    }

    // Provide a reference to the views for each data item
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextViewBold tvTitle;
        public CustomTextView tvDay;
        public CustomTextView tvDate, tvMsg;
        private AppCompatCheckBox checkBox;

        public MyViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvDay = v.findViewById(R.id.tvDay);
            tvDate = v.findViewById(R.id.tvDate);
            tvMsg = v.findViewById(R.id.tvMsg);
            checkBox = v.findViewById(R.id.cb_want2_del);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {



        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapternotification, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.tvTitle.setText(notificationDTOlist.get(position).getTitle());
        holder.tvMsg.setText(notificationDTOlist.get(position).getMsg());
        try {
            // created_at is parsed as a long. A parse or format failure is logged and clears the
            // day and date, and the rest of the row still binds.
            holder.tvDay.setText(ProjectUtils.getDisplayableDay(ProjectUtils.correctTimestamp(Long.parseLong(notificationDTOlist.get(position).getCreated_at()))));
            holder.tvDate.setText(ProjectUtils.convertTimestampToTime(ProjectUtils.correctTimestamp(Long.parseLong(notificationDTOlist.get(position).getCreated_at()))));
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvDay.setText("");
            holder.tvDate.setText("");
        }

        // INVISIBLE keeps the checkbox's space, so rows do not shift when the boxes are toggled.
        holder.checkBox.setVisibility(isShowCb ? View.VISIBLE : View.INVISIBLE);
        // The listener is detached before setChecked. A recycled holder's old listener would
        // otherwise fire and overwrite the selection of the row it was previously bound to.
        holder.checkBox.setOnCheckedChangeListener(null);

        // Positions without an entry skip setChecked, and the recycled view then keeps its
        // previous checked state.
        if (isSelected != null && isSelected.size() > position) {
            holder.checkBox.setChecked(isSelected.get(position));
        }

        // position is captured at bind time, so the listener writes to the key for that bound
        // position.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectPos(position);
                } else {
                    cancelPos(position);
                }
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return notificationDTOlist == null ? 0 : notificationDTOlist.size();
    }

    public void isShowCheckBox(boolean b) {
        isShowCb = b;
        notifyDataSetChanged();
    }


}
