/*
 * Describes one wrapper in a chain by its id, creative id and ad system, linked to the next
 * wrapper.
 */
package com.velnodex.analytics.model;

public class Wrapper
{
    private Wrapper nestedWrapper;
    private String id;
    private String creativeId;
    private String adSystem;

    public Wrapper(String id, String creativeId, String adSystem)
    {
        this.id = id;
        this.creativeId = creativeId;
        this.adSystem = adSystem;
    }

    public void setNestedWrapper(Wrapper nestedWrapper)
    {
        this.nestedWrapper = nestedWrapper;
    }

    @Override
    public String toString()
    {
        StringBuilder summary = new StringBuilder(" - Id: ");

        summary.append(id);
        summary.append(" CreativeId: ");
        summary.append(creativeId);
        summary.append(" AdSystem: ");
        summary.append(adSystem);

        // Nested wrappers print recursively, one per line, until a wrapper with no nested one ends
        // the chain.
        if (nestedWrapper != null)
        {
            summary.append("\n");
            summary.append(nestedWrapper.toString());
        }
        return summary.toString();
    }
}
