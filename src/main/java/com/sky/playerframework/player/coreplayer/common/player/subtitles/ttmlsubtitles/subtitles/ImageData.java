/*
 * Holds an image's id, encoding, type and encoded data; only the id and the data can be read back.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

import android.text.TextUtils;

/**
 * An image carried in a TTML document: its id, encoding, type and encoded data.
 */
public class ImageData {
    private String id;
    private String encoding;
    private String imageType;
    private String data;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    /**
     * Equality looks only at the data, so two images with different ids but the same encoded data
     * are equal; TextUtils.equals counts two nulls as equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ImageData && TextUtils.equals(data, ((ImageData) obj).data);
    }

    /**
     * Hashes the data alone so it agrees with equals; null data hashes to 0.
     */
    @Override
    public int hashCode() {
        return data != null ? data.hashCode() : 0;
    }
}
