/*
 * Models rows of the profile-setup list as either an existing Persona or a Create entry, both
 * exposing id and ambientColor so the list can handle them alike.
 */
package com.galratec.feature.profiles.ui.setup.model

import android.os.Parcelable
import avatar.Avatar
import com.galratec.feature.profiles.ui.components.PersonaType
import kotlinx.parcelize.Parcelize

sealed interface SetupProfileItemUiModel {

	val id: String
	val ambientColor: String

	data class Persona(
		override val id: String,
		val name: String,
		override val ambientColor: String,
		val canEdit: Boolean,
		val isAccountHolder: Boolean,
		val isFailover: Boolean,
		val isPinProtected: Boolean,
		val avatar: Avatar,
		val type: PersonaType,
		val displayLanguage: String?,
		val segments: List<String>,
		val dataCapture: DataCapture?
	) : SetupProfileItemUiModel {

		/**
		 * A null dataCapture counts as complete; otherwise all three fields must be non-null, e.g.
		 * a birth year and gender with a null zipCode gives false.
		 */
		fun isDataCaptureComplete(): Boolean = dataCapture?.let {
			(it.birthYear != null) && (it.gender != null) && (it.zipCode != null)
		} ?: true

		@Parcelize
		data class DataCapture(
			val gender: String?,
			val birthYear: String?,
			val zipCode: String?,
		) : Parcelable
	}

	data class Create(
		val name: String,
		override val ambientColor: String
	) : SetupProfileItemUiModel {
		/**
		 * Fixed value, so every Create item has the same id.
		 */
		override val id: String = "create"
	}
}
