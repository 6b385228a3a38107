/*
 * Static helpers for masking phone numbers, names and IP addresses, checking input against regular
 * expressions, formatting dates and epoch timestamps, and launching intents, copying to the
 * clipboard and sizing dialog windows. The checks share the private check method, which treats
 * null, empty or unmatched input as false. checkIpAddress feeds hideIP. The date helpers build a
 * fresh SimpleDateFormat on each call and format in the default time zone. Differences to note:
 * getFormatTime takes milliseconds, while getCurrentTime, timeFormat2 and timeFormat3 take
 * seconds.
 */
package com.zenvono.lib.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * 手机号码中间四位显示为*
     *
     * @param phone_number 必须是 11 位数的手机号码  
     * @return 隐藏后的手机号码
     */
    public static String hideTelPhone(String phone_number) {
        try {
            // Keeps the first three and last four characters, so "12345678901" becomes
            // "123****8901". A shorter string or null throws here, and the catch returns the input
            // unchanged.
            String bb = phone_number.substring(0, 3);
            String cc = phone_number.substring(7);
            phone_number = bb + "****"+ cc ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phone_number;
    }

    /**
     * 处理隐藏名称，只保留第一个字
     */
    public static String hideRealName(String name) {
        String uName = "";
        if (TextUtils.isEmpty(name)) {
            return uName;
        } else {
            String first = name.charAt(0)+"";
            // The first character is kept as is, and the regex masks the remaining characters with
            // "*".
            String last = name.substring(1).replaceAll("[^x00-xff]|\\w", "*");
            String lastName =first+last;
            return lastName;
        }
    }

    

    /**
     * 生成游戏订单号
     */
    public static String createOrderId(String ucid) {
        Date dt = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String sDateTime = df.format(dt);

        // The prefix is fourteen digits of local time, for example "20240101093000", followed
        // directly by ucid.
        return sDateTime + ucid;
    }

    /**
     * 获取指定时间
     */
    public static String getCurrentTime(long id) {
        // The argument is in seconds, so it is multiplied by 1000 to get the milliseconds Date
        // expects.
        Date dt = new Date(id * 1000);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        return dateFormat.format(dt);
    }

    /**
     * 获取指定时间
     */
    public static String getFormatTime(long id) {
        // Unlike getCurrentTime, the value is used as milliseconds, with no scaling.
        Date dt = new Date(id);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return dateFormat.format(dt);
    }

   

    /**
     * 时间戳 yyyy-MM-dd HH:mm
     */
    public static String timeFormat2(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        // A non-numeric string throws NumberFormatException, which is not caught. For example "0"
        // gives 1970-01-01 00:00, shifted by the device's time zone.
        long lTime = Long.parseLong(timestamp);

        Date dt = new Date(lTime * 1000);
        SimpleDateFormat s2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return s2.format(dt);
    }

    /**
     * 时间戳 yyyy-MM-dd HH:mm:ss
     */
    public static String timeFormat3(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        // Parsing and scaling are the same as in timeFormat2; only the pattern adds seconds.
        long lTime = Long.parseLong(timestamp);

        Date dt = new Date(lTime * 1000);
        SimpleDateFormat s2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return s2.format(dt);
    }


    

    /**
     * 判断当前context所依赖的activity是否已经被finish
     */
    public static boolean activityIsAvailable(Context context) {
        // Null yields false before the cast runs. Otherwise the context is cast to Activity.
        if (context == null || ((Activity) context).isFinishing())
            return false;

        return true;
    }
    
    
    
    public static final void openBrowser(Context context, String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            Uri uri = Uri.parse(url);
            intent.setData(uri);

            // Needed when context is not an Activity, because starting an activity from such a
            // context without a new task throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 为Intent设置Flag
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when no installed app handles the VIEW intent or the URL cannot be parsed,
            // so the user gets a toast instead of a crash.
            Toast.makeText(context, "找不到浏览器", Toast.LENGTH_SHORT).show();
        }
    }
     
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            try {
                ClipData cd=ClipData.newPlainText("label", content);
                c.setPrimaryClip(cd);
            }catch (Exception e){

            }

        } else {
            android.text.ClipboardManager c = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(content);
        }
          }
          
          
           /**
         * 正则身份证验证
         */
        public static boolean checkIdCode(String id) {
            // Only 18-character strings reach the regex. Any other length is rejected at once.
            if (id.length() == 18) {
    
                String regEx = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
              return   check(id, regEx);
    
            } else {
                return false;
            }
            
        }
        
        /*
         *手机号码验证
         * param hp 输入的手机号
         *return boolean类型  
         */
        public static boolean checkPhoneNumber(String hp) {
            // matches() must cover the whole string, so this accepts exactly eleven digits
            // starting with 1.
            String regex = "[1]\\d{10}";
            return check(hp,regex);
        }
    
        public static boolean checkAuthCode(String authCode) {
            // Accepts exactly six digits. Null or empty fails inside check.
            String regex = "^\\d{6}$";
            return check(authCode, regex);
        }
        
        public static String timeNowFormat(){
            Date date=new Date();
            // Short date style in the default locale, so the layout depends on the device
            // settings.
            DateFormat dateFormat=DateFormat.getDateInstance(DateFormat.SHORT);
            String timeNow=dateFormat.format(date);
            return timeNow;
        }
        
         private static boolean check(String str, String regex) {
            // Null and empty input both count as no match, so every caller gets false rather than
            // an exception.
            if (TextUtils.isEmpty(str)) {
                return false;
            } else {
                try {
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(str);
                    return matcher.matches();
                } catch (Exception e) {
                    return false;
                }
    
            }
        }
    
        public static String getRandom() {
            String sources = "123456789";
            Random rand = new Random();
            StringBuffer flag = new StringBuffer();
            for (int j = 0; j < 6; j++) {
                // Draws from the digits 1 to 9 only, so the six-character result never contains 0.
                flag.append("" + sources.charAt(rand.nextInt(9)));
            }
            return flag.toString();
        }
        public static boolean joinQQGroup(Context context,String key) {
            Intent intent = new Intent();
            // The key is appended as the last query value of the URI.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
            try {  
                // Returns true only if an activity accepted the intent. startActivity throws when
                // nothing can handle this URI, and the catch turns that into false.
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // 未安装手Q或安装的版本不支持
                return false;
            }
        }
        public static String hideIP(String ip) {
            String result = "";
            if (!AppUtils.checkIpAddress(ip)) {
                return result;
            }
            String[] list = ip.split("\\.");
            result = list[0] + "." + list[1] + ".*.*";
            if (list.length != 4) {
                result = "";
            }
            return result;
        }
        /**
         * 检测ip地址
         * @param ip 待判断的IP地址
         * @return true or false
         */
        public static boolean checkIpAddress(String ip) {
            // Whole-string match. The first octet must be 1 to 255 with no leading zero, and the
            // other three may be 0 to 255.
            String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                    "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
            return TextUtils.isEmpty(ip) ? false : check(ip,regex);
        }
        public static SpannableStringBuilder textChangerColor(String content, int color, int start, int end) {
            SpannableStringBuilder ssb;
            try {
                ssb = new SpannableStringBuilder(content);
                // 设置需要变色的位置
                ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
                // start and end outside the text, or end before start, throw. The catch then
                // returns the uncolored text.
                ssb.setSpan(redSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                // Null content gives an empty builder rather than a null return.
                ssb = SpannableStringBuilder.valueOf(content == null ? "" : content);
            }
            return ssb;
        }
        
        public static void dialogWindow(Context context, Dialog dialog, int width) {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            // The width argument is in dp and is converted by SizeUtil.dip2px. The dialog must
            // already have a window, and the change only takes effect through setAttributes.
            lp.width = SizeUtil.dip2px(context, width);// 宽度
            // 将属性设置给窗体
            dialogWindow.setAttributes(lp);
        }

        public static void dialogWindow(Context context, Dialog dialog, int width, int height) {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            // The context must be an Activity. It is used to check for a parent activity and the
            // current orientation.
            Activity activity = (Activity) context;
            // 有父Activity且横屏时，调整dialog的位置
            if (activity.getParent() != null &&
                    activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 设置dialog的显示位置
                dialogWindow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                // 设置dialog显示在屏幕的位置
                lp.x = SizeUtil.dip2px(context, 20.0f); // 新位置X坐标
            }
            // Width and height are both in dp, and both are applied whether or not the landscape
            // adjustment above ran.
            lp.width = SizeUtil.dip2px(context, width);// 宽度
            lp.height = SizeUtil.dip2px(context, height);// 高度
            // 将属性设置给窗体
            dialogWindow.setAttributes(lp);
        }
}
