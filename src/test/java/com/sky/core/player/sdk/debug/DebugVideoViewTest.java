package com.sky.core.player.sdk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.sky.core.player.sdk.debug.chart.ChartData;
import com.sky.core.player.sdk.debug.chart.ChartView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
}
