package com.selnelix.corecomponents.util.image;

/**
 * Makes the ImageLoader that one image view keeps for its loads.
 */
public interface ImageLoaderFactory {

    ImageLoader createNewImageLoader();
}
