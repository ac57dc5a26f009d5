/*
 * Shows preset price options in a grid, each with a discount label and a "+$ amount" text,
 * allowing a single choice held in checkPos. Clicking a row makes it the choice, reports its
 * position to the listener given at construction, and redraws every row so only the row matching
 * checkPos shows checked. clearSelect goes back to no choice.
 */
package com.sec.secangle.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sec.secangle.R;
import com.sec.secangle.ui.beans.PresetPriceBean;
import com.sec.secangle.ui.widget.lbview.LabelTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PresetPriceAdapter  extends RecyclerView.Adapter<PresetPriceAdapter.PpViewHolder> {



    private Context context;
    private List<PresetPriceBean> datas = new ArrayList<>();
    /**
     * -1 means nothing is chosen, and only one position can be chosen at a time.
     */
    private int checkPos = -1 ;
    private OnitemClickListener mOnitemClickListener;

    private  DecimalFormat df ;

    public PresetPriceAdapter(Context context,OnitemClickListener onitemClickListener) {
        this.context = context;

        mOnitemClickListener = onitemClickListener;
        // Trims the amount to between 0 and 2 decimals: 12.5 shows "12.5", 12.0 shows "12", and
        // 3.456 shows "3.46".
        df = new DecimalFormat();
        df.setMaximumFractionDigits(2);//设置保留位数
        df.setMinimumFractionDigits(0);
    }

    public List<PresetPriceBean> getDatas() {
        return datas;
    }

    /**
     * Stores the caller's list reference and leaves checkPos untouched, so the same index stays
     * checked in the new data if it is in range.
     */
    public void setDatas(List<PresetPriceBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PpViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.recy_grid_item_pp, viewGroup, false);
        PpViewHolder viewHolder = new PpViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final PpViewHolder ppViewHolder, final int position) {

        final PresetPriceBean presetPriceBean = datas.get(position);
        ppViewHolder.textView.setTextTitle(presetPriceBean.getDiscount());
        ppViewHolder.textView.setText("+$ " + df.format(presetPriceBean.getMoney()));

        //设置复选框
        final int pos = ppViewHolder.getLayoutPosition();
        if (checkPos == pos) {
            ppViewHolder.checkBox.setChecked(true);
        } else {
            ppViewHolder.checkBox.setChecked(false);
        }
        ppViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already chosen keeps it chosen and makes its checkbox
                // non-clickable, but the listener is still notified.
                if (checkPos == pos) {
                    ppViewHolder.checkBox.setClickable(false);
                } else {
                    checkPos = pos;
                    ppViewHolder.checkBox.setChecked(true);
                }
                mOnitemClickListener.onItemClick(v, pos);

                // A full redraw is needed to uncheck the row that was chosen before.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class PpViewHolder extends RecyclerView.ViewHolder {

        LabelTextView textView;
        AppCompatCheckBox checkBox;

        public PpViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_preset_price_tc);
            checkBox = itemView.findViewById(R.id.cb_preset_price_tc);

        }
    }

    public interface OnitemClickListener {
        void onItemClick(View view, int position);
    }

    public void clearSelect() {
        checkPos = -1 ;
        notifyDataSetChanged();
    }
}
