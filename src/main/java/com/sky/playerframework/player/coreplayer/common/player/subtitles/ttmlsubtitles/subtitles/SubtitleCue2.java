/*
 * Builds one timed subtitle entry from a parsed raw cue and its document, resolving its style,
 * region and image data, and lets the player check it, decode its image into a bitmap and compare
 * it with other entries. The constructor only gathers references, so decodeImage must run before
 * getImage returns a bitmap; both are synchronized on the cue so the bitmap is read whole.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

public class SubtitleCue2 {
    private SubtitleStyle style;
    private CueStyle region;
    private long begin;
    private long end;
    private Bitmap image;
    private ImageData imageData;
    private String text;

    public SubtitleCue2(RawCue cueRaw, SubtitleDocument doc)
    {
        String styleId = cueRaw.getStyleId();
        String regionId = cueRaw.getRegionId();
        // The style field is looked up in the document's regions by the region id, and the region
        // field in its styles by the style id; a null id leaves the field null, and a null style
        // makes isValid fail.
        style = (regionId != null) ? (SubtitleStyle) doc.getRegions().get(regionId) : (SubtitleStyle)null;

        region = (styleId != null) ? (CueStyle) doc.getStyles().get(styleId) : (CueStyle)null;

        // Image reference can be base64 encoded or a reference to an image in the image element.
        if(cueRaw.getImageId()!=null && cueRaw.getImageId().startsWith("#"))
        {
            // Every '#' is removed before the lookup, so "#img1" is looked up as "img1".
            imageData = (ImageData) doc.getImages().get(cueRaw.getImageId().replace("#", ""));
        }
        else
        {
            // Any other id, including null, is taken as inline Base64 PNG data; a null id gives
            // data that decodeImage skips and isValid counts as no image.
            imageData = new ImageData();
            imageData.setData(cueRaw.getImageId());
            imageData.setEncoding("Base64");
            imageData.setImageType("PNG");
        }



        text = cueRaw.getText();
        begin = cueRaw.getBegin();
        end = cueRaw.getEnd();
    }

    public SubtitleStyle getStyle()
    {
        return this.style;
    }

    public CueStyle getRegion()
    {
        return this.region;
    }

    public long getBegin()
    {
        return this.begin;
    }

    public long getEnd()
    {
        return this.end;
    }

    public synchronized Bitmap getImage()
    {
        return this.image;
    }

    public String getText()
    {
        return this.text;
    }

    public synchronized void decodeImage()
    {
        if(imageData != null && imageData.getData() != null)
        {
            byte[] decodedString = Base64.decode(imageData.getData(), Base64.DEFAULT);
            image = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
    }


    public boolean isValid()
    {
        // A cue needs non-empty text or non-empty image data, plus a style, and then 0 <= begin <
        // end: begin 1000 with end 1000 is rejected, begin 0 with end 1 passes.
        if((TextUtils.isEmpty(text) && (imageData == null || TextUtils.isEmpty(imageData.getData()))) || style == null) return false;
        if (begin < 0 || end <= begin) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode()
    {
        int result = 0;
        // Each long is folded to an int by XOR of its high and low halves; imageData is left out
        // of the hash, which stays consistent with equals because equal cues still hash alike.
        result = (result*31) + (int)(this.begin ^ this.begin >>> 32);
        result = (result*31) + (int)(this.end ^ this.end >>> 32);
        result = (result*31) + (this.style != null ? this.style.hashCode() : 0);
        result = (result*31) + (this.region != null ? this.region.hashCode() : 0);
        result = (result*31) + (this.text != null ? this.text.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals (Object obj)
    {
        boolean result = false;
        if (obj != null && (obj instanceof SubtitleCue2)) {
            SubtitleCue2 cue = (SubtitleCue2)obj;
            boolean textEqual = TextUtils.equals(this.text, cue.text);
            boolean imageEquals = false;

            if (imageData == null) {
                imageEquals = cue.imageData == null;
            } else {
                imageEquals = imageData.equals(cue.imageData);
            }

            if (textEqual && imageEquals && begin == cue.begin && end == cue.end
                    && (style == null ? cue.style == null : style.equals(cue.style))
                    && (region == null ? cue.region == null : region.equals(cue.region))) {
                result = true;
            }
        }

        return result;
    }
}
