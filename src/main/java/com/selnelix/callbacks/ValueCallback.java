/*
 * A single-method callback that receives one result of type T.
 */
package com.selnelix.callbacks;

public interface ValueCallback<T> {

    void accept(T result);
}
