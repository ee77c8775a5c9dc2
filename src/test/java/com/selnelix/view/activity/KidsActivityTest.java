package com.selnelix.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selnelix.AppStart;
import com.selnelix.feature.DownloadFeature;
import com.selnelix.feature.Feature;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The kids home's downloads button (shown while kids downloads are on) asks a signed-out user to
 * sign in first; once signed in, the kids downloads open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class KidsActivityTest {

    @After
    public void tearDown() {
        Feature.clearCache();
        DownloadFeature.clearCache();
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theDownloadsButtonSignsInFirstThenOpensTheKidsDownloads() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        Context app = RuntimeEnvironment.getApplication();
        Feature.clearCache();
        DownloadFeature.clearCache();
        app.getSharedPreferences(app.getString(R.string.shared_preference_key), Context.MODE_PRIVATE).edit()
                .putString("featureToggles", "{\"downloads\":{\"kids\":true}}").commit();
        KidsActivity kids = Robolectric.buildActivity(KidsActivity.class,
                new Intent(app, KidsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)).setup().get();

        kids.findViewById(R.id.dl_my_downloads_button_container).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(kids).getNextStartedActivityForResult();
        assertEquals(RNActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(113, signIn.requestCode);

        shadowOf(kids).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        assertEquals(KidsMyDownloadsActivity.class.getName(),
                shadowOf(kids).getNextStartedActivity().getComponent().getClassName());
    }
}
