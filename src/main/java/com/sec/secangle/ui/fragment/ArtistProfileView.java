/*
 * Builds the profile view once in onCreateView, from either the UserDTO it was passed or the
 * stored user, then wires the online switch to the onlineOffline endpoint. A tap on the switch
 * posts the new state. The reply then either announces the change with a GrilOnOffEvent or flips
 * the switch back, so the switch ends up matching what the backend accepted. artistDTO is set on
 * each view creation and supplies the id sent with every toggle.
 */
package com.sec.secangle.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.GlideApp;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.beans.eventbus.GrilOnOffEvent;
import com.sec.secangle.utils.ProjectUtils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * An artist's profile with her online switch. A store passes its girl under "artist_bean" with
 * "is_store_4_girl"; without arguments it shows the signed-in user.
 */
public class ArtistProfileView extends Fragment {
    private static final String TAG = "ArtistProfileView";
    /**
     * Set in onCreateView and read again when the switch is toggled, so it must hold the artist
     * this view shows.
     */
    private UserDTO artistDTO;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artist_profile_view, container, false);
        Bundle arguments = getArguments();
        // The caller must supply artist_bean whenever it sets the flag; with the flag false or no
        // arguments, the stored user is shown instead.
        if (arguments != null && arguments.getBoolean("is_store_4_girl")) {
            artistDTO = (UserDTO) arguments.getSerializable("artist_bean");
        } else {
            artistDTO = SharedPrefrence.getInstance(getActivity()).getParentUser("user_dto");
        }
        GlideApp.with(this).load(artistDTO.getImage()).placeholder(R.mipmap.icon_placeholder_girl)
                .into((ImageView) view.findViewById(R.id.iv_artist_img));
        ((TextView) view.findViewById(R.id.tv_artist_name)).setText(artistDTO.getName());
        ((TextView) view.findViewById(R.id.tv_artist_category)).setText("Category:" + artistDTO.getCat_name());
        // As the store's list shows it, e.g. 75 is "$75".
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
        // Without this the currency format would always show two decimals, e.g. $75.00; a
        // fractional price keeps its digits, e.g. 75.5 shows as $75.5, and the fee line reads like
        // $75/60min.
        nf.setMinimumFractionDigits(0);
        ((TextView) view.findViewById(R.id.tv_artist_fee)).setText(nf.format(artistDTO.getPrice()) + "/" + artistDTO.getDuration_time() + "min");
        ((TextView) view.findViewById(R.id.tv_artist_info)).setText("Height:" + artistDTO.getHeight() + "cm  Age:"
                + artistDTO.getAge() + "  Nationality:" + artistDTO.getNationality());
        ((TextView) view.findViewById(R.id.tv_artist_description)).setText(artistDTO.getDescription());

        SwitchCompat switchOnline = view.findViewById(R.id.switch_artist_online);
        // Only 1 counts as online; any other value starts the switch off.
        switchOnline.setChecked(artistDTO.getIs_online() == 1);
        switchOnline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user's tap is sent, not the state set while binding.
                if (buttonView.isPressed()) {
                    // The switch is passed on so that the reply can undo the toggle.
                    onlineOffline(isChecked, buttonView);
                }
            }
        });
        return view;
    }

    private void onlineOffline(boolean isOnline, final CompoundButton buttonView) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("artist_id", artistDTO.getUser_id());
        parms.put("is_online", isOnline ? "1" : "0");
        new HttpsRequest("onlineOffline", parms, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // Status 1 is a change made; a refusal (0, or 997 for an unpaid penalty) is not.
                if (flag && response.optInt("status") == 1) {
                    // Tells the store's list that it must reload on return.
                    EventBus.getDefault().post(new GrilOnOffEvent());
                } else {
                    // Reverts to the state from before the tap; the listener sees this change, but
                    // the button is not pressed, so nothing is sent again.
                    buttonView.setChecked(!buttonView.isChecked());
                }
                // The backend's message is shown on success and refusal alike.
                ProjectUtils.showToast(getActivity(), msg);
            }
        });
    }
}
