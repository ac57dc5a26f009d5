/*
 * Shows a store's appointment list in a RecyclerView, where each row holds one or two guests'
 * bookings with the same artist. Each booking is rendered in one of two panels depending on its
 * booking flag: a pending panel with accept/decline, or an accepted panel with a live countdown
 * and state-specific action buttons. A per-position boolean map records which guest of a two-guest
 * row is shown, and it is passed to the single click listener as isGuest2. Countdown timers live
 * on each view holder and are also kept in a map so the host can stop them all through
 * cancelAllTimers.
 */
package com.sec.secangle.ui.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.secangle.GlideApp;
import com.sec.secangle.R;
import com.sec.secangle.ui.beans.AppointmentDTO2;
import com.sec.secangle.ui.beans.GuestDTO;
import com.sec.secangle.ui.widget.RoundImageView;
import com.sec.secangle.utils.DateTimeUtil;
import com.sec.secangle.utils.SoundUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows are AppointmentDTO2 items, each carrying a list of GuestDTO entries; only lists of size one
 * or two are bound.
 */
public class Appointment4StoreAdapter extends RecyclerView.Adapter<Appointment4StoreAdapter.MyViewHolder> {

    private List<AppointmentDTO2> mDatas;

    private Context mContext;

    private SparseArray<CountDownTimer> countDownMap;

    /**
     * Per adapter position: false means the first guest of the row is displayed, true the second.
     */
    private SparseBooleanArray booleanArray;

    /**
     * US currency formatter with zero to two fraction digits, so 30 prints as "$30" and 12.5 as
     * "$12.5".
     */
    private NumberFormat nf;

    public Appointment4StoreAdapter(Context mContext) {
        this.mContext = mContext;
        this.countDownMap = new SparseArray<>();

        this.booleanArray = new SparseBooleanArray();
        nf = NumberFormat.getCurrencyInstance(Locale.US);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(0);
    }

    /**
     * Keeps the given list itself rather than a copy, and marks every position as showing its
     * first guest. datas must not be null, because its size is read right away.
     */
    public void setDatas(List<AppointmentDTO2> datas) {
        this.mDatas = datas;
        for (int i = 0; i < mDatas.size(); i++) {
            booleanArray.put(i, false);
        }
        notifyDataSetChanged();
    }

    public List<AppointmentDTO2> getDatas() {
        return mDatas;
    }

    /**
     * Positions at or beyond the list size, or a call before any data is set, are ignored without
     * error. A valid call replaces the item and rebinds only that row.
     */
    public void refreshItem(int position, AppointmentDTO2 dto) {
        if (mDatas == null || mDatas.size() <= position) {
            return;
        }
        mDatas.set(position, dto);
        notifyItemChanged(position);
    }

