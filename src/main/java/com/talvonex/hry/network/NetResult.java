/*
 * Reduces a request outcome to true or false. A reply whose success field is "1" passes; any other
 * reply toasts its msg, and a network error toasts the fixed connection-failed text.
 */
package com.talvonex.hry.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.utils.T;

public class NetResult {

    public static boolean isSuccess(Context context, boolean isSuccess, String result, VolleyError error) {
        String msg = "网络连接失败";
        if (isSuccess) {
            JSONObject obj = JSONObject.parseObject(result);
            if ("1".equals(obj.getString("success"))) {
                return true;
            }
            msg = obj.getString("msg");
        }
        T.showMessage(context, msg);
        return false;
    }
}
