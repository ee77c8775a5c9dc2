/*
 * Common read surface of descriptors: tag, length and identifier, plus numbered dispatch.
 */
package com.sky.core.player.sdk.addon.scte35Parser;

public interface SpliceDescriptor {
    byte getDescriptorLength();

    int getIdentifier();

    byte getSpliceDescriptorTag();


    public Object dispatch (int route, Object... params);

}