    /**
     * Appends after the current items. For example, with 10 existing rows and 5 new ones, flags 10
     * to 14 are set to false and rows 10 to 14 are reported as inserted. Lazily creates the
     * backing list if setDatas was never called.
     */
    public void addDatas(List<AppointmentDTO2> list) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        int first = mDatas.size();
        mDatas.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            booleanArray.put(first + i, false);
        }
        notifyItemRangeInserted(first, list.size());
    }

    /**
     * Cancels every timer recorded by displayCountDown, such as when the screen goes away. The
     * entries stay in the map, and cancelling an already finished timer has no effect.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        int size = countDownMap.size();
        CountDownTimer timer;
        for (int i = 0; i < size; i++) {
            timer = countDownMap.get(countDownMap.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.recy_list_item_appoin_4_store, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        List<GuestDTO> list = mDatas.get(position).getList();

        // A single guest hides both avatar switches and always shows that guest.
        if (list.size() == 1) {
            final GuestDTO dto = list.get(0);
            showGrilInfo(holder.ivGirlImg, holder.tvGirlName, dto);
            holder.rivGuest1Img.setVisibility(View.GONE);
            holder.rivGuest2Img.setVisibility(View.GONE);

            showDiffUi(holder, dto, holder.getLayoutPosition());

        } else if (list.size() == 2) {

            GuestDTO dto = list.get(0);
            final GuestDTO dto2 = list.get(1);

            showGrilInfo(holder.ivGirlImg, holder.tvGirlName, dto);

            holder.rivGuest1Img.setVisibility(View.VISIBLE);
            holder.rivGuest2Img.setVisibility(View.VISIBLE);
            // 加载头像
            GlideApp.with(mContext).load(dto.getUser_image()).placeholder(R.drawable.dummyuser_image).into(holder.rivGuest1Img);
            GlideApp.with(mContext).load(dto2.getUser_image()).placeholder(R.drawable.dummyuser_image).into(holder.rivGuest2Img);

            // Both avatar listeners and the button listeners refer to this captured position until
            // the row is bound again.
            final int pos = holder.getLayoutPosition();

            // Tapping an avatar updates the selection flag and rebinds the row. onBindViewHolder
            // then reads the flag and shows that guest's booking.
            holder.rivGuest1Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    booleanArray.put(pos, false);
                    notifyItemChanged(pos);
                }
            });

            holder.rivGuest2Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    booleanArray.put(pos, true);
                    notifyItemChanged(pos);
                }
            });
            // A missing flag reads as false, so the first guest is the default.
            if (!booleanArray.get(pos)) {
                showDiffUi(holder, dto, pos);
            } else {
                showDiffUi(holder, dto2, pos);
            }

        }
    }

    /**
     * Flag 0 shows the pending panel; any other flag shows the accepted panel. Every button
     * reports to the same listener with the row position and the current guest selection, so the
     * listener tells actions apart by the clicked view.
     */
    private void showDiffUi(@NonNull final MyViewHolder holder, final GuestDTO dto, final int pos) {
        if (dto.getBooking_flag() == 0) {
            // 待预约
            setWaitingGuestInfo(holder, dto);
            holder.contentAppoi.setVisibility(View.VISIBLE);
            holder.contentAccept.setVisibility(View.GONE);
            holder.btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnRecyBtnClickListener != null) {
                        mOnRecyBtnClickListener.onBtnClick(view, pos , booleanArray.get(pos));
                    }
                }
            });
            holder.btnDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnRecyBtnClickListener != null) {
                        mOnRecyBtnClickListener.onBtnClick(view, pos, booleanArray.get(pos));
                    }
                }
            });

        } else {
            setIsAcceptedGuestInfo(holder, dto, pos);

            holder.contentAppoi.setVisibility(View.GONE);
            holder.contentAccept.setVisibility(View.VISIBLE);
            holder.btnForceCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnRecyBtnClickListener != null) {
                        mOnRecyBtnClickListener.onBtnClick(view, pos , booleanArray.get(pos));
                    }
                }
            });
        }

    }

    /**
     * Fills the accepted panel and picks the countdown target from the booking flag. Flag 1 counts
     * down to the appointment time, flag 3 to the service end time, and any other flag to the
     * arrival time. The matching buttons are shown and the remaining milliseconds are handed to
     * displayCountDown.
     */
    private void setIsAcceptedGuestInfo(@NonNull MyViewHolder holder, GuestDTO dto, final int pos) {
        holder.tvJobId.setText(dto.getId());
        holder.tvGuestNameAccept.setText(dto.getUser_name());
        GlideApp.with(mContext).load(dto.getUser_image()).placeholder(R.drawable.dummyuser_image).into(holder.rivGuestImgAccept);

        // Shows artist name, price and duration, e.g. "Name($30/60min)".
        holder.tvNameMoneyServicetime.setText(dto.getArtist_name() + "(" +
                nf.format(dto.getOriginal_amount()) + "/" + dto.getDuration() + "min)");
        holder.tvAddress.setText(dto.getLocation());

        long timeMillis;
        if (dto.getBooking_flag() == 1) {
            holder.tvCountDownType.setText(R.string.count_down_type_1);
            // Timestamps are in seconds. The 1000L turns them into milliseconds in long
            // arithmetic, e.g. an appointment 90 s away gives 90000.
            timeMillis = dto.getTimestamp() * 1000L - System.currentTimeMillis();// 预约时间戳

            // While counting down to the appointment, only the cancel-wait button is offered.
            holder.btnCancelWait.setVisibility(View.VISIBLE);
            holder.btnStartService.setVisibility(View.GONE);
            holder.btnFinishJob.setVisibility(View.GONE);

            holder.btnCancelWait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnRecyBtnClickListener != null) {
                        mOnRecyBtnClickListener.onBtnClick(view, pos, booleanArray.get(pos));
                    }
                }
            });

        } else if (dto.getBooking_flag() == 3) {
            // 服务中
            holder.tvCountDownType.setText(R.string.count_down_type_2);
            // Seconds are converted to milliseconds as in the flag 1 branch. The finish-job button
            // is the only action shown while this countdown runs.
            timeMillis = dto.getEnd_time() * 1000L - System.currentTimeMillis();

            holder.btnCancelWait.setVisibility(View.GONE);
            holder.btnStartService.setVisibility(View.GONE);
            holder.btnFinishJob.setVisibility(View.VISIBLE);

            holder.btnFinishJob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnRecyBtnClickListener != null) {
                        mOnRecyBtnClickListener.onBtnClick(view, pos, booleanArray.get(pos));
                    }
                }
            });
        } else {
            holder.tvCountDownType.setText(R.string.count_down_type_2);
            // For flags other than 0, 1 and 3 the arrival time decides the buttons. Before it
            // passes only start-service shows; once the remaining time is zero or negative,
            // cancel-wait shows as well. onFinish applies the same pair when the timer expires for
            // flags 5 and 6.
            timeMillis = dto.getArrival_time() * 1000L - System.currentTimeMillis();// 到达时间戳

            if (timeMillis > 0) {
                holder.btnCancelWait.setVisibility(View.GONE);
                holder.btnStartService.setVisibility(View.VISIBLE);
                holder.btnFinishJob.setVisibility(View.GONE);
            } else {
                holder.btnCancelWait.setVisibility(View.VISIBLE);
                holder.btnStartService.setVisibility(View.VISIBLE);
                holder.btnFinishJob.setVisibility(View.GONE);
            }

            holder.btnStartService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnRecyBtnClickListener != null) {
                        mOnRecyBtnClickListener.onBtnClick(view, pos, booleanArray.get(pos));
                    }
                }
            });

            holder.btnCancelWait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnRecyBtnClickListener != null) {
                        mOnRecyBtnClickListener.onBtnClick(view, pos, booleanArray.get(pos));
                    }
                }
            });
        }

        displayCountDown(holder, timeMillis, dto.getBooking_flag());
    }

    /**
     * The holder's previous timer is cancelled first. A recycled holder would otherwise keep an
     * old timer writing another row's time into the same TextView. A non-positive remaining time
     * shows "00:00:00" and starts nothing.
     */
    private void displayCountDown(@NonNull final MyViewHolder holder, long timeMillis, final int bookingFlag) {
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        if (timeMillis > 0) {
            // Ticks once per second, printing the remaining time through getCountTimeByLong.
            holder.countDownTimer = new CountDownTimer(timeMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    holder.tvCountDown.setText(Appointment4StoreAdapter.getCountTimeByLong(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // When the timer expires, flags 5 and 6 switch to the cancel-wait plus
                    // start-service buttons. Flag 3 plays the notification sound and vibrates for
                    // 3000 ms. Other flags only show zero.
                    holder.tvCountDown.setText("00:00:00");
                    // 过时后Cancel后  Start Service 有效
                    if (bookingFlag == 5 || bookingFlag == 6) {
                        holder.btnCancelWait.setVisibility(View.VISIBLE);
                        holder.btnStartService.setVisibility(View.VISIBLE);
                        holder.btnFinishJob.setVisibility(View.GONE);
                    } else if (bookingFlag == 3) {
                        // 服务时间结束后 播放提示音并振动
                        // 播放本地声音文件
                        SoundUtils.playSound(mContext, R.raw.notification);

                        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(3000);
                    }
                }
            };

            holder.countDownTimer.start();
            // Keyed by the countdown TextView's hash code, so each holder has one entry and a
            // rebind replaces its previous timer in the map.
            countDownMap.put(holder.tvCountDown.hashCode(), holder.countDownTimer);
        } else {
            holder.tvCountDown.setText("00:00:00");
        }
    }

    /**
     * Fills the pending panel: guest avatar, name, appointment time, phone number, and the total
     * as price per duration.
     */
    private void setWaitingGuestInfo(@NonNull MyViewHolder holder, GuestDTO dto) {
        GlideApp.with(mContext)
                .load(dto.getUser_image())
                .placeholder(R.drawable.dummyuser_image).into(holder.rivGuestImgAppoi);
        holder.tvGuestNameappoi.setText(dto.getUser_name());
        // The appointment timestamp is in seconds and is scaled to milliseconds before formatting.
        holder.tvArriveTimeAppoi.setText(DateTimeUtil.formatDateTime(dto.getTimestamp() * 1000L, "yyyy/MM/dd HH:mm"));
        holder.tvTelNumGuestAppoi.setText(dto.getNumber());
        holder.tvTotalGuestAppoi.setText((nf.format(dto.getOriginal_amount()) + "/" + dto.getDuration() + "min"));
        double bookPrice = dto.getBook_amount();
        // The booking fee is shown as a deduction, e.g. "-$5". The fee and its label are hidden
        // when the amount is zero or less.
        holder.tvBookFeeGuestAppoi.setText("-" + nf.format(bookPrice));

        if (bookPrice > 0) {
            holder.tvBookFeeGuestAppoi.setVisibility(View.VISIBLE);
            holder.tvBookFeeGuestAppoiLabel.setVisibility(View.VISIBLE);
        } else {
            holder.tvBookFeeGuestAppoi.setVisibility(View.GONE);
            holder.tvBookFeeGuestAppoiLabel.setVisibility(View.GONE);
        }

        double discount_amount = dto.getDiscount_amount();
        // The discount icon only appears for a positive discount amount; the amount itself is not
        // printed here.
        if (discount_amount > 0) {
            holder.ivYhqGuestAppoi.setVisibility(View.VISIBLE);
        } else {
            holder.ivYhqGuestAppoi.setVisibility(View.GONE);
        }

        holder.tvPayGuestAppoi.setText(nf.format(dto.getPrice()));
    }

    /**
     * Loads the artist image as a bitmap, using the same placeholder while loading and on error,
     * and sets the artist name. The same artist view is used for one-guest and two-guest rows.
     */
    private void showGrilInfo(ImageView imageView, TextView textView, GuestDTO dto) {
        GlideApp.with(mContext)
                .asBitmap()
                .load(dto.getArtist_image())
                .placeholder(R.mipmap.icon_placeholder_girl)
                .error(R.mipmap.icon_placeholder_girl)
                .into(imageView);

        textView.setText(dto.getArtist_name());
    }

    @Override
    public int getItemCount() {
        // Zero rows until data has been set.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * long类型时间格式化 时分秒
     */
    public static String getCountTimeByLong(long finishTime) {
        //单位秒
        long totalTime = finishTime / 1000;
        int hour = 0, minute = 0, second = 0;
        if (3600 <= totalTime) {
            hour = (int) (totalTime / 3600);
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = (int) (totalTime / 60);
            totalTime = totalTime - 60 * minute;
        }
        if (0 <= totalTime) {
            second = (int) totalTime;
        }

        if (second < 0) {
            second = 0;
        }

        // Each part is padded to two digits with a leading zero.
        StringBuilder sb = new StringBuilder();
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

    /**
     * Optional receiver of button clicks; each click handler checks for null before calling it.
     */
    private OnRecyBtnClickListener mOnRecyBtnClickListener;

    public void setmOnRecyBtnClickListener(OnRecyBtnClickListener mOnRecyBtnClickListener) {
        this.mOnRecyBtnClickListener = mOnRecyBtnClickListener;
    }

    /**
     * pos is the row position at bind time, and isGuest2 is true when the row is showing its
     * second guest.
     */
    public interface OnRecyBtnClickListener {
        void onBtnClick(View v, int pos, boolean isGuest2);
    }

    /**
     * Looks up every view of both panels once per inflated row. The pending and accepted panels
     * share one layout and are switched by visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        RoundImageView rivGuest1Img, rivGuest2Img;
        ImageView ivGirlImg;
        TextView tvGirlName;

        View contentAppoi;
        RoundImageView rivGuestImgAppoi;
        TextView tvGuestNameappoi, tvArriveTimeAppoi;

        TextView tvTelNumGuestAppoi;
        TextView tvTotalGuestAppoi, tvBookFeeGuestAppoiLabel, tvBookFeeGuestAppoi;
        ImageView ivYhqGuestAppoi;
        TextView tvPayGuestAppoi;

        View btnAccept, btnDecline;

        View contentAccept;
        RoundImageView rivGuestImgAccept;
        TextView tvJobId,tvGuestNameAccept, tvNameMoneyServicetime, tvAddress, btnForceCancel, tvCountDown, tvCountDownType;
        View btnCancelWait, btnStartService, btnFinishJob;

        /**
         * Belongs to this holder only. It is replaced on each accepted-panel bind after the old
         * one is cancelled.
         */
        public CountDownTimer countDownTimer;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rivGuest1Img = itemView.findViewById(R.id.riv_guest_1_img);
            rivGuest2Img = itemView.findViewById(R.id.riv_guest_2_img);
            ivGirlImg = itemView.findViewById(R.id.iv_girl_img_a4s);
            tvGirlName = itemView.findViewById(R.id.tv_girl_name_a4s);

            contentAppoi = itemView.findViewById(R.id.ctl_layout_appointment);
            rivGuestImgAppoi = itemView.findViewById(R.id.riv_guest_img_appointment);
            tvGuestNameappoi = itemView.findViewById(R.id.tv_guest_name_is_appointment);
            tvArriveTimeAppoi = itemView.findViewById(R.id.tv_arrive_time_appoi);
            tvTelNumGuestAppoi = itemView.findViewById(R.id.tv_telNum_guest_appoi);
            tvTotalGuestAppoi = itemView.findViewById(R.id.tv_total_guest_appoi);
            tvBookFeeGuestAppoiLabel = itemView.findViewById(R.id.tv_booking_fee_guest_appoi_label);
            tvBookFeeGuestAppoi = itemView.findViewById(R.id.tv_booking_fee_guest_appoi);
            ivYhqGuestAppoi = itemView.findViewById(R.id.iv_use_yhq_guest_appoi);
            tvPayGuestAppoi = itemView.findViewById(R.id.tv_pay_guest_appoi);
            btnAccept = itemView.findViewById(R.id.ll_asBtn_accept_appo);
            btnDecline = itemView.findViewById(R.id.ll_asBtn_decline_appo);

            contentAccept = itemView.findViewById(R.id.ctl_layout_accept_appointment);
            rivGuestImgAccept = itemView.findViewById(R.id.riv_guest_img_is_accepted);
            tvJobId = itemView.findViewById(R.id.tv_job_id_a4s);
            tvGuestNameAccept = itemView.findViewById(R.id.tv_guest_name_is_accepted);
            tvNameMoneyServicetime = itemView.findViewById(R.id.tv_name_money_and_service_time);
            tvAddress = itemView.findViewById(R.id.tv_address_a4s);
            btnForceCancel = itemView.findViewById(R.id.tv_asBtn_force_cancel_service);
            tvCountDown = itemView.findViewById(R.id.tv_service_time_count_down);
            tvCountDownType = itemView.findViewById(R.id.tv_time_count_down_type);
            btnCancelWait = itemView.findViewById(R.id.ll_asBtn_cancel_wait);
            btnStartService = itemView.findViewById(R.id.ll_asBtn_confirm_and_start);
            btnFinishJob = itemView.findViewById(R.id.ll_asBtn_finish_the_job);
        }

    }
}
