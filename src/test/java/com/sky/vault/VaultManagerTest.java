/*
 * Checks that the vault keeps values in the Android account's user data in a form other than the
 * plain text, yet reads them back unchanged. Each test resets the vault singleton first, so every
 * test gets a vault bound to its own Robolectric application.
 */
package com.sky.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import com.sky.sps.vault.VaultApi;
import com.sky.vault.cipher.ShadowKeyManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The vault keeps each value in the account's data, encrypted, and hands the plain value back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowKeyManager.class)
public class VaultManagerTest {

    @Before
    public void forgetTheVaultOfAnEarlierTest() throws Exception {
        // The vault is one per process; each test's application gets its own.
        Field instance = VaultManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Sets the static field to null; the next getOrCreateApi builds a new vault.
        instance.set(null, null);
    }

    @Test
    public void keepsValuesEncryptedInTheAccountAndReadsThemBack() {
        Application context = RuntimeEnvironment.getApplication();
        // The first argument names the account; the stored value is later looked up under that
        // name and the app's account type.
        VaultApi vault = VaultManager.getOrCreateApi("anna", context);

        vault.writeValue("token", "secret-token-of-anna");
        vault.writeSharedValue("device", "device-1");

        assertEquals("secret-token-of-anna", vault.readValue("token"));
        assertEquals("device-1", vault.readSharedValue("device"));
        AccountManager accounts = AccountManager.get(context);
        // Reads the raw user data under the key "token", bypassing the vault, to show the stored
        // form is not the plain value.
        String stored = accounts.getUserData(new Account("anna", context.getString(AppResources.Strings.account_type)), "token");
        assertNotNull(stored);
        assertNotEquals("secret-token-of-anna", stored);
    }

    @Test
    public void keepsALongValueInAnotherAlphabet() {
        VaultApi vault = VaultManager.getOrCreateApi("anna", RuntimeEnvironment.getApplication());
        // A 750-character value, 300 of them Cyrillic (two bytes each in UTF-8), must come back
        // character for character.
        String value = "Ж".repeat(300) + "x".repeat(450);

        vault.writeValue("alias", value);

        assertEquals(value, vault.readValue("alias"));
    }
}
