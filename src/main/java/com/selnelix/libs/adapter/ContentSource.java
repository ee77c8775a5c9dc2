package com.selnelix.libs.adapter;

import java.util.List;

/**
 * Maps the raw items of one load into the section that a list shows.
 */
public interface ContentSource<T> {

    ItemGroup toItemGroup(List<T> items);
}
