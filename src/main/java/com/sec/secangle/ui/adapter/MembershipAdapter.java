/*
 * Binds membership plans into clickable cards showing the day count, the price to pay, and the
 * original price struck through. The list and the click callback are fixed at construction.
 * Whether a plan counts as discounted decides if the original price and extra message appear.
 * Tapping a card hands the plan and its bound position to the callback.
 */
package com.sec.secangle.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.secangle.DTO.MembershipDTO;
import com.sec.secangle.R;
import com.sec.secangle.utils.CustomTextViewBold;

import java.util.List;

public class MembershipAdapter extends RecyclerView.Adapter<MembershipAdapter.MyViewHolder> {
    Context mContext;
    List<MembershipDTO> list;
    OnClickItem onClickItem;

    /**
     * Receives the tapped plan and the position it was bound at.
     */
    public interface OnClickItem {
        public void onClickListItem(MembershipDTO itemData, int position);
    }


    /**
     * The callback is called without a null check, so a non-null one must be passed.
     */
    public MembershipAdapter(Context context, List<MembershipDTO> list, OnClickItem onClickItem) {
        this.mContext = context;
        this.list = list;
        this.onClickItem = onClickItem;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_membership, parent, false);
        MyViewHolder vh = new MyViewHolder(inflate);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, paired with the item at that index when
                // the click happens.
                MembershipAdapter.this.onClickItem.onClickListItem(list.get(position), position);
            }
        });
        String title = list.get(position).getName() + " Day";
        holder.tvTitle.setText(title);
        // The discount amount is shown as the main price, e.g. "$20", even for plans without a
        // discount.
        String dollar = "$" + list.get(position).getDiscount_amount();
        holder.tvMsg.setText(dollar);

        String originalDollar = "$" + list.get(position).getAmount_value();
        holder.tvTitleSeall.setText(originalDollar);
        // Paint.setFlags replaces the whole flag set with strike-through rather than adding to it.
        holder.tvTitleSeall.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // An "0" discount flag, in any case, hides the struck price with INVISIBLE so its space is
        // kept, while GONE removes the message's space.
        if ("0".equalsIgnoreCase(list.get(position).getIs_discount())) {
            holder.tvTitleSeall.setVisibility(View.INVISIBLE);
            holder.text_message.setVisibility(View.GONE);
        } else {
            holder.tvTitleSeall.setVisibility(View.VISIBLE);
            holder.text_message.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The list passed in must be non-null.
        return list.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup layout_main;
        public CustomTextViewBold tvTitle;
        public TextView tvTitleSeall;
        public TextView tvMsg;
        public TextView text_message;

        public MyViewHolder(View v) {
            super(v);
            text_message = v.findViewById(R.id.text_message);
            layout_main = v.findViewById(R.id.layout_main);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvTitleSeall = v.findViewById(R.id.tvTitleSeall);
            tvMsg = v.findViewById(R.id.tvMsg);
        }
    }
}
