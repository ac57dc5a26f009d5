/*
 * Lists the comments on a ticket for a ListView. Each row uses one of two bubble layouts, chosen
 * by comparing the comment author's role with the current user's role, and shows the comment, the
 * author's name and a formatted time.
 */
package com.sec.secangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sec.secangle.DTO.TicketCommentDTO;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.utils.CustomTextView;
import com.sec.secangle.utils.ProjectUtils;

import java.util.ArrayList;

public class AdapterViewCommentTicket extends BaseAdapter {
    private Context mContext;
    private ArrayList<TicketCommentDTO> ticketCommentDTOSList;
    private UserDTO userDTO;

    public AdapterViewCommentTicket(Context mContext, ArrayList<TicketCommentDTO> ticketCommentDTOSList, UserDTO userDTO) {
        this.mContext = mContext;
        this.ticketCommentDTOSList = ticketCommentDTOSList;
        this.userDTO = userDTO;
    }

    @Override
    public int getCount() {
        return ticketCommentDTOSList.size();
    }

    @Override
    public Object getItem(int i) {
        return ticketCommentDTOSList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the row position as the id, since the items have no stable id here.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView;
        // Inflates a new view for every row and ignores convertView, because the layout depends on
        // the comment's role. Comments from a different role get adapter_view_comment, and
        // comments from the same role get adapter_view_comment_my.
        if(ticketCommentDTOSList.get(position).getRole()!= userDTO.getRole()){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_comment, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_comment_my, parent, false);
        }

        CustomTextView textViewMessage = itemView.findViewById(R.id.textViewMessage);
        CustomTextView textViewTime = itemView.findViewById(R.id.textViewTime);
        CustomTextView textViewName = itemView.findViewById(R.id.tvName);

        textViewMessage.setText(ticketCommentDTOSList.get(position).getComment());
        textViewName.setText(ticketCommentDTOSList.get(position).getUserName());
        try {
            // created_at is parsed as a long and adjusted by correctTimestamp before formatting.
            // If parsing fails, the stack trace is printed and the time view keeps the text from
            // its layout.
            long timestamp = Long.parseLong(ticketCommentDTOSList.get(position).getCreated_at());
            timestamp = ProjectUtils.correctTimestamp(timestamp);
            textViewTime.setText(ProjectUtils.convertTimestampDateToTime(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemView;
    }
}
