/*
 * One eagerly created holder whose factory builds a new GlideImageLoader on each request, via a
 * constructor reference.
 */
package com.f.image;

import com.selnelix.corecomponents.util.image.ImageLoaderFactory;

public class ImagePrefetcherHolder {

    private final static ImagePrefetcherHolder instance = new ImagePrefetcherHolder();

    private ImagePrefetcherHolder(){}

    public static ImagePrefetcherHolder getInstance(){
        return instance;
    }

    public ImageLoaderFactory getBuilderFactory(){
        return GlideImageLoader::new;
    }

}
