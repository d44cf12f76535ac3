/*
 * Sends one form POST through Volley. Callers chain setParams, setFlag and showDialog, then call
 * byPost, which queues a StringRequest whose form body is params. Success and error both reach
 * complete, which dismisses the progress dialog if showDialog(true) made one. It then passes the
 * result, error and flag to the listener.
 */
package com.talvonex.hry.network;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class NetAccess {

    /**
     * Static, so all instances share one queue; byPost builds it on first use from the application
     * context, so the queue does not hold the calling Activity.
     */
    private static RequestQueue queue;
    private final Context context;
    private Map<String, String> params;
    private String flag;
    private ProgressDialog dialog;

    public NetAccess(Context context) {
        this.context = context;
    }

    public NetAccess setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public NetAccess setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public NetAccess showDialog(boolean show) {
        if (show) {
            dialog = ProgressDialog.show(context, null, "加载中…");
        }
        return this;
    }

    public void byPost(String url, NetAccessListener listener) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        queue.add(new StringRequest(StringRequest.Method.POST, url,
                response -> complete(listener, true, response, null),
                error -> complete(listener, false, null, error)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    private void complete(NetAccessListener listener, boolean isSuccess, String result, VolleyError error) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The flag is echoed back so one listener can tell several requests apart.
        listener.onAccessComplete(isSuccess, result, error, flag);
    }

    public interface NetAccessListener {
        void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag);
    }
}
