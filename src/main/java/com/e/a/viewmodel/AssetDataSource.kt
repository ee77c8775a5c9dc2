package com.e.a.viewmodel

/**
 * Where the asset view model takes its assets from; the Apollo-backed AssetRepository is the one the
 * app binds.
 */
interface AssetDataSource
