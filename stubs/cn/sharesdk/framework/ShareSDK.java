/* Stand-in for ShareSDK (not served): a share goes to the platform's app as an Intent, or to the SMS app. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    static Context s_context;

    public static Context getContext() {
        return s_context;
    }

    public static void initSDK(Context context) {
        s_context = context.getApplicationContext();
    }

    /** The platforms in the order the platform list shows them. */
    public static String[] getPlatformNames() {
        return new String[] {Wechat.NAME, WechatMoments.NAME, QZone.NAME, SinaWeibo.NAME, ShortMessage.NAME};
    }

    /** A platform by its NAME; null for an unknown one. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        } else if (ShortMessage.NAME.equals(name)) {
            return new ShortMessage();
        }
        return null;
    }
}
