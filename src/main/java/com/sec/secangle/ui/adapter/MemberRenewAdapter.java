/*
 * Lets the user pick one renewal price option from a list, keeping the choice in a
 * SparseBooleanArray indexed by position and the chosen option's id in selectId. Each row shows
 * amount and day count with a checkbox mirroring that array.
 */
package com.sec.secangle.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseBooleanArray;
import android.view.View;

import com.sec.secangle.R;
import com.sec.secangle.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.secangle.ui.adapter.base.RecyclerViewHolder;
import com.sec.secangle.ui.beans.MemberRenewDTO;

import java.util.List;

/**
 * 当前会员到期的续级选择
 */
public class MemberRenewAdapter extends RecyclerViewBaseAdapter<MemberRenewDTO> {

    /**
     * Position to checked flag; absent keys read as false.
     */
    private SparseBooleanArray sparseBooleanArray;
    private String selectId; //返回选中的id

    public MemberRenewAdapter(Context context) {
        super(context);
    }

    /**
     * Resets every position to unchecked whenever new data arrives; datas must be non-null because
     * its size is read here.
     */
    @Override
    public void setDatas(List<MemberRenewDTO> datas) {
        super.setDatas(datas);
        sparseBooleanArray = new SparseBooleanArray(datas.size());
        for (int i = 0; i < datas.size(); i++) {
            sparseBooleanArray.put(i, false);
        }
    }

    /**
     * Null until a row has been tapped.
     */
    public String getSelectId() {
        return selectId;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, final int position, final MemberRenewDTO itemData) {
        // Text reads as e.g. "$30 / 30 Days", using the option's name as the day count.
        holder.setText(R.id.tv_price_ms, "$" + itemData.getAmount_value() +
                " / " + itemData.getName() + " Days");
        AppCompatCheckBox compatCheckBox = (AppCompatCheckBox) holder.findViewbyId(R.id.cb_price_ms);
        compatCheckBox.setChecked(sparseBooleanArray.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting the tapped one keeps at most one row checked.
                for (int i = 0; i < getDatas().size(); i++) {
                    sparseBooleanArray.put(i, false);
                }
                selectId = itemData.getId();  //单选需要此id

                sparseBooleanArray.put(position, true);
                // Rebinds every row so each checkbox picks up its new flag.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.recy_list_item_member_renew_price;
    }
}
