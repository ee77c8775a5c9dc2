/*
 * Collects a TTML document's metadata, its images, styles and regions each keyed by its own id,
 * and its list of cues. The three maps are created once and handed out directly, so a caller that
 * changes a returned map changes the document.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed TTML document: its metadata, its images, styles and regions by id, and its cues.
 */
public class SubtitleDocument {
    private String language;
    private float[] extent = new float[]{0, 0};
    private float[] pixelAspectRatio;
    private String description;
    private String copyright;
    private String title;
    private final Map<String, ImageData> images = new HashMap<>();
    private final Map<String, CueStyle> styles = new HashMap<>();
    private final Map<String, SubtitleStyle> regions = new HashMap<>();
    private List<RawCue> divs;

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * An array with fewer than two values is ignored and the previous extent, starting at 0 by 0,
     * stays; a longer array is kept whole.
     */
    public void setExtent(float[] extent) {
        if (extent.length >= 2) {
            this.extent = extent;
        }
    }

    public float[] getExtent() {
        return extent;
    }

    public void setPixelAspectRatio(float[] pixelAspectRatio) {
        this.pixelAspectRatio = pixelAspectRatio;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A null image is skipped; a later image with the same id replaces the earlier one.
     */
    public void addImage(ImageData image) {
        if (image != null) {
            images.put(image.getId(), image);
        }
    }

    public Map<String, ImageData> getImages() {
        return images;
    }

    /**
     * The style must not be null, since its id is read at once; a duplicate id replaces the
     * earlier style.
     */
    public void addStyle(CueStyle style) {
        styles.put(style.getId(), style);
    }

    public Map<String, CueStyle> getStyles() {
        return styles;
    }

    /**
     * The region must not be null; a duplicate id replaces the earlier region.
     */
    public void addRegion(SubtitleStyle region) {
        regions.put(region.getId(), region);
    }

    public Map<String, SubtitleStyle> getRegions() {
        return regions;
    }

    public void setDivs(List<RawCue> divs) {
        this.divs = divs;
    }

    public List<RawCue> getDivs() {
        return divs;
    }

    /**
     * The document's cues, from all its divs.
     */
    public List<RawCue> getCues() {
        // With no divs set, each call returns a new empty list, so items added to it are not kept;
        // otherwise the stored list itself is returned.
        return divs != null ? divs : new ArrayList<RawCue>();
    }
}
