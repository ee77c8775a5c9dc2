package com.sky.core.player.sdk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.sky.core.player.sdk.debug.chart.ChartData;
import com.sky.core.player.sdk.debug.chart.ChartView;
import com.sky.core.player.sdk.debug.metrics.MetricsSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The debug overlay lays out a chart for each metric source and, once collecting, builds each source's series for its chart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugVideoViewTest {

    private static final Set<String> SOURCES = Set.of("cpu", "mem", "net", "signal", "buffer");

    @Test
    @SuppressWarnings("unchecked")
    public void buildsASeriesForTheChartOfEachMetricSource() throws Exception {
        // The overlay sits in a player view on an activity, whose display it reports.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DebugVideoView view = new DebugVideoView(activity);
        for (String source : SOURCES) {
            assertTrue(source, view.findViewWithTag(source) instanceof ChartView);
        }

        view.startCollecting();

        Field field = DebugVideoView.class.getDeclaredField("chartData");
        field.setAccessible(true);
        Map<String, List<ChartData>> chartData = (Map<String, List<ChartData>>) field.get(view);
        assertEquals(SOURCES, chartData.keySet());
        // Before the first sample every slot is empty, which the charts label as not available.
        ChartData cpu = chartData.get("cpu").get(0);
        assertEquals(60, cpu.getSamples().length);
        assertEquals("Cpu: N/A", cpu.getLegend());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTickDoesNotSampleASourceTheDeviceDoesNotSupport() throws Exception {
        // The CPU source is supported only below API level 26; this device runs a later one.
        DebugVideoView view = new DebugVideoView(Robolectric.buildActivity(Activity.class).setup().get());
        Method setup = DebugVideoView.class.getDeclaredMethod("setupCollectors");
        setup.setAccessible(true);
        setup.invoke(view);
        Method collect = DebugVideoView.class.getDeclaredMethod("collectData", Continuation.class);
        collect.setAccessible(true);

        // One collection tick.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> {
            try {
                return collect.invoke(view, continuation);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });

        Field field = DebugVideoView.class.getDeclaredField("dataStacks");
        field.setAccessible(true);
        Map<MetricsSource<?>, Stack<?>> stacks = (Map<MetricsSource<?>, Stack<?>>) field.get(view);
        MetricsSource<?> cpu = stacks.keySet().stream().filter(source -> source.getSourceName().equals("cpu")).findFirst().get();
        // The tick pushes an empty sample for it.
        assertNull(stacks.get(cpu).peek());
    }
}
