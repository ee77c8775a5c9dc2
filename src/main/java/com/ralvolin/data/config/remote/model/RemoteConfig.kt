/*
 * Models the remote configuration as nested immutable data classes, each implementing its matching
 * interface nested in RemoteConfigApi. Gson maps the raw format fields from the JSON keys given by
 * @SerializedName. The interface getters pass those raw strings through convert on every read
 * rather than storing a converted copy.
 */
package com.ralvolin.data.config.remote.model

import com.google.gson.annotations.SerializedName
import m8.convert
import wa.RemoteConfigApi

data class RemoteConfig(
    override val dateTimeFormat: DateTimeFormat,
    override val skyIdDefaultPersona: SkyIdDefaultPersona,
    override val personaStoreUrl: PersonaStoreUrl
) : RemoteConfigApi {

    data class PersonaStoreUrl(
        override val hostname: String,
        override val path: String
    ) : RemoteConfigApi.PersonaStoreUrlApi

    data class SkyIdDefaultPersona(
        override val language: String,
        override val displayName: String,
        override val propositionData: PropositionData
    ) : RemoteConfigApi.SkyIdDefaultPersonaApi {
        data class PropositionData(
            override val audioLanguage: String,
            override val subtitleLanguage: String
        ) : RemoteConfigApi.SkyIdDefaultPersonaApi.PropositionDataApi

    }

    data class DateTimeFormat(
        override val watchLive: WatchLive
    ) : RemoteConfigApi.DateTimeFormatApi {
        data class WatchLive(
            @SerializedName("date") val _date: String?,
            @SerializedName("date_time") val _dateTime: String?,
            override val time: Time
        ) : RemoteConfigApi.DateTimeFormatApi.WatchLiveApi {
            override val date: String?
                get() = _date?.convert()

            override val dateTime: String?
                get() = _dateTime?.convert()

            data class Time(
                @SerializedName("h_mm_a") val _hoursMinutes: String
            ) : RemoteConfigApi.DateTimeFormatApi.WatchLiveApi.TimeApi {
                // Unlike date and dateTime, there is no null check here: convert runs on the raw
                // "h_mm_a" value each time this property is read.
                override val hoursMinutes: String
                    get() = _hoursMinutes.convert()
            }
        }
    }

}
