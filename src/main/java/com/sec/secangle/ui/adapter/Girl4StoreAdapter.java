/*
 * Binds a list of store-managed profiles to rows that show name, height, nationality, age,
 * category, a formatted fee, an availability label, an online switch, a photo, a rating and a live
 * countdown to the booking time. Callers supply rows through setDatas or addDatas, and register
 * the button, switch and long-click callbacks. Each view holder owns one CountDownTimer, and
 * countDownMap tracks every started timer so cancelAllTimers can stop them. onBindViewHolder
 * formats countdown text through the static getCountTimeByLong helper.
 */
package com.sec.secangle.ui.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.secangle.GlideApp;
import com.sec.secangle.R;
import com.sec.secangle.ui.beans.StoreGirlBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class Girl4StoreAdapter extends RecyclerView.Adapter<Girl4StoreAdapter.MyViewHolder> {

    private Context mContext;
    private List<StoreGirlBean> mDatas;
    /**
     * Keyed by the hash code of each holder's countdown TextView, so rebinding the same holder
     * replaces its entry instead of adding another.
     */
    private SparseArray<CountDownTimer> countDownMap;
    /**
     * Currency formatter shared by every bind for the fee text.
     */
    private NumberFormat nf;

    /**
     * With Locale.US and 0 to 2 fraction digits, a price of 150 formats as "$150" and 99.5 as
     * "$99.5".
     */
    public Girl4StoreAdapter(Context context) {
        this.mContext = context;
        countDownMap = new SparseArray<>();
        nf = NumberFormat.getCurrencyInstance(Locale.US);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(0);
    }

    /**
     * Returns the adapter's own list, so changes made through it skip the notify calls.
     */
    public List<StoreGirlBean> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the whole list and redraws every row; null is allowed and yields zero rows.
     */
    public void setDatas(List<StoreGirlBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends rows and notifies only the new range: with 10 rows and 5 added, positions 10 to 14
     * are announced as inserted.
     */
    public void addDatas(List<StoreGirlBean> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        int start = mDatas.size();
        this.mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size()); //通知新加数据数量及位置
    }

    /**
     * Stops every timer started in onBindViewHolder; the map entries stay in place.
     */
    public void cancelAllTimers() {
        if (countDownMap == null)
            return;
        for (int i = 0, length = countDownMap.size(); i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row use the RecyclerView's layout params
        // without being added twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recy_list_item_sc_gril, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        StoreGirlBean girl = mDatas.get(position);
        holder.tvGirlName.setText("Name:" + girl.getName());
        holder.tvGirlHeight.setText("Height:" + girl.getHeight() + "cm");
        holder.tvGirlNationality.setText("Nationality:" + girl.getNationality());
        holder.tvGirlAge.setText("Age:" + girl.getAge());
        holder.tvCategory.setText("Category:" + girl.getCat_name());

        // Fee reads as the formatted price per duration, e.g. "$150/60min".
        holder.tvFee.setText(nf.format(girl.getPrice()) + "/" + girl.getDuration_time() + "min");
        int workState = girl.getStatus();
        // Status 1 leaves the label blank; any other value shows "Unavailable".
        if (workState == 1)
            holder.tvWorkState.setText("");
        else
            holder.tvWorkState.setText("Unavailable");
        // Sets the switch before attaching this bind's listener, but a recycled holder still
        // carries the previous listener at this point.
        holder.switchCompat.setChecked(girl.getIs_online() == 1);

        holder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = holder.getLayoutPosition();
                // isPressed is true only for a user touch, so the setChecked call during binding
                // never reaches the callback.
                if (buttonView.isPressed() && mOnSwitchCheckListener != null) {
                    mOnSwitchCheckListener.onSwitchCheck(buttonView, isChecked, position);
                }
            }
        });

        // The placeholder is shown while loading, and the same image is shown if the load fails.
        GlideApp.with(mContext).load(girl.getImage()).
                placeholder(R.mipmap.icon_placeholder_girl).
                error(R.mipmap.icon_placeholder_girl)
                .into(holder.ivShowGirlImg);
        holder.ratingBar.setRating(girl.getRating());
        holder.tvScore.setText(girl.getRating() + "");
        //倒计时
        long delay = girl.getBooking_timestamp() * 1000L - System.currentTimeMillis(); //结束的毫秒值-当前的毫秒
        // A recycled holder may still run a timer from its previous row; cancelling it keeps two
        // timers from writing to the same TextView.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        // The booking timestamp is in seconds, hence the multiply by 1000; a booking 90 seconds
        // ahead gives a delay of 90000 ms, ticking once per second.
        if (delay > 0) {
            holder.countDownTimer = new CountDownTimer(delay, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    holder.tvCountDown.setText(getCountTimeByLong(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    holder.tvCountDown.setText("00:00:00");
                }
            }.start();
            // Registers the timer so cancelAllTimers can stop it later.
            countDownMap.put(holder.tvCountDown.hashCode(), holder.countDownTimer);
        } else {
            // A booking time already passed shows a zeroed countdown without starting a timer.
            holder.tvCountDown.setText("00:00:00");
        }

        // Checked at bind time, so the button and long-click listeners must be registered before
        // rows bind; getLayoutPosition is read at click time so moved rows report their current
        // position.
        if (mOnRecyItemClickListener != null) {
            holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnRecyItemClickListener.onBtnClick(v, position);
                }
            });
        }
        if (mOnRecyLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnRecyLongClickListener.onLongClick(v, pos);
                    return true; //return true:不执行平常的点击事件   return false：即执行点击事件也执行长点击事件
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A list never set counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setmOnRecyBtnClickListener(OnRecyBtnClickListener mOnRecyItemClickListener) {
        this.mOnRecyItemClickListener = mOnRecyItemClickListener;
    }

    public void setmOnSwitchCheckListener(OnSwitchCheckListener listener) {
        this.mOnSwitchCheckListener = listener;
    }

    public void setmOnRecyLongClickListener(OnRecyLongClickListener listener) {
        this.mOnRecyLongClickListener = listener;
    }


    /**
     * Optional callbacks; the switch callback is checked for null at click time, the other two
     * only when a row binds.
     */
    private OnRecyBtnClickListener mOnRecyItemClickListener;
    private OnSwitchCheckListener mOnSwitchCheckListener;
    private OnRecyLongClickListener mOnRecyLongClickListener;

    public interface OnRecyBtnClickListener {
        public void onBtnClick(View view, int position);
    }

    public interface OnSwitchCheckListener {
        public void onSwitchCheck(CompoundButton switchCompat, boolean isChecked, int position);
    }

    public interface OnRecyLongClickListener {
        public void onLongClick(View view, int position);
    }

    /**
     * 根据毫秒返回 例如 01:01:40
     */
    public static String getCountTimeByLong(long time) {
        // Converts milliseconds to zero-padded hours, minutes and seconds: 3700000 ms gives 3700
        // s, then 1 hour with 100 s left, then 1 minute with 40 s left, giving "01:01:40"; any
        // sub-second remainder is dropped.
        int totalTime = (int) (time / 1000);//秒
        int hour = 0, minute = 0, second = 0;

        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }
        // A negative input leaves all three parts at zero, so it formats as "00:00:00".
        if (0 <= totalTime) {
            second = totalTime;
        }
        StringBuilder sb = new StringBuilder();
        // Only values below 10 get a leading zero, so 100 or more hours print with three digits.
        if (hour < 10) {
            sb.append("0").append(hour).append(":");
        } else {
            sb.append(hour).append(":");
        }
        if (minute < 10) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append(minute).append(":");
        }
        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }

        return sb.toString();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvGirlName, tvGirlHeight, tvGirlNationality, tvGirlAge, tvCategory, tvFee, tvWorkState, btnEdit;
        ImageView ivShowGirlImg;
        MaterialRatingBar ratingBar;
        TextView tvScore;
        SwitchCompat switchCompat;
        TextView tvCountDown; //显示倒计时

        /**
         * Replaced on every bind that has a future booking time.
         */
        public CountDownTimer countDownTimer;  //每个item都有一个 才能做到每个item都有自己的倒计时

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvGirlName = itemView.findViewById(R.id.tv_girl_name_sga);
            tvGirlHeight = itemView.findViewById(R.id.tv_girl_height_sga);
            tvGirlNationality = itemView.findViewById(R.id.tv_girl_nationality_sga);
            tvGirlAge = itemView.findViewById(R.id.tv_girl_age_sga);
            tvCategory = itemView.findViewById(R.id.tv_category_sga);

            tvFee = itemView.findViewById(R.id.tv_collect_fee_sga);
            tvWorkState = itemView.findViewById(R.id.tv_working_state_sga);
            btnEdit = itemView.findViewById(R.id.tv_asBtn_edit);
            ivShowGirlImg = itemView.findViewById(R.id.iv_show_girl_img);
            ratingBar = itemView.findViewById(R.id.ratingBar_girl_sga);
            tvScore = itemView.findViewById(R.id.tv_score_girl_sga);
            switchCompat = itemView.findViewById(R.id.switchCompat_kdmskdmlskd);
            tvCountDown = itemView.findViewById(R.id.tv_count_down_sga);
        }

    }
}
