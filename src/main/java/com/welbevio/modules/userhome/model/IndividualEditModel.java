package com.welbevio.modules.userhome.model;

import com.welbevio.common.utils.MyHttpUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

public class IndividualEditModel {

    private MyHttpUtil myHttpUtil = new MyHttpUtil();

    public void saveUserInfo(String eun,String ps,String userid, RequestCallBack<String> callBack){
        // Each entry is a "key:value" string; an empty ps ("ps:") goes out as an empty signature.
        ArrayList<String> paramlist = new ArrayList<>();

        paramlist.add("action:save_user_base");
        paramlist.add(eun);
        paramlist.add("format:json");

        // leave out the ps parameter when its value is the text "null"
        if(!"null".equals(ps.split(":", 2)[1])){
            paramlist.add(ps);
        }

        paramlist.add(userid);

        myHttpUtil.GetData(paramlist, "https://www.sample-app.example/api/client/user.php", callBack);
    }

    public void uploadAvatar(String userid,String filePath,RequestCallBack<String> callBack){
        ArrayList<String> paramlist = new ArrayList<>();
        paramlist.add("action:upload_avatar");
        paramlist.add("format:json");
        paramlist.add(userid);
        myHttpUtil.UploadAvatar(paramlist,filePath,"https://www.sample-app.example/api/client/user.php",callBack);
    }

}
