/*
 * Fills a staggered grid cell either as an empty ad slot or as a profile card, depending on
 * whether the item carries an artist id. Profile cards show name, rating and a bitmap photo, and a
 * status label. Offline entries get a desaturating colour filter. Layout inflation and the
 * holder's view lookups come from the shared base adapter.
 */
package com.sec.secangle.ui.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.secangle.GlideApp;
import com.sec.secangle.MyImageViewTarget;
import com.sec.secangle.R;
import com.sec.secangle.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.secangle.ui.adapter.base.RecyclerViewHolder;
import com.sec.secangle.ui.beans.AdPositionIdBean;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class HotAdapter extends RecyclerViewBaseAdapter<AdPositionIdBean> {

    public HotAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, AdPositionIdBean itemData) {
        //此id为girlid
        String artistId = itemData.getArtist_id();
        View ctl_content = holder.findViewbyId(R.id.ctl_content_hot);
        ImageView iv_nodata = (ImageView) holder.findViewbyId(R.id.iv_leisure_hot);
        // An empty or null artist id marks the slot as an ad, which shows only the idle image and
        // hides the profile content.
        if (TextUtils.isEmpty(artistId)) { //adv
            ctl_content.setVisibility(View.GONE);
            iv_nodata.setVisibility(View.VISIBLE);
        } else { //girl
            ctl_content.setVisibility(View.VISIBLE);
            iv_nodata.setVisibility(View.GONE);
            holder.setText(R.id.tv_girl_name_hot, itemData.getName());
            //评分
            MaterialRatingBar ratingBar = (MaterialRatingBar) holder.findViewbyId(R.id.ratingBar_girl);
            ratingBar.setRating(itemData.getRating());
            //图片
            final ImageView imageView = (ImageView) holder.findViewbyId(R.id.image_item_hot);
            // Loads as a bitmap into the custom target, with a placeholder until the image
            // arrives.
            GlideApp.with(mContext).
                    asBitmap().
                    load(itemData.getImage()).
                    placeholder(R.mipmap.icon_placeholder_girl).
                    into(new MyImageViewTarget(imageView)); //设置placeholder
            TextView tvGirlStatus = (TextView) holder.findViewbyId(R.id.tv_girl_status_hot);
            int workState = itemData.getStatus();
            // Statuses 0 and 3 show "Offline" and drop saturation to 20% so the photo looks
            // greyed.
            if (workState == 0 || workState == 3) {
                tvGirlStatus.setVisibility(View.VISIBLE);
                tvGirlStatus.setText("Offline");
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0.2f);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                imageView.setColorFilter(filter); //滤镜
            } else if (workState == 2) {
                tvGirlStatus.setVisibility(View.VISIBLE);
                tvGirlStatus.setText("At Work");
                // Recycled cells may carry the offline filter from an earlier item, so each
                // non-offline branch clears it.
                imageView.clearColorFilter();
            } else { //1 or other
                // Status 1 and any unlisted value hide the label entirely.
                tvGirlStatus.setVisibility(View.GONE);
                tvGirlStatus.setText("");
                imageView.clearColorFilter();
            }
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.recy_pinterest_item_hot;
    }
}
