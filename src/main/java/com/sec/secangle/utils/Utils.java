/*
 * Static helpers for a booking screen: refreshing the stored user from the server, formatting
 * epoch milliseconds, and filling an order panel. updateUserInfo reads the saved user and posts
 * its id. On success it overwrites the saved user and notifies the caller. showOrderInfoWindows
 * fills the panel from an ArtistBooking and wires its buttons to the fragment. It picks a
 * countdown state by comparing the current time in seconds with the accept deadline and the order
 * time. The fragment passed in must be a CustomerBooking, because the button handlers cast to it.
 */
package com.sec.secangle.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.sec.secangle.DTO.ArtistBooking;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.fragment.CustomerBooking;
import com.sec.secangle.ui.fragment.ReasonDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class Utils {
    /**
     * Callback for updateUserInfo. It fires only when the request succeeds and the response
     * parses.
     */
    public interface OnUserUpdate {
        void onUserUpdateSuccess(UserDTO user);
    }

    public static void updateUserInfo(Context context, final OnUserUpdate onUserUpdate) {
        final SharedPrefrence prefrence = SharedPrefrence.getInstance(context);
        // A user must already be stored under this key, since its id is read without a check.
        UserDTO userDTO = prefrence.getParentUser("user_dto");

        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userDTO.getUser_id());

        new HttpsRequest("getUserInfoById", map, context).stringPost("updateUserInfo", new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // When flag is false, nothing is stored and the callback is not called.
                if (flag) {
                    // A missing data object or a parse error is printed. Both the save and the
                    // callback are then skipped, so the stored user stays as it was.
                    try {
                        UserDTO userDTO = new Gson().fromJson(response
                                .getJSONObject("data").toString(), UserDTO.class);
                        prefrence.setParentUser(userDTO, "user_dto");
                        prefrence.setBooleanValue("is_registered", true);
                        onUserUpdate.onUserUpdateSuccess(userDTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern in the default time zone
     * and locale. A null milliSeconds fails on unboxing.
     */
    public static String transferLongToDate(String dateFormat, Long milliSeconds) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(new Date(milliSeconds));
    }


    //Start an order information's window
    public static void showOrderInfoWindows(final Fragment fragment, final View parent, ArtistBooking booking) {
        // Decline flag that the close view sends in every branch, as the string 0. The
        // direct-cancel dialog sends 1 instead.
        final int view_flag = 0;
        // Current time in whole seconds, the unit that all the booking times below are compared
        // in.
        long time_now = System.currentTimeMillis() / 1000;

        // updated_at must be a numeric string of seconds; any other text makes parseLong throw
        // NumberFormatException.
        long time_of_notification_popup_view = Long.parseLong(booking.getUpdated_at());
        // The accept window ends timeout minutes after the update. Example: updated_at 1000 and
        // timeout 5 give 1000 + 5 * 60 = 1300.
        long accept_valid_untill = time_of_notification_popup_view + (booking.getTimeout() * 60);
        long order_from_user = booking.getTimestamp();

        // The start control appears only for booking flag 5. A click on it passes 2 to booking().
        if ("5".equalsIgnoreCase(booking.getBooking_flag())) {
            parent.findViewById(R.id.mStartLayout).setVisibility(View.VISIBLE);
        } else {
            parent.findViewById(R.id.mStartLayout).setVisibility(View.GONE);
        }

        ((TextView) parent.findViewById(R.id.tvJobId)).setText(booking.getId());
        ((TextView) parent.findViewById(R.id.tvName)).setText(booking.getUserName());
        ((TextView) parent.findViewById(R.id.tvDescription)).setText(booking.getDescription());
        ((TextView) parent.findViewById(R.id.tvAddress)).setText(booking.getArtistLocation());

        // Glide shows the placeholder until the image arrives and keeps the loaded image in its
        // disk cache.
        Glide.with(parent).load(booking.getArtistImage()).placeholder(R.drawable.dummyuser_image)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(((ImageView) parent.findViewById(R.id.ivProfile)));

        parent.findViewById(R.id.mStartLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CustomerBooking) fragment).booking("2");
            }
        });
        parent.findViewById(R.id.llCancelDirect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Direct cancel asks for confirmation first. Only the OK button declines, with an
                // empty reason and flag 1.
                DialogManager.with(fragment.getActivity(), fragment.getActivity().getSupportFragmentManager())
                        .leftButtonText(R.string.ok)
                        .onLeftClick(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((CustomerBooking) fragment).decline("", "1");
                            }
                        })
                        .rightButtonText(R.string.cancel)
                        .title(R.string.warn_cancel)
                        .message(R.string.cancel_for_fee)
                        .show();
            }
        });

        final Anticlockwise chronometer = parent.findViewById(R.id.tvTime);
        // The countdown length is the order time minus the server's time, so the device clock
        // plays no part in it. Example: order 2000 and server 1700 give 300 seconds.
        chronometer.reStart(order_from_user - booking.getServerTime());
        // Within the accept window, the close view declines at once with no reason. When the
        // countdown ends, only the timer and the message change, and the close click stays a
        // decline without a reason. If time_now equals accept_valid_untill while the order is
        // still ahead, no branch runs, and close_layout keeps its earlier visibility and listener.
        if (time_now < accept_valid_untill) {
            ((TextView) parent.findViewById(R.id.text_time_message)).setText(R.string.coming_soon);
            chronometer.setVisibility(View.VISIBLE);
            parent.findViewById(R.id.close_layout).setVisibility(View.VISIBLE);
            parent.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CustomerBooking) fragment).decline("", String.valueOf(view_flag));
                }
            });
            chronometer.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {
                @Override
                public void onTimeComplete() {
                    chronometer.setVisibility(View.GONE);
                    ((TextView) parent.findViewById(R.id.text_time_message)).setText(R.string.coming_late);
                }
            });
        } else if (order_from_user > time_now && time_now > accept_valid_untill) {
            ((TextView) parent.findViewById(R.id.text_time_message)).setText(R.string.coming_soon);
            chronometer.setVisibility(View.VISIBLE);
            // Past the accept window but before the order time, the close view is hidden. It
            // shows, asking for a reason, only when the countdown completes.
            parent.findViewById(R.id.close_layout).setVisibility(View.GONE);

            chronometer.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {
                @Override
                public void onTimeComplete() {
                    parent.findViewById(R.id.close_layout).setVisibility(View.VISIBLE);
                    parent.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reason dialog is shown in the fragment's child manager. It
                            // forwards the typed reason with flag 0, then dismisses itself.
                            final ReasonDialog dialog = new ReasonDialog();
                            dialog.setListener(new ReasonDialog.onClickListener() {
                                @Override
                                public void onCancel(String reason) {
                                    ((CustomerBooking) fragment).decline(reason, String.valueOf(view_flag));
                                    dialog.dismiss();
                                }
                            });
                            dialog.show(fragment.getChildFragmentManager(), "reason");
                        }
                    });
                }
            });

        } else if (time_now >= order_from_user) {
            // Once the order time is reached, the timer is hidden and the close view asks for a
            // reason before declining.
            parent.findViewById(R.id.close_layout).setVisibility(View.VISIBLE);
            parent.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ReasonDialog dialog = new ReasonDialog();
                    dialog.setListener(new ReasonDialog.onClickListener() {
                        @Override
                        public void onCancel(String reason) {
                            ((CustomerBooking) fragment).decline(reason, String.valueOf(view_flag));
                            dialog.dismiss();
                        }
                    });
                    dialog.show(fragment.getChildFragmentManager(), "reason");
                }
            });
            ((TextView) parent.findViewById(R.id.text_time_message)).setText(R.string.coming_late);
            chronometer.setVisibility(View.GONE);
        }
    }
}
