/*
 * Fills the store profile layout once, in onCreateView, from the user saved under user_dto;
 * nothing here reloads, so changes to the stored user appear only when the view is created again.
 */
package com.sec.secangle.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.GlideApp;
import com.sec.secangle.R;
import com.sec.secangle.preferences.SharedPrefrence;

/**
 * Store tab: the signed-in store's own profile.
 */
public class StoreProfileView extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_profile, container, false);
        // The stored user must exist, as its fields are read straight away.
        UserDTO userDTO = SharedPrefrence.getInstance(getActivity()).getParentUser("user_dto");
        // Glide loads the image asynchronously and shows the dummy user image until it arrives.
        GlideApp.with(this).load(userDTO.getImage()).placeholder(R.drawable.dummyuser_image)
                .into((ImageView) view.findViewById(R.id.iv_store_img));
        ((TextView) view.findViewById(R.id.tv_store_name)).setText(userDTO.getName());
        ((TextView) view.findViewById(R.id.tv_store_email)).setText(userDTO.getEmail());
        ((TextView) view.findViewById(R.id.tv_store_mobile)).setText(userDTO.getMobile());
        ((TextView) view.findViewById(R.id.tv_store_location)).setText(userDTO.getLocation());
        ((TextView) view.findViewById(R.id.tv_store_description)).setText(userDTO.getDescription());
        return view;
    }
}
