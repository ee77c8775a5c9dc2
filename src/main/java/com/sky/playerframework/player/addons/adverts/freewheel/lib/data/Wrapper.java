/*
 * Holds the Wrapper element of a VAST ad as read by the Simple framework: the ad system, the URI
 * of the next ad tag, inline lists of error and impression URLs, and the Creatives list. The
 * annotated constructor is the parsing path and tidies the text. The setters store values
 * untouched, and the two string getters pass them through StringUtils.normalize. Equality and
 * hashing use only system and wrapperURI.
 */
package com.sky.playerframework.player.addons.adverts.freewheel.lib.data;

import android.support.annotation.Nullable;

import com.sky.playerframework.player.addons.adverts.freewheel.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="Wrapper")
public class Wrapper {

    @Element (name="AdSystem", required=false) @Nullable
    private String system;
    @Element(name="VASTAdTagURI", required=false) @Nullable
    private String wrapperURI;
    @ElementList(entry = "Error", inline = true, required=false) @Nullable
    private List<String> errorList;
    @ElementList(entry = "Impression", inline = true, required =false) @Nullable
    private List<String> impressionList;
    @ElementList(name = "Creatives", required = false) @Nullable
    private List<Creative> creativeList;

    public Wrapper() {
    }

    /**
     * Simple matches each parameter to the field with the same annotation. Both strings are
     * trimmed, and null stays null. Each error and impression entry is trimmed and dropped if
     * empty, so [" a ", "  ", "b"] becomes ["a", "b"]; a null list leaves the field null.
     */
    public Wrapper(@Element(name="AdSystem", required=false) String system,
                   @Element(name="VASTAdTagURI", required=false) String wrapperURI,
                   @ElementList(entry = "Error", inline = true, required = false) List<String> errorList,
                   @ElementList(entry = "Impression", inline = true, required =false) List<String> impressionList,
                   @ElementList(name = "Creatives", required = false) @Nullable List<Creative> creativeList) {

        this.system = system != null ? system.trim() : null;
        this.wrapperURI = wrapperURI != null ? wrapperURI.trim() : null;

        if (errorList != null) {
            this.errorList = new ArrayList<>(errorList.size());
            for(String error:errorList) {
                error = error.trim();
                if (error.length() > 0) this.errorList.add(error);
            }
        }

        if (impressionList != null) {
            this.impressionList = new ArrayList<>(impressionList.size());
            for(String impression:impressionList) {
                impression = impression.trim();
                if (impression.length() > 0) this.impressionList.add(impression);
            }
        }

        // Creatives are stored as given, with no trimming or filtering.
        this.creativeList = creativeList;
    }

    @Nullable
    public String getSystem() {
        return StringUtils.normalize(system);
    }

    public void setSystem(@Nullable String system) {
        this.system = system;
    }

    @Nullable
    public String getWrapperURI() {
        return StringUtils.normalize(wrapperURI);
    }

    public void setWrapperURI(@Nullable String wrapperURI) {
        this.wrapperURI = wrapperURI;
    }

    @Nullable
    public List<String> getErrorList() {
        return errorList;
    }

    /**
     * Unlike the constructor, the setters store strings and lists without trimming or dropping
     * blank entries. The list setters return this so calls can be chained.
     */
    public Wrapper setErrorList(@Nullable List<String> errorList) {
        this.errorList = errorList;
        return this;
    }

    @Nullable
    List<String> getImpressionList() {
        return impressionList;
    }

    public Wrapper setImpressionList(@Nullable List<String> impressionList) {
        this.impressionList = impressionList;
        return this;
    }

    @Nullable
    List<Creative> getCreativeList() {
        return creativeList;
    }

    public Wrapper setCreativeList(@Nullable List<Creative> creativeList) {
        this.creativeList = creativeList;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Wrapper creative = (Wrapper) o;

        // Compares the raw fields, not the normalized getter values, and ignores all three lists.
        if (system != null ? !system.equals(creative.system) : creative.system != null) return false;
        return wrapperURI != null ? wrapperURI.equals(creative.wrapperURI) : creative.wrapperURI == null;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals with the multiplier 31, a null field counting as
        // 0.
        int result = system != null ? system.hashCode() : 0;
        result = 31 * result + (wrapperURI != null ? wrapperURI.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Wrapper{" + "\n" +
                "system='" + system + '\'' + "\n" +
                ", wrapperURI='" + wrapperURI + '\'' + "\n" +
                ", errorList=" + errorList + "\n" +
                ", impressionList=" + impressionList + "\n" +
                ", creativeList=" + creativeList + "\n" +
                '}';
    }
}
