package com.sky.core.player.sdk.debug.transform;

import com.sky.core.player.sdk.debug.chart.ChartData;
import com.sky.core.player.sdk.debug.stats.Data;

import java.util.List;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for transforming data of type [T] into a list of [ChartData].
 *
 * @param <T> The type of data to transform, which must extend [Data].
 */
public interface DataTransformer<T extends Data> {

    /**
     * Transforms a stack of data items into a list of [ChartData].
     *
     * @param statsData The stack of data items to be transformed.
     * @return The transformed data as a list of [ChartData].
     */
    @NotNull
    List<ChartData> transform(@NotNull Stack<T> statsData);

    /**
     * Invokes a member by its numeric key.
     */
    Object dispatch(int p0, Object... p1);
}
