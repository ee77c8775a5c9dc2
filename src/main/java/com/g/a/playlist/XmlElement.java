package com.g.a.playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simple xml element object used to create an element
 * hierarchy
 */
public class XmlElement
{
    /**
     * Creates the XML element
     */
    XmlElement(String elementName, HashMap<String, String> attributes)
    {
        this.name = elementName;
        // The map is copied, so later changes to the caller's map do not affect the element.
        // attributes must not be null.
        this.attributes = new HashMap<String, String>(attributes);
    }

    /** the children belonging to this element */
    private ArrayList<XmlElement> children = new ArrayList<XmlElement>();
    /** The elements attribute list */
    private HashMap<String, String> attributes;

    /** Elements name */
    private String name;
    /** Elements text */
    private String text;

    /**
     * Adds a child to this element
     */
    void addChild(XmlElement tag)
    {
        children.add(tag);
    }

    /** @return read only list */
    public List<XmlElement> getChildren()
    {
        // Read-only view: children added later through addChild still appear in it.
        return Collections.unmodifiableList(children);
    }

    /**
     * Retrieves a specific attribute from the element
     * @return the attribute if found or null
     */
    public String getAttribute(String key)
    {
        return attributes.get(key);
    }

    public String getName()
    {
        return name;
    }

    public String getText()
    {
        return text;
    }

    void setText(String text)
    {
        this.text = text;
    }

    /**
     * The string representation of the element.  This is an open tag, attribute list, text any
     * children recursed then the close tag.
     * @return the xml string object
     */
    @Override
    public String toString()
    {
        /* Build opening tag */
        StringBuilder temp = new StringBuilder("<");
        temp.append(name);

        /* Build attributes */
        for (Map.Entry<String, String> entry : attributes.entrySet())
        {
            temp.append(formatAttribute(entry.getKey(), entry.getValue()));
        }

        /* Depending on content build a self closing or normal tag */
        if (children.size() == 0 && text == null)
        {
            temp.append("/>");
        }
        else
        {
            temp.append(">");
            /* If we have text */
            if (text != null)
            {
                // Text is written as given and comes before any children.
                temp.append(text);
            }
            /* Recurse children if present */
            for (XmlElement el : children)
            {
                temp.append(el.toString());
            }
            /* Close tag */
            temp.append("</").append(name).append('>');
        }
        return temp.toString();
    }

    /**
     * Create an attribute string " key=value"
     * @param key descriptor
     * @param value content
     * @return the formatted attribute as a string
     */
    private String formatAttribute(String key, String value)
    {
        StringBuilder sb = new StringBuilder(" ");
        // Example: key "id" with value "7" gives  id="7" with a leading space.
        sb.append(key).append("=\"").append(escapeAttribute(value)).append("\"");
        return sb.toString();
    }

    /**
     * Escapes characters that are not allowed as-is inside a double quoted attribute value
     * @param value content
     * @return the escaped content
     */
    private static String escapeAttribute(String value)
    {
        if (value == null)
        {
            return value;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
