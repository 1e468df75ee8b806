/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

/** One stored size of an uploaded image. */
public class TIMImage {
    private final String uuid;
    private final TIMImageType type;
    private final byte[] data;
    private final long width;
    private final long height;

    TIMImage(String uuid, TIMImageType type, byte[] data, long width, long height) {
        this.uuid = uuid;
        this.type = type;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public String getUuid() {
        return uuid;
    }

    public TIMImageType getType() {
        return type;
    }

    public long getSize() {
        return data.length;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    public String getUrl() {
        return "https://im.example/" + uuid + "/" + type;
    }

    /** Downloads this image to path. */
    public void getImage(String path, TIMCallBack cb) {
        TIMElem.write(data, path, cb);
    }
}
