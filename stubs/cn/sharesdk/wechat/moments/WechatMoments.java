/* Stand-in for ShareSDK (not served): a share goes to the platform's app as an Intent, or to the SMS app. */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String appPackage() {
        return "com.tencent.mm";
    }
}
