/*
 * Observable type for assets that adds no members beyond Observable.
 */
package com.e.b.model

import co.early.fore.core.observer.Observable

interface AssetObservable : Observable
