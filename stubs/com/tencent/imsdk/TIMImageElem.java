/* Stand-in for Tencent's IM SDK (its 5.x release lacks this API and needs Tencent's server): in-memory, see TIMServer. */
package com.tencent.imsdk;

import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.UUID;

/** A local image; on sending it is uploaded and gets its original, thumbnail and large forms. */
public class TIMImageElem extends TIMElem {
    private String path;
    private int level = 1;
    private int taskId;
    private int uploadingProgress;
    private int imageFormat = 255;
    private ArrayList<TIMImage> imageList = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getUploadingProgress() {
        return uploadingProgress;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    @Override
    boolean upload() {
        byte[] data = read(path);
        if (data == null) {
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        long width = Math.max(bounds.outWidth, 0);
        long height = Math.max(bounds.outHeight, 0);
        String uuid = UUID.randomUUID().toString();
        imageList = new ArrayList<>();
        // All three forms carry the same bytes, width and height, unlike the SDK, whose thumbnail
        // and large forms are scaled-down copies.
        for (TIMImageType type : TIMImageType.values()) {
            imageList.add(new TIMImage(uuid, type, data, width, height));
        }
        taskId = s_nextTaskId++;
        // Progress is set to 100 at once, since nothing is sent to a server.
        uploadingProgress = 100;
        return true;
    }
}
