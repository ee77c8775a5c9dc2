package com.sky.core.player.sdk.util;

import ij.DispatchKeys;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Error codes and error messages that identify UHD player errors.
 */
public final class HelioPlayerErrorCheckerKt {
   /**
    * Read-only Kotlin lists, built once when the class loads and shared by every caller.
    */
   @NotNull
   public static final List<String> UHD_ERROR_CODES = CollectionsKt.listOf("EMCVD|JIS", "UPE|JIS");
   @NotNull
   public static final List<String> UHD_ERROR_MESSAGES = CollectionsKt.listOf("Decoder failed: c2.qti.hevc.decoder.secure", "Decoder failed: OMX.qcom.video.decoder.hevc.secure");

   public static final List access$getUHD_ERROR_CODES$p() {
       return (List) selectErrorList(567646);
   }

   public static final List access$getUHD_ERROR_MESSAGES$p() {
       return (List) selectErrorList(463081);
   }

   /**
    * Any key whose remainder is not 2 or 3 gets null, not an exception. Callers must allow for
    * null.
    */
   public static Object selectErrorList(int key, Object... args) {
       // The key selects the list by its remainder against the runtime modulus.
       switch (key % (0xde86398d ^ DispatchKeys.mask())) {
           case 2:
               return UHD_ERROR_CODES;
           case 3:
               return UHD_ERROR_MESSAGES;
           default:
               return null;
       }
   }
}
