/*
 * Holds one XML element, with its name, attributes, optional text and child nodes, and writes the
 * whole subtree back out as markup through recursive toString calls.
 */
package com.velnodex.android.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class XmlNode
{
    public final String mName;
    public final HashMap<String, String> mAttributes;
    public final ArrayList<XmlNode> mChildren;

    public String mText;

    public XmlNode(final String name, final HashMap<String, String> attributes)
    {
        mChildren = new ArrayList<XmlNode>();
        mName = name;
        // Attributes are copied into a new map, so later changes to the caller's map do not reach
        // this node.
        mAttributes = new HashMap<String, String>(attributes);
    }

    public List<XmlNode> getChildren()
    {
        // Read-only view, which still shows later changes made to mChildren.
        return Collections.unmodifiableList(mChildren);
    }

    @Override
    public String toString()
    {
        StringBuilder xmlNode = new StringBuilder();

        xmlNode.append("<").append(mName);

        Iterator<Map.Entry<String, String>> iter = mAttributes.entrySet()
                .iterator();
        while (iter.hasNext())
        {
            // Ampersand is replaced first so the entities added for the other characters are not
            // escaped again: a<b gives a&lt;b, not a&amp;lt;b.
            Map.Entry<String, String> entry = iter.next();
            // Text is written without escaping, and HashMap order leaves the attribute order
            // unfixed.
            xmlNode.append(" " + entry.getKey() + "=\"" + entry.getValue().replace("&", "&amp;").replace("<", "&lt;")
                    .replace(">", "&gt;").replace("\"", "&quot;") + "\"");
        }

        // With no children and no text, the element closes itself as <name/>.
        if (mChildren.size() == 0 && mText == null)
        {
            xmlNode.append("/>");
            return xmlNode.toString();
        }

        xmlNode.append(">");

        if (mText != null)
        {
            xmlNode.append(mText);
        }

        Iterator<XmlNode> nodeIter = mChildren.iterator();
        while (nodeIter.hasNext())
        {
            xmlNode.append(nodeIter.next().toString());
        }

        xmlNode.append("</").append(mName).append('>');

        return xmlNode.toString();
    }
}
