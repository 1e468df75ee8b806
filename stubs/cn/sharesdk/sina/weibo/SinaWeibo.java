/* Stand-in for ShareSDK (not served): a share goes to the platform's app as an Intent, or to the SMS app. */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String appPackage() {
        return "com.sina.weibo";
    }
}
