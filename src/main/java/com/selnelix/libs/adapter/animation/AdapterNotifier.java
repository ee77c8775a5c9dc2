package com.selnelix.libs.adapter.animation;

/**
 * The adapter whose rows an animation redraws.
 */
public interface AdapterNotifier {

    void notifyDataSetChanged();
}
