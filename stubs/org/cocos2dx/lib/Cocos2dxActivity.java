/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): a plain Activity
 * whose GL thread is the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /** The engine queues the runnable on its GL thread; here it runs on the UI thread. */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
