/*
 * Lets Room store the two enum types by constant name and string maps as JSON text, with each
 * to-string converter paired with the from-string converter for the same type.
 */
package com.sky.core.player.sdk.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.HashMap
import model.ContentState
import model.DownloadState

class DatabaseConverters {

  @TypeConverter
  fun playbackStateToString(state: DownloadState?): String? = state?.name

  @TypeConverter
  fun contentStateToString(state: ContentState?): String? = state?.name

  @TypeConverter
  fun fromString(value: String?): HashMap<String, String>? {
    // The anonymous TypeToken subclass keeps the generic map type, so the JSON {"a":"b"} becomes a
    // HashMap with key a.
    val mapType: Type = object : TypeToken<HashMap<String, String>?>() {}.getType()
    return Gson().fromJson<HashMap<String, String>>(value, mapType)
  }

  @TypeConverter
  fun mapToString(map: HashMap<String, String>): String {
    return map.let { Gson().toJson(it) }
  }

  @TypeConverter
  fun playbackStateFromString(state: String?): DownloadState? {
    // valueOf throws IllegalArgumentException if a stored name matches no constant, and null stays
    // null.
    return state?.let { DownloadState.valueOf(it) }
  }

  @TypeConverter
  fun contentStateFromString(state: String?): ContentState? {
    return state?.let { ContentState.valueOf(it) }
  }
}
