/*
 * Shows invited users as rows of name and rebate status, reading straight from the list passed to
 * the constructor. The list is held by reference and must not be null, since getItemCount calls
 * size on it. Rows are recreated on each inflate and filled from two fields of each Invitation.
 */
package com.sec.secangle.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.secangle.DTO.Invitation;
import com.sec.secangle.R;

import java.util.List;

public class InvitationAdapter extends RecyclerView.Adapter<InvitationAdapter.Holder> {
    List<Invitation> invitationList ;
    LayoutInflater inflater;
    public InvitationAdapter(Context context, List<Invitation> invitations) {
        inflater=LayoutInflater.from(context);
        this.invitationList = invitations;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_invitation,null,false);
        Holder holder=new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.userName.setText(invitationList.get(position).getName());
        // Only the string "1" counts as rebated; null or any other value shows the unrebated text.
        if ("1".equals(invitationList.get(position).getIs_return_cash())){
            holder.status.setText(R.string.rebate);
        }else {
            holder.status.setText(R.string.unrebate);
        }
    }

    @Override
    public int getItemCount() {
        return invitationList.size();
    }

    /**
     * txtTime is looked up but not filled during binding.
     */
    class Holder extends RecyclerView.ViewHolder {

        TextView userName;
        TextView status;
        TextView txtTime;

        public Holder(View itemView) {
            super(itemView);
            userName=itemView.findViewById(R.id.txtInvitationUser);
            status=itemView.findViewById(R.id.txtPaidStatus);
            txtTime=itemView.findViewById(R.id.txtTime);
        }
    }
}
