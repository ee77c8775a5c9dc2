/*
 * Empty type for the logout response; no fields are read from it.
 */
package com.sky.sps.api.auth;

public class SpsLogoutResponsePayload {
}
