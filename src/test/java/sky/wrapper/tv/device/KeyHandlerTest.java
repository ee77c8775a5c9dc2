package sky.wrapper.tv.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import ij.BitMaskSourceE;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sky.wrapper.tv.MainActivity;

/**
 * A game controller's stick moves reach the launcher's key handler, which turns a push past an axis's
 * threshold into that axis's key once, until the stick comes back to the centre. The handler's own axes,
 * key codes and threshold are hidden constants (they stay so): the test gives the tables one axis of its own,
 * and the movement's action is the one the handler's key source names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyHandlerTest {

    private static MotionEvent stick(float x) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_X, x);
        int move = BitMaskSourceE.key() ^ 0x4a9880cb;
        return MotionEvent.obtain(0, 0, move, 1, new MotionEvent.PointerProperties[] {properties},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
    }

    @Test
    public void aStickPushedPastItsThresholdSendsItsKeyOncePerPush() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Field field = MainActivity.class.getDeclaredField("keyHandler");
        field.setAccessible(true);
        KeyHandler keys = (KeyHandler) field.get(activity);
        keys.axisKeycodeMap.clear();
        keys.axisKeycodeMap.put(MotionEvent.AXIS_X, KeyEvent.KEYCODE_DPAD_RIGHT);
        keys.axisThresholdMap.put(MotionEvent.AXIS_X, 0.5);
        keys.axisResetMap.put(MotionEvent.AXIS_X, true);

        assertEquals(true, activity.dispatchGenericMotionEvent(stick(0.9f)));
        assertEquals(false, activity.dispatchGenericMotionEvent(stick(0.95f)));
        assertEquals(false, activity.dispatchGenericMotionEvent(stick(0.1f)));
        assertEquals(true, activity.dispatchGenericMotionEvent(stick(0.9f)));
    }
}
