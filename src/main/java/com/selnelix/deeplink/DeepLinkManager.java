/*
 * Turns a raw deep link string into DeepLinkData through the React request dispatcher and routes
 * the result to a handler chosen by its type. resolve only builds a cold Observable: nothing is
 * requested until dispatch subscribes, and then the request starts on the io scheduler. dispatch
 * delivers the single result on the main thread to process, which asks the DeepLinkHandlerFactory
 * for a handler and runs it. Any error, including one raised from the React callback, goes to
 * handleError. That method logs the error and, when the context is an Activity, restarts
 * MainActivity.
 */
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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class DeepLinkManager {

    private DeepLinkHandlerFactory deepLinkSource;

    public DeepLinkManager(DeepLinkHandlerFactory deepLinkSource) {
        this.deepLinkSource = deepLinkSource;
    }

    public Observable<DeepLinkData> resolve(String deeplink, BaseReactActivity activity) {
        Timber.d("Received deeplink : " + deeplink);
        // Each subscription calls fetchDeepLink again, so subscribing twice sends the request
        // twice.
        return Observable.create((ObservableOnSubscribe<DeepLinkData>) emitter -> fetchDeepLink(activity, deeplink, emitter))
                .subscribeOn(Schedulers.io());
    }

    public void dispatch(Observable<DeepLinkData> deepLinkData, Context context) {
        // Wrapping the observable in just and flattening it with the identity toSource has the
        // same effect as subscribing to deepLinkData directly. observeOn then moves both callbacks
        // to the main thread, where they can start activities.
        Observable.just(deepLinkData)
                .flatMap((Function<Observable<DeepLinkData>, ObservableSource<DeepLinkData>>) source -> toSource(source))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<DeepLinkData>) data -> process(context, data), (Consumer<Throwable>) error -> handleError(context, error));
    }

    /**
     * A result passes the data to the emitter and then completes. Any event becomes a Throwable
     * carrying error_detail when that key holds a string, and the no_data label otherwise.
     */
    private void fetchDeepLink(BaseReactActivity activity, String deeplink, ObservableEmitter<DeepLinkData> emitter) {
        ReactCallback<DeepLinkData> callback = new ReactCallback<DeepLinkData>() {
            @Override
            public DeepLinkData readData(ReadableMap map) {
                Timber.d("In create observable onResponse() >>>>" + map);
                return DeepLinkConverter.convert(map);
            }

            @Override
            public void handleResult(DeepLinkData data) {
                emitter.onNext(data);
                emitter.onComplete();
            }

            @Override
            public void handleEvent(ReadableMap event) {
                if (event != null && event.hasKey(activity.getString(R.string.error_detail)) &&
                        event.getType(activity.getString(R.string.error_detail)) == ReadableType.String) {
                    emitter.onError(new Throwable(event.getString(activity.getString(R.string.error_detail))));
                } else {
                    emitter.onError(new Throwable(ReactModules.getLocaliser().getLabel(activity.getResources(), R.array.label_key_no_data)));
                }
            }
        };
        // The emitter finishes only when the dispatcher calls handleResult or handleEvent on this
        // callback.
        activity.getRequestDispatcherModule().handleDeepLink(callback, deeplink);
    }

    private void process(Context context, DeepLinkData data) {
        Timber.d("processDeepLinkData() : " + data);
        // The factory picks the handler from the type string alone; handle then tracks the
        // campaign and navigates.
        DeepLinkHandler handler = deepLinkSource.forType(data.getType());
        handler.handle(context, data);
    }

    private void handleError(final Context context, Throwable throwable) {
        Timber.e("Error occured while handling deeplink : " + throwable.getMessage());
        returnToMain(context);
    }

    // Returns to the main screen after a failed deep link
    private void returnToMain(final Context context) {
        // A context that is not an Activity cannot be finished, so in that case the failure is
        // only logged.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // The app-start event runs later, from the tracker's handler, independently of the
            // finish call below.
            AnalyticsHolder.notifyWhenBound(
                    activity,
                    tracker ->
                            trackActivity((Activity) context, tracker)
            );
            activity.finish();
        }
    }

    private static void trackActivity(Activity activity, AnalyticsTracker tracker) {
        tracker.trackAppStart(activity);
    }

    // Identity mapping used to flatten the wrapped observable
    private static ObservableSource<DeepLinkData> toSource(Observable<DeepLinkData> source) {
        return source;
    }
}
