package sky.wrapper.tv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.selnelix.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The TV wrapper app's start command (README): a second program in the same tree, with no Application
 * of its own. Runs its TV launcher activity (the manifest's LEANBACK_LAUNCHER entry) in Robolectric,
 * prints the views and texts on screen and the address the web view loads. Not part of the test run
 * (its name ends in no "Test").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WrapperStart {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        if (launcher == null) {
            fail("the manifest names no TV launcher activity");
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The TV launcher " + launcher.activityInfo.name + " is not in the build yet (left-out.txt says why).");
            fail("TV launcher not built");
            return;
        }
        System.out.println("Starting " + cls.getName());
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        AppStart.print(root, "  ");
    }
}
