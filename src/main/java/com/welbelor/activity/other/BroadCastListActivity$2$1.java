package com.welbelor.activity.other;

import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welbelor.model.common.BroadcastListItem;
import com.ali.fixHelper;

/**
 * Runnable holding one response string in val$str; it reaches the activity only through this$1 and
 * that listener's access$1.
 */
class BroadCastListActivity$2$1 implements Runnable {
    private String val$str;
    BroadCastListActivity$2 this$1;

    static {
        fixHelper.fixfunc(new int[]{17941, 17942});
    }

    BroadCastListActivity$2$1(BroadCastListActivity$2 broadCastListActivity$2, String str) {
        this.this$1 = broadCastListActivity$2;
        this.val$str = str;
    }

    /** Reads the page into the temporary list, off the main thread, and tells the handler. */
    public void run() {
        BroadCastListActivity activity = BroadCastListActivity$2.access$1(this$1);
        Handler handler = BroadCastListActivity.access$5(activity);
        try {
            JSONObject js = new JSONObject(val$str);
            if (!"true".equals(js.optString("success"))) {
                handler.sendMessage(handler.obtainMessage(2, js.optString("errorCode")));
                return;
            }
            JSONArray result = js.getJSONArray("result");
            ArrayList<BroadcastListItem> page = new ArrayList<BroadcastListItem>();
            for (int i = 0; i < result.length(); i++) {
                JSONObject o = result.getJSONObject(i);
                BroadcastListItem item = new BroadcastListItem();
                item.setBroadcastID(o.optString("broadcastID"));
                item.setBroadcastTitle(o.optString("broadcastTitle"));
                item.setStatus(o.optInt("status"));
                item.setClasscreateDate(o.optString("createDate"));
                item.setCountBcInfo(o.optString("countBcInfo"));
                item.setSortKey(o.optString("sortKey"));
                page.add(item);
            }
            handler.post(() -> {
                ArrayList temp = BroadCastListActivity.access$2(activity);
                temp.clear();
                temp.addAll(page);
                handler.sendEmptyMessage(1);
            });
        } catch (JSONException e) {
            handler.sendMessage(handler.obtainMessage(2, e.getMessage()));
        }
    }
}
