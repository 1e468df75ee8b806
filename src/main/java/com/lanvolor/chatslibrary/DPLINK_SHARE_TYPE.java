package com.lanvolor.chatslibrary;

/**
 * Path segments of the chat app's share link: xiaoerchats://xiaoerchats/&lt;type&gt;/&lt;payload&gt;.
 */
public class DPLINK_SHARE_TYPE {
    /** Opens the chat app's group chooser to forward the shared content. */
    public static final String ChooseforwardGroups = "ChooseforwardGroups";
}
