/*
 * Resolves the ads of a VMAP by fetching VAST documents. Ad breaks with an ad URI take their ads
 * from the fetched VAST, and every first-level ad that carries wrappers has its wrapper URIs
 * fetched recursively. The ads collected this way are merged back into the matching VMAP ads by
 * id. The VMAP source, the error callback and the service callback must all be set before process
 * is called. OnServiceRequested performs every fetch, and OnErrorFound receives a report for each
 * failed fetch and for each merged ad still lacking media files.
 */
package com.sky.playerframework.player.addons.adverts.freewheel.lib.data.repository.helper;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.sky.playerframework.player.addons.adverts.freewheel.lib.data.Ad;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.data.AdBreak;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.data.VAST;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.data.VMAP;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.data.Wrapper;
import com.sky.playerframework.player.addons.adverts.freewheel.lib.error.ErrorReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.NoSuchElementException;
import java.util.Set;

import rx.Observable;
import rx.Single;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class RxWrapper
{
    /**
     * VMAP source to resolve; process refuses to run while it is null.
     */
    private Single<VMAP> vmap;
    /**
     * Receives a report for each failed fetch and for each merged ad that ends up without media
     * files.
     */
    private OnErrorFound onErrorFound;
    /**
     * Performs every VAST fetch, for both ad-break URIs and wrapper URIs.
     */
    private OnServiceRequested onServiceRequested;

    public RxWrapper()
    {
    }

    public void setVMAP(Single<VMAP> vmap)
    {
        this.vmap = vmap;
    }

    public void setOnErrorFound(OnErrorFound onErrorFound)
    {
        this.onErrorFound = onErrorFound;
    }

    public void setOnServiceRequested(OnServiceRequested onServiceRequested)
    {
        this.onServiceRequested = onServiceRequested;
    }

    /**
     * The function passed in returns the VMAP unchanged when it has no ad breaks; otherwise it
     * pairs the VMAP with the resolved wrapper ads through updateEachAdElement, which mutates and
     * returns that same instance.
     */
    public Single<VMAP> process()
    {
        // Any one of the three collaborators being null throws IllegalArgumentException, so all
        // three setters must be called first.
        if (vmap == null || onErrorFound == null || onServiceRequested == null)
        {
            throw new IllegalArgumentException("RxWrapper need a Single<VMAP>, OnErrorFound and OnServiceRequested");
        }

        return vmap.a(new Func1<VMAP, Single<? extends VMAP>>()
        {
            @Override
            public Single<? extends VMAP> call(final VMAP vmap)
            {
                List<AdBreak> adBreaks = vmap.getAdBreaks();
                // A null or empty break list leaves nothing to fetch, so the VMAP is passed
                // through as is.
                if (adBreaks == null || adBreaks.isEmpty())
                {
                    return Single.a(vmap);
                }
                else
                {
                    // First-level ads come from two sources: VASTs fetched for breaks with an ad
                    // URI, and the inline ad lists of breaks without one.
                    Observable<Ad> allAdsObservable = extractAllFirstLevelAds(adBreaks);

                    // Each map holds one first-level ad id and the ads resolved along that ad's
                    // wrapper chains.
                    Observable<List<Map<String, List<Ad>>>> flattenAds = loopThroughEachFirstLevelAds(allAdsObservable).j().b(new ArrayList<Map<String, List<Ad>>>());

                    return Observable.a(Observable.a(vmap), flattenAds, updateEachAdElement()).a();
                }
            }
        });
    }

    /**
     * A break contributes through only one of the two sources, because the inline-list path drops
     * every break that has a non-empty ad URI.
     */
    @VisibleForTesting
    public Observable<Ad> extractAllFirstLevelAds(List<AdBreak> adBreaks)
    {
        return extractAdsFromAdContentUri(adBreaks).e(extractAdsFromAdBreakList(adBreaks));
    }

    private Observable<Ad> extractAdsFromAdContentUri(List<AdBreak> adBreaks)
    {
        // Only breaks with a non-null, non-empty ad URI are fetched here.
        return Observable.a(adBreaks).b(new Func1<AdBreak, Boolean>()
        {
            @Override
            public Boolean call(AdBreak adBreak)
            {
                String adUri = adBreak.getAdUri();
                return adUri != null && !adUri.isEmpty();
            }
        }).c(new Func1<AdBreak, Observable<Ad>>()
        {
            @Override
            public Observable<Ad> call(final AdBreak adBreak)
            {
                final String uri = adBreak.getAdUri();
                // A failed fetch is reported with the requested URI as the single URL, together
                // with its throwable.
                return onServiceRequested.execute(uri).a(new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        ErrorReport errorReport = new ErrorReport();
                        errorReport.setUrls(Collections.singletonList(uri));
                        onErrorFound.execute(errorReport, throwable);
                    }
                }).f(new Func1<Throwable, Observable<VAST>>()
                {
                    @Override
                    public Observable<VAST> call(Throwable throwable)
                    {
                        return Observable.c();
                    }
                }).c(new Func1<VAST, Observable<Ad>>()
                {
                    @Override
                    public Observable<Ad> call(VAST vast)
                    {
                        // A VAST with null ads is treated as an empty list, so the break ends up
                        // with an empty list rather than null.
                        List<Ad> ads = vast.getAds() != null ? vast.getAds() : Collections.<Ad>emptyList();
                        // Mutates the break itself: its ad list is overwritten with the fetched
                        // ads before they are emitted.
                        adBreak.setAds(ads);
                        return Observable.a(ads);
                    }
                });
            }
        });
    }

    @NonNull
    private Observable<Ad> extractAdsFromAdBreakList(List<AdBreak> adBreaks)
    {
        return Observable.a(adBreaks).e(new Func1<AdBreak, List<Ad>>()
        {
            @Override
            public List<Ad> call(AdBreak adBreak)
            {
                // Breaks with an ad URI get their ads from the fetched VAST instead.
                String adUri = adBreak.getAdUri();
                // Returning null marks breaks that have an ad URI; the filter below removes them
                // along with empty inline lists.
                return adUri != null && !adUri.isEmpty() ? null : adBreak.getAds();
            }
        }).b(new Func1<List<Ad>, Boolean>()
        {
            @Override
            public Boolean call(List<Ad> ads)
            {
                return ads != null && !ads.isEmpty();
            }
        }).d(new Func1<List<Ad>, Iterable<Ad>>()
        {
            @Override
            public Iterable<Ad> call(List<Ad> elements)
            {
                // Returns the list itself as the Iterable of its ads.
                return elements;
            }
        });
    }

    @VisibleForTesting
    public Observable<Map<String, List<Ad>>> loopThroughEachFirstLevelAds(Observable<Ad> allAdsObservable)
    {
        // Only ads with a non-empty wrapper list yield a map; ads without wrappers produce nothing
        // here.
        return allAdsObservable.b(new Func1<Ad, Boolean>()
        {
            @Override
            public Boolean call(Ad ad)
            {
                List<Wrapper> wrappers = ad.getWrapperList();
                return wrappers != null && !wrappers.isEmpty();
            }
        }).c(new Func1<Ad, Observable<Map<String, List<Ad>>>>()
        {
            @Override
            public Observable<Map<String, List<Ad>>> call(final Ad ad)
            {
                // A fresh single-entry map per ad, keyed by the ad's id; its list is filled in
                // place by the combiner below.
                Map<String, List<Ad>> adsToCollect = new HashMap<>();
                adsToCollect.put(ad.getId(), new ArrayList<Ad>());

                Observable<Wrapper> wrapperObservable = Observable.a(ad.getWrapperList());
                Observable<List<Ad>> adsFlatten = joinAdLists(loopThroughEachWrapper(wrapperObservable));
                return Observable.a(Observable.a(adsToCollect), adsFlatten, new Func2<Map<String, List<Ad>>, List<Ad>, Map<String, List<Ad>>>()
                {
                    @Override
                    public Map<String, List<Ad>> call(Map<String, List<Ad>> adsToCollect, List<Ad> adsFlatten)
                    {
                        // Appends every ad resolved from this ad's wrappers under its id and
                        // returns the same map object.
                        adsToCollect.get(ad.getId()).addAll(adsFlatten);
                        return adsToCollect;
                    }
                });
            }
        });
    }

    // Follows each wrapper URI recursively and collects the first ad of every VAST response in the chain
    @VisibleForTesting
    public Observable<List<Ad>> loopThroughEachWrapper(Observable<Wrapper> closedWrapperObservable)
    {
        return closedWrapperObservable.b(new Func1<Wrapper, Boolean>()
        {
            @Override
            public Boolean call(Wrapper wrapper)
            {
                // Null wrappers and null or blank URIs are skipped; the URI is trimmed again
                // before the fetch.
                return wrapper != null && wrapper.getWrapperURI() != null && wrapper.getWrapperURI().trim().length() > 0;
            }
        }).c(new Func1<Wrapper, Observable<List<Ad>>>()
        {
            @Override
            public Observable<List<Ad>> call(final Wrapper wrapper)
            {
                String wrapperUrl = wrapper.getWrapperURI().trim();
                // Unlike the ad-URI path, a wrapper failure is reported with the wrapper's own
                // error URLs rather than the URL that was requested.
                return onServiceRequested.execute(wrapperUrl).f(new Func1<Throwable, Observable<? extends VAST>>()
                {
                    @Override
                    public Observable<? extends VAST> call(Throwable throwable)
                    {
                        ErrorReport errorReport = new ErrorReport();
                        errorReport.setUrls(wrapper.getErrorList());
                        onErrorFound.execute(errorReport, throwable);
                        return Observable.c();
                    }
                }).c(new Func1<VAST, Observable<List<Ad>>>()
                {
                    @Override
                    public Observable<List<Ad>> call(VAST vast)
                    {
                        // Only the first ad of each response is followed; an empty or null ad list
                        // yields a newly constructed Ad, so each successful fetch still
                        // contributes one ad.
                        Ad firstAd = vast.getAds() != null && !vast.getAds().isEmpty() ? vast.getAds().get(0) : new Ad();
                        Observable<Ad> originalAd = Observable.a(firstAd);
                        Observable<List<Ad>> subAds = originalAd.b(new Func1<Ad, Boolean>()
                        {
                            @Override
                            public Boolean call(Ad ad)
                            {
                                // Recursion continues only while the first ad has wrappers of its
                                // own; depth is bounded only by the length of the wrapper chain.
                                return ad.getWrapperList() != null && ad.getWrapperList().size() > 0;
                            }
                        }).c(new Func1<Ad, Observable<List<Ad>>>()
                        {
                            @Override
                            public Observable<List<Ad>> call(Ad ad)
                            {
                                Observable<Wrapper> wrappers = Observable.a(ad.getWrapperList());
                                return joinAdLists(loopThroughEachWrapper(wrappers));
                            }
                        }).b(new ArrayList<Ad>());

                        return Observable.a(originalAd, subAds, new Func2<Ad, List<Ad>, List<Ad>>()
                        {
                            @Override
                            public List<Ad> call(Ad ad, List<Ad> subGenerationAds)
                            {
                                // The fetched ad is appended after the ads from deeper wrappers.
                                // For example, if a wrapper fetch returns ad B and B's wrapper
                                // returns ad C, the result is [C, B].
                                subGenerationAds.add(ad);
                                return subGenerationAds;
                            }
                        });
                    }
                });
            }
        });
    }

    // Joins every emitted list of ads into one list
    private Observable<List<Ad>> joinAdLists(Observable<List<Ad>> adLists)
    {
        // Returns each list as an Iterable of its ads.
        return adLists.d(new Func1<List<Ad>, Iterable<Ad>>()
        {
            @Override
            public Iterable<Ad> call(List<Ad> elements)
            {
                return elements;
            }
        }).j();
    }

    // Merges the resolved wrapper ads into the matching VMAP ads and reports those left without media files
    private Func2<VMAP, List<Map<String, List<Ad>>>, VMAP> updateEachAdElement()
    {
        return new Func2<VMAP, List<Map<String, List<Ad>>>, VMAP>()
        {
            @Override
            public VMAP call(VMAP vmap, List<Map<String, List<Ad>>> closedWrapperFlatten)
            {
                // Each map carries one entry, keyed by the id of a first-level ad that had
                // wrappers.
                for (Map<String, List<Ad>> clossedWrapperSubFlattenMap : closedWrapperFlatten)
                {
                    Set<Entry<String, List<Ad>>> entries = clossedWrapperSubFlattenMap.entrySet();
                    for (Entry<String, List<Ad>> closedWrapperSubFlatten : entries)
                    {
                        // Entries whose id matches no ad in the VMAP are skipped without a report.
                        Ad adToUpdate =  vmap.getAdById(closedWrapperSubFlatten.getKey());
                        if (adToUpdate != null)
                        {
                            for (Ad ad : closedWrapperSubFlatten.getValue())
                            {
                                // Updates run in list order, so for [C, B] the target is updated
                                // from C first and then from B.
                                adToUpdate.updateFromAd(ad);

                                // The media check runs after each individual update, so one target
                                // can be reported several times, including before a later update
                                // in the list.
                                if (!adToUpdate.hasMediaFiles())
                                {
                                    ErrorReport errorReport = new ErrorReport();
                                    errorReport.setUrls(adToUpdate.getErrorList());
                                    // The report carries the target ad's error URLs, with a
                                    // NoSuchElementException as the cause.
                                    onErrorFound.execute(errorReport, new NoSuchElementException());
                                }
                            }
                        }
                    }
                }
                return vmap;
            }
        };
    }

    /**
     * Called from inside the pipeline callbacks, for fetch failures and for ads without media
     * files.
     */
    public interface OnErrorFound
    {
        void execute(ErrorReport errorReport, Throwable throwable);
    }

    public interface OnServiceRequested
    {
        /**
         * Must return the VAST fetched for the URI; a failure signalled by the returned Observable
         * is passed to OnErrorFound.
         */
        Observable<VAST> execute(String uri);
    }
}
