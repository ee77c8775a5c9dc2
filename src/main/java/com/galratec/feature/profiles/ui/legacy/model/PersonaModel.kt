package com.galratec.feature.profiles.ui.legacy.model

/**
 * A persona (profile) as the legacy profile screens hand it to their callbacks.
 */
interface PersonaModel
