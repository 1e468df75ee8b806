/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** A message element. File elements take their data when their message is sent. */
public class TIMElem {
    static int s_nextTaskId = 1;

    /** Reads a local file the way the SDK uploads it; false when there is none. */
    static byte[] read(String path) {
        try {
            return path == null ? null : Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes downloaded data to path, as the SDK's download calls do. */
    static void write(byte[] data, String path, TIMCallBack cb) {
        if (data == null) {
            cb.onError(6004, "no data to download");
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            cb.onSuccess();
        } catch (IOException e) {
            cb.onError(6005, "cannot write " + path + ": " + e.getMessage());
        }
    }

    /** Called while the message is sent; false when a file the element names cannot be read. */
    boolean upload() {
        return true;
    }
}
