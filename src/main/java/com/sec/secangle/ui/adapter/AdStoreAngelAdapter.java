/*
 * Binds store angel entries to rows showing a round head image, a name and a user id, all using
 * one fixed item layout.
 */
package com.sec.secangle.ui.adapter;

import android.content.Context;

import com.sec.secangle.GlideApp;
import com.sec.secangle.R;
import com.sec.secangle.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.secangle.ui.adapter.base.RecyclerViewHolder;
import com.sec.secangle.ui.beans.StoreGirlBean;
import com.sec.secangle.ui.widget.RoundImageView;

public class AdStoreAngelAdapter extends RecyclerViewBaseAdapter<StoreGirlBean> {
    public AdStoreAngelAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, StoreGirlBean item) {
        RoundImageView imageView = (RoundImageView) holder.findViewbyId(R.id.riv_select_angel_headImg);
        // Glide loads the image URL, and the dummy user image is shown both while loading and when
        // the load fails.
        GlideApp.with(mContext).load(item.getImage()).placeholder(R.drawable.dummyuser_image).error(R.drawable.dummyuser_image).into(imageView);
        holder.setText(R.id.tv_select_angel_name, item.getName());
        holder.setText(R.id.tv_select_angel_id, item.getUser_id());
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.recy_list_item_select_angel_4_hot;
    }
}
