package com.selnelix.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.data.converter.DeepLinkConverter;
import com.selnelix.data.model.DeepLinkData;
import com.selnelix.services.AnalyticsHolder;
import com.selnelix.services.ReactModules;
import com.selnelix.view.activity.BaseReactActivity;
import com.selnelix.view.activity.MainActivity;

import de.sky.online.R;

import io.reactivex.o;
import io.reactivex.p;
import io.reactivex.q;
import io.reactivex.r;

/**
 * Turns a raw deep link into DeepLinkData through the React request dispatcher. It then hands that
 * data to the handler chosen by asset type.
 */
public class DeepLinkManager {

    private DeepLinkHandlerFactory deepLinkSource;

    public DeepLinkManager(DeepLinkHandlerFactory deepLinkSource) {
        this.deepLinkSource = deepLinkSource;
    }

    public o<DeepLinkData> resolve(String deeplink, BaseReactActivity activity) {
        d.a.a_2.b("Received deeplink : " + deeplink);
        return o.a((q<DeepLinkData>) emitter -> fetchDeepLink(activity, deeplink, emitter))
                .a(io.reactivex.g.a_2.b());
    }

    public void dispatch(o<DeepLinkData> deepLinkData, Context context) {
        o.a((Object) deepLinkData)
                .b(io.reactivex.a.b.a_2.a())
                .a((io.reactivex.c.g) ((io.reactivex.c.g<o, r>) source -> toSource(source)))
                .a((io.reactivex.c.f<DeepLinkData>) data -> process(context, data), (io.reactivex.c.f<Throwable>) error -> handleError(context, error));
    }

    /**
     * A result passes the data to the emitter and then calls T_. Any event becomes a Throwable
     * carrying error_detail when that key holds a string, and the no_data label otherwise.
     */
    private void fetchDeepLink(BaseReactActivity activity, String deeplink, p emitter) {
        ReactCallback<DeepLinkData> callback = new ReactCallback<DeepLinkData>() {
            @Override
            public DeepLinkData readData(ReadableMap map) {
                d.a.a_2.b("In create observable onResponse() >>>>" + map);
                return DeepLinkConverter.fromMap(map);
            }

            @Override
            public void handleResult(DeepLinkData data) {
                emitter.a(data);
                emitter.T_();
            }

            @Override
            public void handleEvent(ReadableMap event) {
                // The key must be present and hold a string before getString is called. Anything
                // else falls back to the generic label.
                if (event != null && event.hasKey(activity.getString(R.string.error_detail)) &&
                        event.getType(activity.getString(R.string.error_detail)) == ReadableType.String) {
                    emitter.a(new Throwable(event.getString(activity.getString(R.string.error_detail))));
                } else {
                    emitter.a(new Throwable(ReactModules.getBridgeModule().getLabel(activity.getResources(), R.array.label_key_no_data)));
                }
            }
        };
        activity.getRequestDispatcherModule().handleDeepLink(callback, deeplink);
    }

    private void process(Context context, DeepLinkData data) {
        d.a.a_2.b("processDeepLinkData() : " + data);
        // The handler is picked only by asset type and is used without a null check.
        DeepLinkHandler handler = deepLinkSource.forType(data.getAssetType());
        handler.handle(context, data);
    }

    /**
     * Only the message is logged. Every failure sends the user back to the main screen.
     */
    private void handleError(final Context context, Throwable throwable) {
        d.a.a_2.e("Error occured while handling deeplink : " + throwable.getMessage());
        returnToMain(context);
    }

    // Returns to the main screen after a failed deep link
    private void returnToMain(final Context context) {
        // A context that is not an Activity gets no recovery, and nothing is started.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            activity.startActivity(intent);
            // Posted to the tracker's handler, so it may run after finish below.
            AnalyticsHolder.notifyWhenBound(
                    activity,
                    tracker ->
                            trackActivity((Activity) context, tracker)
            );
            activity.finish();
        }
    }

    private static void trackActivity(Activity activity, AnalyticsTracker tracker) {
        tracker.trackActivity(activity);
    }

    // Identity mapping used to flatten the wrapped observable
    private static r toSource(o source) {
        return source;
    }
}
