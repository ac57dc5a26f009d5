/*
 * Loads the invitations linked to the signed-in user and shows them in a list. onCreate binds the
 * RecyclerView and calls getData. getData reads the stored user record and posts its id to the
 * "getMyInvitationUsers" endpoint. On success it turns the "datas" array into Invitation objects
 * and installs a new InvitationAdapter over them.
 */
package com.sec.secangle.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sec.secangle.DTO.Invitation;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.adapter.InvitationAdapter;
import com.sec.secangle.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InvitationListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Replaced, not filled, when the response parses. It starts empty, so it is never null.
     */
    List<Invitation> list = new ArrayList<>();
    private UserDTO userDTO;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_list);
        recyclerView=findViewById(R.id.recyclerView);
        getData();
    }

    private void getData() {
        SharedPrefrence prefrence = SharedPrefrence.getInstance(this);
        // The stored user must exist, because getUser_id is called on it with no null check.
        userDTO = prefrence.getParentUser("user_dto");//自己的信息
        Map<String, String> map = new HashMap<>();
        map.put("user_id",userDTO.getUser_id());
        HttpsRequest httpsRequest = new HttpsRequest("getMyInvitationUsers", map, this);
        httpsRequest.stringPost("", new Helper() {
            @Override
            public void backResponse(boolean status, String response, JSONObject obj) {
                ProjectUtils.pauseProgressDialog();
                if (status) {
                    try {
                        Gson gson=new Gson();
                        // Any parse error, including a missing "datas" key, goes to the catch
                        // below and leaves the list without an adapter.
                        list = gson.fromJson(obj.getJSONArray("datas").toString(), new TypeToken<List<Invitation>>(){}.getType());
                        InvitationAdapter adapter=new InvitationAdapter(InvitationListActivity.this,list);
                        recyclerView.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure the server message is shown unchanged.
                    ProjectUtils.showToast(InvitationListActivity.this, response);
                }
            }
        });
    }


    /**
     * Called from the layout as an onClick handler. It only closes the screen.
     */
    public void back(View view){
        InvitationListActivity.this.finish();
    }
}
