/*
 * Sends ad requests and ad tracking calls through a FreeWheelService built from a shared
 * RetrofitFactory, and returns each result as an RxJava Single or Observable. Every request method
 * first gives the factory the request's base URL and then creates the service, so that base URL is
 * state shared across calls. getAds hands the VMAP request and two callbacks to the RxWrapper,
 * which calls back for each VAST URL it needs and for each wrapper error. The notify methods turn
 * a list of URLs into one request per URL and combine them. Missing or empty URL data yields an
 * Observable that fails with IllegalArgumentException rather than a thrown exception.
 */
package com.sky.playerframework.player.addons.adverts.freewheel.lib.data.repository;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.sky.playerframework.player.addons.adverts.freewheel.lib.model.AdBreakTracking;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.model.AdErrorType;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.model.AdRequest;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.model.ErrorReport;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.model.TrackingEvent;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.LogTags;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.network.retrofit.RetrofitFactory;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.network.FreeWheelService;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.data.VAST;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.data.VMAP;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.data.repository.helper.RxWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import retrofit2.Response;

import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FWRepositoryImpl implements FWRepository {

    /**
     * Matched against the simple class name of a failure's cause in manageWrapperError, so a class
     * with this simple name from any package counts as a parse error.
     */
    private static final String PARSE_ERROR = "XMLStreamException";

    /**
     * Its base URL is overwritten by each request method before that method builds its service.
     */
    private RetrofitFactory retrofitFactory;
    /**
     * One instance serves every getAds call, and each call replaces its VMAP source and both of
     * its callbacks.
     */
    private RxWrapper rxWrapper;

    public FWRepositoryImpl(RetrofitFactory retrofitFactory) {
        this.retrofitFactory = retrofitFactory;
        this.rxWrapper = new RxWrapper();
    }

    /**
     * Leaves both fields null, so tests must supply them through the setters below before any
     * request method runs.
     */
    @VisibleForTesting
    FWRepositoryImpl() {}

    @Override
    public void setTimeout(int timeout) {
        retrofitFactory.setTimeout(timeout);
    }

    @Override
    public Single<VMAP> getAds(final AdRequest adRequest) {
        // Runs before create here and in each notify method, so the factory already holds this
        // request's base URL when the service is built.
        retrofitFactory.setBaseUrl(adRequest.baseUrl);
        final FreeWheelService freeWheelService = retrofitFactory.create(FreeWheelService.class);

        Single<VMAP> vmapSingle = freeWheelService.getVMAP(adRequest.getRequestUrl());
        rxWrapper.setVMAP(vmapSingle);
        // Wrapper failures reach manageWrapperError, which classifies the throwable and reports it
        // through notifyError.
        rxWrapper.setOnErrorFound(new RxWrapper.OnErrorFound() {
            @Override
            public void execute(ErrorReport errorReport, Throwable throwable) {
                manageWrapperError(errorReport, throwable);
            }
        });
        rxWrapper.setOnServiceRequested(new RxWrapper.OnServiceRequested() {
            @Override
            public Observable<VAST> execute(String url) {
                // Each VAST URL the wrapper asks for becomes a getVAST call passed through
                // subscribeOn with Schedulers.b().
                return subscribeOn(freeWheelService.getVAST(url), Schedulers.b());
            }
        });

        return observeOnMain(rxWrapper.process());
    }

    @Override
    public Observable<Response<Void>> notifyClickTracking(AdRequest adRequest, ErrorReport errorReport) {
        retrofitFactory.setBaseUrl(adRequest.baseUrl);

        List<String> clickTrackingList = errorReport.getClickTrackingList();
        if (clickTrackingList != null && !clickTrackingList.isEmpty()) {

            final FreeWheelService freeWheelService = retrofitFactory.create(FreeWheelService.class);

            return observeOnMain(mergeObservables(clickTrackingList, new FWRepository.Builder<Response<Void>>() {
                @Override
                public Observable<Response<Void>> build(String url) {
                    return subscribeOn(freeWheelService.sendClickTracking(url), Schedulers.b());
                }
            }));
        } else {
            return Observable.error(new IllegalArgumentException("No Click Tracking events provided"));
        }
    }

    @Override
    public Observable<Response<Void>> notifyTrackingEvent(AdRequest adRequest, TrackingEvent trackingEvent, ErrorReport errorReport) {
        retrofitFactory.setBaseUrl(adRequest.baseUrl);

        Map<TrackingEvent, List<String>> trackingList = errorReport.getTrackingMap();
        if (trackingList != null && !trackingList.isEmpty()) {
            List<String> trackingUrls = trackingList.get(trackingEvent);
            // When URLs exist, the entry is removed from the report's own map before the requests
            // are built. A second call for the same event then fails with the "No Tracking url"
            // error if other events remain, or with "No Tracking events provided" once the map is
            // empty.
            if (trackingUrls != null && !trackingUrls.isEmpty()) {
                // Remove this tracking as it will have been sent
                trackingList.remove(trackingEvent);

                final FreeWheelService freeWheelService = retrofitFactory.create(FreeWheelService.class);

                return observeOnMain(mergeObservables(trackingUrls, new FWRepository.Builder<Response<Void>>() {
                    @Override
                    public Observable<Response<Void>> build(String url) {
                        return subscribeOn(freeWheelService.sendTrackingEvent(url), Schedulers.b());
                    }
                }));
            } else {
                return Observable.error(new IllegalArgumentException("No Tracking url provided for Event: " + trackingEvent.getValue()));
            }
        } else {
            return Observable.error(new IllegalArgumentException("No Tracking events provided"));
        }
    }

    @Override
    public Observable<Response<Void>> notifyTrackingEvent(AdRequest adRequest, TrackingEvent trackingEvent, AdBreakTracking adTracking) {
        retrofitFactory.setBaseUrl(adRequest.baseUrl);

        // Unlike the ErrorReport overload, this one leaves the AdBreakTracking map intact, so the
        // same event can be sent again on a later call.
        Map<TrackingEvent, List<String>> trackingList = adTracking.getTrackingMap();
        if (trackingList != null && !trackingList.isEmpty()) {
            List<String> trackingUrls = trackingList.get(trackingEvent);
            if (trackingUrls != null && !trackingUrls.isEmpty()) {
                final FreeWheelService freeWheelService = retrofitFactory.create(FreeWheelService.class);

                return observeOnMain(mergeObservables(trackingUrls, new FWRepository.Builder<Response<Void>>() {
                    @Override
                    public Observable<Response<Void>> build(String url) {
                        return subscribeOn(freeWheelService.sendTrackingEvent(url), Schedulers.b());
                    }
                }));
            } else {
                return Observable.error(new IllegalArgumentException("No AdBreak Tracking url provided for Event: " + trackingEvent.getValue()));
            }
        } else {
            return Observable.error(new IllegalArgumentException("No AdBreak Tracking events provided"));
        }
    }

    @Override
    public Observable<Response<Void>> notifyError(@Nullable AdRequest adRequest, ErrorReport errorReport, final AdErrorType error) {
        // A null request leaves the factory's base URL as the last call set it; manageWrapperError
        // always takes this path.
        if(adRequest != null) retrofitFactory.setBaseUrl(adRequest.baseUrl);

        List<String> errorUrls = errorReport.getErrorList();
        if (errorUrls != null && !errorUrls.isEmpty()) {
            final FreeWheelService freeWheelService = retrofitFactory.create(FreeWheelService.class);

            return observeOnMain(mergeObservables(errorUrls, new FWRepository.Builder<Response<Void>>() {
                @Override
                public Observable<Response<Void>> build(String url) {
                    // Every URL gets the same error code; see mapErrorCode.
                    url = mapErrorCode(url, error.toString());
                    return subscribeOn(freeWheelService.sendError(url), Schedulers.b());
                }
            }));
        } else {
            return Observable.error(new IllegalArgumentException("No Error urls provided"));
        }
    }

    @Override
    public Observable<Response<Void>> notifyImpression(AdRequest adRequest, ErrorReport errorReport) {
        retrofitFactory.setBaseUrl(adRequest.baseUrl);

        List<String> impressionUrls = errorReport.getImpressionList();
        if (impressionUrls != null && !impressionUrls.isEmpty()) {
            final FreeWheelService freeWheelService = retrofitFactory.create(FreeWheelService.class);

            return observeOnMain(mergeObservables(impressionUrls, new FWRepository.Builder<Response<Void>>() {
                @Override
                public Observable<Response<Void>> build(String url) {
                    return subscribeOn(freeWheelService.sendImpression(url), Schedulers.b());
                }
            }));
        } else {
            return Observable.error(new IllegalArgumentException("No Impression urls provided"));
        }
    }

    @VisibleForTesting
    void manageWrapperError(ErrorReport errorReport, Throwable throwable) {

        // The checks run in order. A cause whose simple name is XMLStreamException gives PARSE
        // even if the throwable is a NoSuchElementException; otherwise a NoSuchElementException
        // gives NO_AD, and anything else stays UNKNOWN.
        AdErrorType error = AdErrorType.UNKNOWN;
        Throwable cause = throwable.getCause();
        if (cause != null && PARSE_ERROR.equals(cause.getClass().getSimpleName())) {
            error = AdErrorType.PARSE;
        } else if (throwable instanceof NoSuchElementException) {
            error = AdErrorType.NO_AD;
        }

        // Sent with a null request, so whatever base URL the factory last received is used. The
        // Subscriber only logs: errors at error level, and each non-null response as notified or
        // NOT notified, according to isSuccessful.
        notifyError(null, errorReport, error)
                .b(new Subscriber<Response<Void>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LogTags.TAG, "There was an issue when reporting Error to FreeWheel", e);
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        if(response != null) {
                            Log.i(LogTags.TAG, String.format("Error was%s notified successfully", response.isSuccessful() ? "" : " NOT"));
                        }
                    }
                });
    }

    @VisibleForTesting
    String mapErrorCode(String url, String error) {
        // Replaces the value of every "&cn=" parameter and keeps the ampersand that follows, if
        // any: "a=1&cn=0&b=2" with error "PARSE" becomes "a=1&cn=PARSE&b=2". A URL with no "&cn=",
        // such as one where cn directly follows "?", is returned unchanged.
        return url.replaceAll("&cn=[^&]*(&?)","&cn="+ error+"$1");
    }

    @VisibleForTesting
    <T> Observable<T> mergeObservables(List<String> urlTrackings, FWRepository.Builder<T> builder) {
        // The builder is called once per URL in list order, so duplicate URLs give duplicate
        // calls. The request methods check that the list is non-null and non-empty before reaching
        // here.
        List<Observable<T>> calls = new ArrayList<>(urlTrackings.size());
        for(String url:urlTrackings) {
            calls.add(builder.build(url));
        }
        return Observable.b(calls);
    }

    @VisibleForTesting
    void setRetrofitFactory(RetrofitFactory retrofitFactory) {
        this.retrofitFactory = retrofitFactory;
    }

    @VisibleForTesting
    public void setRxWrapper(RxWrapper rxWrapper) {
        this.rxWrapper = rxWrapper;
    }

    @VisibleForTesting
    <T> Single<T> observeOnMain(Single<T> single) {
        // The transformer passes Schedulers.d() to b and then the Android main-thread scheduler to
        // a; the Observable overload below applies the same pair.
        return single.compose(new Single.Transformer<T, T>() {
            @Override
            public Single<T> call(Single<T> single) {
                return single
                        .b(Schedulers.d())
                        .a(AndroidSchedulers.mainThread());
            }
        });
    }

    @VisibleForTesting
    <T> Observable<T> observeOnMain(Observable<T> observable) {
        return observable.compose(new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable
                        .b(Schedulers.d())
                        .a(AndroidSchedulers.mainThread());
            }
        });
    }

    @VisibleForTesting
    <T> Observable<T> subscribeOn(Observable<T> observable, final Scheduler scheduler) {
        // Passes only the given scheduler to b. Every service call above goes through here with
        // Schedulers.b().
        return observable.compose(new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.b(scheduler);
            }
        });
    }

    @VisibleForTesting
    <T> Observable<T> observeOn(Observable<T> observable, final Scheduler scheduler) {
        // Passes the given scheduler to a, in the same shape as subscribeOn.
        return observable.compose(new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.a(scheduler);
            }
        });
    }

}
