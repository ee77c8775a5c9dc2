package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

/**
 * A TTML region: where cues sit, as origin and extent in percent of the video, and the video
 * resolution the document was authored for.
 */
public class SubtitleStyle {
    private String id;
    private String style;
    private float[] origin = new float[]{0, 0};
    private float[] extent = new float[]{100, 100};
    /**
     * 0: origin and extent are percentages; 1: they are pixels of the document extent.
     */
    private int originUnit;
    private float[] resolution = new float[]{0, 0};

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setOrigin(float[] origin) {
        if (origin.length >= 2) {
            this.origin = origin;
        }
    }

    public float[] getOrigin() {
        return origin;
    }

    public void setOriginUnit(int originUnit) {
        this.originUnit = originUnit;
    }

    public void setExtent(float[] extent) {
        if (extent.length >= 2) {
            this.extent = extent;
        }
    }

    public float[] getExtent() {
        return extent;
    }

    public void setResolution(float[] resolution) {
        if (resolution.length >= 2) {
            this.resolution = resolution;
        }
    }

    public float[] getResolution() {
        return resolution;
    }

    /**
     * Pixel values become percentages of the document's width and height; for example, origin 192
     * in a 1920 wide document gives 10.
     */
    public void setScale(float width, float height) {
        if (originUnit == 1 && width > 0 && height > 0) {
            origin = new float[]{origin[0] * 100f / width, origin[1] * 100f / height};
            extent = new float[]{extent[0] * 100f / width, extent[1] * 100f / height};
            originUnit = 0;
        }
    }

    /**
     * The region's placement, to tell regions that differ only by id.
     */
    public float[] getData() {
        return new float[]{origin[0], origin[1], extent[0], extent[1]};
    }
}
