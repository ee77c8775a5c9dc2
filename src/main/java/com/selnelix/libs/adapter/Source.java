package com.selnelix.libs.adapter;

/**
 * A ContentSource for the lists whose rows can be played.
 */
public interface Source<T> extends ContentSource<T> {
}
