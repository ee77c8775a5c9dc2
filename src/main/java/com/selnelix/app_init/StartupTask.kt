/*
 * Contract for a startup step that does its work when start() is called.
 */
package com.selnelix.app_init

/**
 * Initialisation
 */
interface StartupTask {
    fun start()
}
