/*
 * Keeps web OAuth and OTT tokens in a VaultApi, with keys prefixed by the client so each client
 * has its own slots. Once enableSingleSignIn is called, the web token is also written to a shared
 * vault slot named after the single sign-in id, and reads prefer that slot, falling back to the
 * per-client one. A deleted token is written as an empty string rather than removed, so
 * availability checks treat both an empty value and the encoded form of empty as no token. Device
 * and household ids live in shared values, and PIN and persona data use unprefixed keys.
 */
package com.sky.sps.account;

import com.sky.sps.client.SpsClient;
import com.sky.sps.utils.TextUtils;
import com.sky.sps.vault.VaultApi;

public class SpsAccountManager {

    public static final String DIVIDER = "_";
    private VaultApi vault;
    private SpsClient client;
    // Encoded form of an empty value, treated as "no token"
    private String encodedEmpty;
    private String singleSignInId;
    /**
     * Set only together with singleSignInId by enableSingleSignIn; until then every token read and
     * write uses the per-client slot alone.
     */
    private boolean singleSignInEnabled;


    public SpsAccountManager(VaultApi manager, SpsClient client) {
        vault = manager;
        this.client = client;
        encodedEmpty = manager.encodeBase64("");
    }

    public void saveWebOAuthToken(String webOAuthToken) {
        // Clears the stored OTT token first, so an OTT token saved before this web token is not
        // left alongside it.
        deleteOttToken();
        writeValueForKey(AccountManagerKeys.WEB_TOKEN, webOAuthToken);
        if (singleSignInEnabled) {
            writeSingleSignInToken(webOAuthToken);
        }
    }

    public String getWebOAuthToken() {
        String token = null;
        if(singleSignInEnabled){
            token = readSingleSignInToken();
        }
        // Falls back when single sign-in is off, or when the shared slot is empty or holds the
        // encoded empty value; for example, after a shared delete, the per-client token is
        // returned.
        if(!singleSignInEnabled || TextUtils.isEmpty(token) || encodedEmpty.equals(token)){
            token = readValueForKey(AccountManagerKeys.WEB_TOKEN);
        }
        return token;
    }

    private String readValueForKey(AccountManagerKeys key) {
        return vault.readValue(buildKey(key));
    }

    private String readSingleSignInToken(){
        return vault.readSharedValue(buildSharedKey(singleSignInId));
    }

    public String getDeviceId() {
        return vault.readSharedValue(AccountManagerKeys.CLIENT_DEVICE_ID);
    }

    public void setDeviceId(String deviceId) {
        vault.writeSharedValue(AccountManagerKeys.CLIENT_DEVICE_ID, deviceId);
    }

    /**
     * Joins the client's string form, the divider and the key's string form, giving each client
     * its own entry for the same key.
     */
    private String buildKey(Object key) {
        return client + DIVIDER + key;
    }

    public String getOttToken() {
        return readValueForKey(AccountManagerKeys.OTT_TOKEN);
    }

    public void saveOttToken(String ottToken) {
        writeValueForKey(AccountManagerKeys.OTT_TOKEN, ottToken);
    }

    private void writeValueForKey(AccountManagerKeys key, String value) {
        vault.writeValue(buildKey(key), value);
    }

    private void writeSingleSignInToken( String value) {
        vault.writeSharedValue(buildSharedKey(singleSignInId), value);
    }

    public void deleteOttToken() {
        // Writes an empty string instead of removing the entry, which is why the availability
        // checks compare against empty and encodedEmpty.
        writeValueForKey(AccountManagerKeys.OTT_TOKEN, "");
    }

    public void deleteWebOAuthToken() {
        writeValueForKey(AccountManagerKeys.WEB_TOKEN, "");
        if(singleSignInEnabled) {
            writeSingleSignInToken("");
        }
    }

    public void deleteAllTokens() {
        deleteOttToken();
        deleteWebOAuthToken();
    }

    public boolean isAuthTokenAvailable() {
        String token = null;
        if(singleSignInEnabled){
            token = readSingleSignInToken();
        }
        if(!singleSignInEnabled || TextUtils.isEmpty(token) || encodedEmpty.equals(token)){
            token = readValueForKey(AccountManagerKeys.WEB_TOKEN);
        }
        // Uses the same fallback as getWebOAuthToken, then also rejects an empty or encoded-empty
        // result, so a deleted token counts as unavailable.
        return TextUtils.isNotEmpty(token) && !encodedEmpty.equals(token);
    }

    public boolean isOttTokenAvailable() {
        String ottToken = readValueForKey(AccountManagerKeys.OTT_TOKEN);
        return TextUtils.isNotEmpty(ottToken) && !encodedEmpty.equals(ottToken);
    }

    public void savePinInfo(String pinLevel, String storedPin, String pinAge) {
        // These keys are passed raw rather than through buildKey, so they carry no client prefix.
        vault.writeValue(AccountManagerKeys.OFFLINE_PIN_LEVEL, pinLevel);
        vault.writeValue(AccountManagerKeys.OFFLINE_PIN, storedPin);
        vault.writeValue(AccountManagerKeys.OFFLINE_PIN_SET_UP, pinAge);
    }

    public String getPersonaId() {
        String persona = vault.readValue(AccountManagerKeys.PERSONA_ID);
        // An empty stored persona is reported as null, the same as a missing one.
        if (persona == null || persona.isEmpty()) {
            return null;
        }
        return persona;
    }

    public String getDrmHouseholdId() {
        return vault.readSharedValue(AccountManagerKeys.DRM_HOUSEHOLD_ID);
    }

    public void setDrmHouseholdId(String id) {
        vault.writeSharedValue(AccountManagerKeys.DRM_HOUSEHOLD_ID, id);
    }


    public void migrateOttTokenIfRequired(){
        // Copies this client's web token into the single sign-in slot only when that slot is
        // empty, so an existing shared token is never overwritten.
        if(TextUtils.isEmpty(readSingleSignInToken())){
            String webToken = readValueForKey(AccountManagerKeys.WEB_TOKEN);
            if(TextUtils.isNotEmpty(webToken)){
                writeSingleSignInToken(webToken);
            }
        }
    }

    /**
     * With an id of "app" the key is "app_" followed by the string form of WEB_TOKEN, so every
     * client using that id shares one slot.
     */
    private String buildSharedKey(String singleSignInAppId) {
        return singleSignInAppId + DIVIDER + AccountManagerKeys.WEB_TOKEN;
    }

    /**
     * Must run before migrateOttTokenIfRequired and before any token access, since the shared key
     * is built from singleSignInId.
     */
    public void enableSingleSignIn(String singleSignInAppId) {
        this.singleSignInEnabled = true;
        this.singleSignInId = singleSignInAppId;
    }
}
