/*
 * Static helpers support the registration and password screens. checkInfo tests a name field and
 * then a password field in a fixed order, and stops at the first failure, which it reports with a
 * centered custom toast or a one-button dialog. getPassword MD5-hashes a password and DES-encodes
 * it together with the device id, app version and a brand string. CountDown drives a resend
 * button's label and enabled state. checkGBK and CountDown need a RegisterHelp instance, while the
 * other members are static and arrActivty is a set shared process-wide.
 */
package com.welbelor.activity.login.register;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.DesUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类名：RegisterHelp
 * 功能：注册辅助类
 */
public class RegisterHelp {
    /**
     * 记录所有的Activity
     */
    public static HashSet<Activity> arrActivty = new HashSet<Activity>();

    // 验证消息单元
    public static boolean checkInfo(Activity context,
                                    EditText etUserName, EditText etPassWordSecond) {
        // Only the branch that reaches the final else sets flag, so the method returns true only
        // when every check passes.
        boolean flag = false;
        if (isEmpty(etUserName)) {
            etUserName.requestFocus();
            toast(context, "姓名不能为空！");
        } else if (etUserName.getText().toString().trim().length() < 1) {
            etUserName.requestFocus();
            toast(context, "姓名不能少于1个字符");
        } else if (isEmpty(etPassWordSecond)) {
            etPassWordSecond.requestFocus();
            toast(context, "密码不能为空！");
        } else if (etPassWordSecond.getText().toString().trim().length() < 6) {
            BaseDialog mSynchronousDialog = BaseDialog.getDialog(context, "提示",
                    "密码必须是6位(含6位)以上的数字、字符组合", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            mSynchronousDialog.show();
        } else if (!isEnglishOrNumber(etPassWordSecond.getText().toString()
                .trim()) || isChinese(etPassWordSecond.getText().toString().trim())) {
            BaseDialog mSynchronousDialog = BaseDialog.getDialog(context, "提示",
                    "密码由数字、26个英文字母或下划线组成", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            mSynchronousDialog.show();

        } else {
            flag = true;
        }
        return flag;
    }

    // 判断是否包含至少两个汉字
    public boolean checkGBK(String s) {
        // Each character is tested on its own against the range U+4E00 to U+9FA5, so "a中文" counts
        // 2 and returns true. The pattern is compiled again for every character.
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            String str = s.substring(i, i + 1);
            String regex = "[\u4e00-\u9fa5]";// 一个汉字正则表达式
            Pattern pat = Pattern.compile(regex);
            Matcher matcher = pat.matcher(str);
            boolean flg = matcher.matches();
            if (flg) {
                n = n + 1;
            }
        }
        return n >= 2;
    }

    // 判断是否为空
    private static boolean isEmpty(EditText et) {
        boolean flg = false;
        // Whitespace-only text counts as empty, and the field takes focus as a side effect.
        if (TextUtils.isEmpty(et.getText().toString().trim())) {
            et.requestFocus();
            flg = true;
        }
        return flg;
    }

    // 判断密码是属于为26个英文字母,数字或下划线
    public static boolean isEnglishOrNumber(String str) {
        // The `*` quantifier also accepts the empty string, so "" returns true.
        Pattern pattern = Pattern.compile("[0-9A-Za-z_]*");
        return pattern.matcher(str).matches();
    }

    public static boolean isChinese(String str) {
        // Returns true only when every character is in the listed CJK ranges, so mixed text such
        // as "中a" returns false.
        String regx = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$";
        Pattern pattern = Pattern.compile(regx);
        return pattern.matcher(str).matches();
    }

    public static void toast(Context context, String text) {
        try {

            // If any step here throws, for example a missing toast_text view, the stack trace is
            // printed and no toast appears.
            LayoutInflater inflate = LayoutInflater.from(context);

            View v = inflate.inflate(R.layout.common_toast, null);

            TextView title = (TextView) v.findViewById(R.id.toast_text);

            title.setText(text);

            Toast mToast = new Toast(context);

            // The toast shows in the center of the screen, not at the default bottom position.
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(Toast.LENGTH_SHORT);

            mToast.setView(v);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * usermd5 + "_android_" + deviceUuid + "_" + version + "_" + brand
     * @param mContext
     * @param pwd
     * @return 组装后加密后的数据
     */
    public static String getPassword(Context mContext, String pwd) {
        //先进行MD5
        String passwordString = Md5.getMD5Str(pwd);
        // 密码拼接部分
        String version = WelbelorUtils.getVer(mContext);
        // schoolGetName must be non-null, or equals throws. "haijiao" maps to "haizhu", and any
        // other value maps to "welbelor".
        String brand = "";
        if (BaseActivity.schoolGetName.equals("haijiao")) {
            brand = "haizhu";
        } else {
            brand = "welbelor";
        }
        // The plaintext is md5 + "_android_" + uuid + "_" + version + "_" + brand. If encoding
        // throws, the trace is printed and the bare MD5 value is returned.
        try {
            // Android平台下面密码规则
            passwordString = DesUtils.getDes().encode(
                    passwordString + "_android_"
                            + WelbelorUtils.getDeviceUuid(mContext) + "_"
                            + version + "_" + brand);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return passwordString;
    }

    /**
     * 继承于CountDownTimer 系统提供的计时器
     */
    class CountDown extends CountDownTimer {
        private Context context;
        private Button get_code_again;

        /**
         * The class is not static, so it can only be created through a RegisterHelp instance.
         */
        public CountDown(Context context, Button view, long millisInFuture,
                         long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.get_code_again = view;
            this.context = context;
        }

        @Override
        public void onFinish() {
            get_code_again.setText(R.string.get_code_again);
            get_code_again.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With 59500 ms left, integer division gives the label "(59)". The button stays
            // disabled on each tick until onFinish re-enables it.
            String again = context.getString(R.string.get_code_again);
            get_code_again.setText(again + "(" + millisUntilFinished / 1000
                    + ")");
            get_code_again.setEnabled(false);
        }

    }
}
