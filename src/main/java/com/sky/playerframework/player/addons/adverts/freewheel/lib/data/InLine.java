/*
 * Maps an InLine XML element: the ad system and title, repeated Error and Impression URLs, and the
 * Creative entries described in Creative. The annotated constructor lets Simple XML build the
 * object from parsed values. It trims the system and title and drops blank error and impression
 * entries. The list getters are package-private, so only classes in this package can read errors,
 * impressions and creatives, and equality and hashing use only system and title.
 */
package com.sky.playerframework.player.addons.adverts.freewheel.lib.data;

import android.support.annotation.Nullable;

import com.sky.playerframework.player.addons.adverts.freewheel.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/*
 <InLine>
    <AdSystem><![CDATA[...]]></AdSystem>
    <AdTitle><![CDATA[...]]></AdTitle>
    <Impression><![CDATA[...]]></Impression>
    <Error><![CDATA[...]]></Error>
    <Creatives>
     <Creative AdID="...">
                           |
                           | See Creative.java
                           |
     </Creative>
    </Creatives>
 </InLine>
 */

@Root(name = "InLine")
public class InLine
{
    @Element(name = "AdSystem", required = false)
    @Nullable
    private String system;

    @Element(name = "AdTitle", required = false)
    @Nullable
    private String title;

    /**
     * inline = true because each Error element sits directly inside InLine with no wrapping list;
     * Impression below works the same way.
     */
    @ElementList(entry = "Error", inline = true, required = false)
    @Nullable
    private List<String> errorList;

    @ElementList(entry = "Impression", inline = true, required = false)
    @Nullable
    private List<String> impressionList;

    @ElementList(name = "Creatives", required = false)
    @Nullable
    private List<Creative> creativeList;

    public InLine()
    {
    }

    /**
     * Each parameter repeats its field's annotation so Simple XML can match parsed values to
     * constructor arguments.
     */
    public InLine(@Element(name = "AdSystem", required = false) String adSystem,
                  @Element(name = "AdTitle", required = false) String adTitle,
                  @ElementList(entry = "Error", inline = true, required = false) List<String> errors,
                  @ElementList(entry = "Impression", inline = true, required = false) List<String> impressions,
                  @ElementList(name = "Creatives", required = false) @Nullable List<Creative> creativeList)
    {
        this.system = adSystem != null ? adSystem.trim() : null;
        this.title = adTitle != null ? adTitle.trim() : null;

        // Error and impression strings are trimmed and kept only when non-empty, so ["  a ", "
        // "] becomes ["a"]. A null list stays null rather than becoming an empty list.
        if (errors != null)
        {
            this.errorList = new ArrayList<>(errors.size());

            for (String error : errors)
            {
                String trimmed = error.trim();
                if (trimmed.length() > 0)
                {
                    this.errorList.add(trimmed);
                }
            }
        }

        if (impressions != null)
        {
            this.impressionList = new ArrayList<>(impressions.size());

            for (String impression : impressions)
            {
                String trimmed = impression.trim();
                if (trimmed.length() > 0)
                {
                    this.impressionList.add(trimmed);
                }
            }
        }

        // Stored as given, without copying or filtering.
        this.creativeList = creativeList;
    }

    @Nullable
    public String getSystem()
    {
        return StringUtils.clean(system);
    }

    public void setSystem(@Nullable String system)
    {
        this.system = system;
    }

    @Nullable
    public String getTitle()
    {
        return StringUtils.clean(title);
    }

    public void setTitle(@Nullable String title)
    {
        this.title = title;
    }

    @Nullable
    List<String> getErrorList()
    {
        return errorList;
    }

    /**
     * Unlike the constructor, these setters store lists exactly as given, without trimming or
     * dropping blanks.
     */
    public InLine setErrorList(@Nullable List<String> errorList)
    {
        this.errorList = errorList;
        return this;
    }

    @Nullable
    List<String> getImpressionList()
    {
        return impressionList;
    }

    public InLine setImpressionList(@Nullable List<String> impressionList)
    {
        this.impressionList = impressionList;
        return this;
    }

    @Nullable
    List<Creative> getCreativeList()
    {
        return creativeList;
    }

    public InLine setCreativeList(@Nullable List<Creative> creativeList)
    {
        this.creativeList = creativeList;
        return this;
    }

    /**
     * Two InLine objects with the same system and title are equal even if their creatives, errors
     * or impressions differ.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InLine inLine = (InLine) o;

        if (system != null ? !system.equals(inLine.system) : inLine.system != null) return false;
        return title != null ? title.equals(inLine.title) : inLine.title == null;

    }

    @Override
    public int hashCode()
    {
        int result = system != null ? system.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        final StringBuffer sb = new StringBuffer("InLine{");
        sb.append("\n");
        sb.append("system='").append(system).append('\'');
        sb.append("\n");
        sb.append(", title='").append(title).append('\'');
        sb.append("\n");
        sb.append(", errorList=").append(errorList);
        sb.append("\n");
        sb.append(", impressionList=").append(impressionList);
        sb.append("\n");
        sb.append(", creativeList=").append(creativeList);
        sb.append("\n");
        sb.append('}');
        return sb.toString();
    }
}
