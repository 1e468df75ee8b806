/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

import java.util.UUID;

/** A local recording; on sending it is uploaded and can be downloaded again. */
public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;
    private int taskId;
    private String uuid;
    private byte[] data;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getUuid() {
        return uuid;
    }

    public long getDataSize() {
        return data == null ? 0 : data.length;
    }

    public void getSoundToFile(String path, TIMCallBack cb) {
        write(data, path, cb);
    }

    @Override
    boolean upload() {
        data = read(path);
        if (data == null) {
            return false;
        }
        uuid = UUID.randomUUID().toString();
        taskId = s_nextTaskId++;
        return true;
    }
}
