/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

import android.net.Uri;

/** The user's offline push settings, kept by TIMManager.setOfflinePushSettings. */
public class TIMOfflinePushSettings {
    private Uri c2cMsgRemindSound = Uri.EMPTY;
    private Uri groupMsgRemindSound = Uri.EMPTY;
    private boolean enabled = true;

    public Uri getC2cMsgRemindSound() {
        return c2cMsgRemindSound;
    }

    public void setC2cMsgRemindSound(Uri sound) {
        c2cMsgRemindSound = sound;
    }

    public Uri getGroupMsgRemindSound() {
        return groupMsgRemindSound;
    }

    public void setGroupMsgRemindSound(Uri sound) {
        groupMsgRemindSound = sound;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
