/*
 * Sends a group verification request with a user-entered reason, either for a topic group or for a
 * class group, chosen by the "isTopicGroup" extra and using the id from "classOrSnsID". Pressing
 * the addv button shows a loading dialog and starts a background thread that builds a signed
 * multipart POST and sends it. That thread does not touch views to report the outcome. It posts
 * message 1 to mHandler for HTTP 200, and message 2 for any other status or a failed request.
 * mHandler then dismisses the shared prgdialog and shows a success or failure dialog on the main
 * thread.
 */
package com.welbelor.activity.info.pubAccount;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class AddVActivity extends Activity implements View.OnClickListener {
    private TextView tv_publicNumber_back_title;
    private TextView tv_publicNumber_back;
    EditText reason;

    /**
     * Defaults to false when the extra is absent; true selects the snsID key and SnsIDF endpoint,
     * false the classId key and ClassIDF endpoint.
     */
    Boolean isTopicGroup;
    /** 馆聊版跟小组ID */
    String mClassID;
    Button sendAddV;
    private EditText reasonEd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addv);
        initView();
        initData();
    }

    private void initView() {
        tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
        tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
        tv_publicNumber_back.setOnClickListener(this);
        tv_publicNumber_back_title.setText("群认证");
        sendAddV = (Button) findViewById(R.id.addv);
        sendAddV.setOnClickListener(this);
        reasonEd = (EditText) findViewById(R.id.reason);
    }

    private void initData() {
        isTopicGroup = getIntent().getBooleanExtra("isTopicGroup", false);
        mClassID = getIntent().getStringExtra("classOrSnsID");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.addv:
            // Kept in a field so mHandler can dismiss it when the background request reports back.
            prgdialog = DialogTools.createLoadingDialog(this, "数据加载中...");
            prgdialog.show();
            // The network call runs off the main thread, and its outcome returns only through
            // mHandler messages.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        getPostBarInfo(reasonEd.getText().toString());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            break;

        case R.id.tv_publicNumber_back:
            finish();
            break;

        default:
            break;
        }
    }

    private void getPostBarInfo(String reason) throws URISyntaxException {
        try {
            Map<String, String> params = new HashMap<String, String>();
            String platform = WelbelorUtils.getPlatForm(this);
            String version = WelbelorUtils.getVer(this);
            String uid = WelbelorUtils.getUid(this);
            URI url;
            String sign;
            // The signature covers the id, welbelorId, platform and version in this fixed order,
            // with CommonData.keywords appended, and the whole string is hashed by Md5.getMD5Str;
            // reason is sent but not signed. For example, id "42" and uid "7" give
            // "snsID=42&welbelorId=7&platform=" followed by the platform, "&version=", the version
            // and the keywords.
            if (isTopicGroup) {
                sign = Md5.getMD5Str("snsID=" + mClassID + "&welbelorId=" + uid
                        + "&platform=" + platform + "&version="
                        + version + CommonData.keywords);
                params.put("snsID", mClassID);
                params.put("welbelorId", uid);
                params.put("platform", platform);
                params.put("version", version);
                params.put("sign", sign);
                params.put("reason", reason);
                url = new URI(HttpRequestUrl.SnsIDF);
            } else {
                sign = Md5.getMD5Str("classId=" + mClassID + "&welbelorId=" + uid
                        + "&platform=" + platform + "&version="
                        + version + CommonData.keywords);
                params.put("classId", mClassID);
                params.put("welbelorId", uid);
                params.put("platform", platform);
                params.put("version", version);
                params.put("sign", sign);
                params.put("reason", reason);
                url = new URI(HttpRequestUrl.ClassIDF);
            }
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            MultipartEntity e = new MultipartEntity();
            // Every parameter becomes a UTF-8 text part; HashMap iteration order is unspecified,
            // so part order varies, while the sign value does not depend on it.
            for (Map.Entry<String, String> i : params.entrySet()) {
                e.addPart(i.getKey(), new StringBody(i.getValue(), java.nio.charset.Charset.forName("UTF-8")));
            }
            httpPost.setEntity(e);
            try {
                HttpResponse response = httpclient.execute(httpPost);
                int responseCode = response.getStatusLine().getStatusCode();
                // Only status 200 counts as success; the response body is not read.
                if (responseCode == 200) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }

            } catch (Exception e1) {
                e1.printStackTrace();
                Message msg = Message.obtain();
                msg.what = 2;
                mHandler.sendMessage(msg);
            } finally {
                // Runs after either outcome, so the client's connections are released after every
                // request.
                httpclient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Dialog prgdialog;
    /**
     * Created on the main thread when the activity is constructed, so handleMessage runs on the
     * thread where dialogs may be shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            // Success means the server answered 200, which the dialog reports as submitted and
            // under review.
            case 1:
                // 提交资料后提示
                if (prgdialog != null) {
                    prgdialog.dismiss();
                }
                BaseDialog mSynchronousDialog = BaseDialog.getDialog(
                        AddVActivity.this, "提示", "申请已提交，正在审核中", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                mSynchronousDialog
                        .setButton1Background(R.drawable.btn_default_popsubmit);
                mSynchronousDialog.show();
                break;
            case 2:
                if (prgdialog != null) {
                    prgdialog.dismiss();

                }

                BaseDialog mSynchronousDialogFail = BaseDialog.getDialog(
                        AddVActivity.this, "提示", "申请失败,请重新申请", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                mSynchronousDialogFail
                        .setButton1Background(R.drawable.btn_default_popsubmit);
                mSynchronousDialogFail.show();
                break;

            default:
                break;
            }
        }
    };

}
