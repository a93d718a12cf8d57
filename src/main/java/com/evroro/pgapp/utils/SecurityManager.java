/*
 * Returns a 256-bit random value that persists across app runs, kept in an
 * EncryptedSharedPreferences file that encrypts entry names with AES256-SIV and values with
 * AES256-GCM under an AES256-GCM master key. The preferences object is built lazily on the first
 * call and shared through a static volatile field. Each call then returns the stored value, or
 * generates one with generateSecureRandomKey, stores it and returns it.
 */
package com.evroro.pgapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.security.SecureRandom;

public class SecurityManager {
    private static final String PREFS_FILENAME = "secure_settings";
    private static final String RANDOM_KEY_NAME = "RandomDataKey";
    /**
     * volatile makes a fully built instance visible to threads that pass the first unsynchronized
     * null check.
     */
    private static volatile SharedPreferences instance;

    public static String getOrGenerateRandomKey(Context context) {
        try {
            if (instance == null) {
                synchronized (SecurityManager.class) {
                    // Checked again inside the lock so two threads racing past the outer check
                    // build the preferences only once.
                    if (instance == null) {
                        try {
                            // Create or retrieve the MasterKey for encryption/decryption
                            MasterKey masterKey = new MasterKey.Builder(context)
                                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                                    .build();

                            // Create an instance of EncryptedSharedPreferences
                            instance = EncryptedSharedPreferences.create(
                                    context,
                                    PREFS_FILENAME,
                                    masterKey,
                                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                            );
                        } catch (Exception e) {
                            // If building fails, instance stays null and the contains call below
                            // throws. The outer catch then returns null, and the next call
                            // attempts the build again.
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Check if the key already exists
            if (instance.contains(RANDOM_KEY_NAME)) {
                // The null default is returned only if the entry cannot be read despite contains
                // reporting it present.
                return instance.getString(RANDOM_KEY_NAME, null);
            } else {
                // Generate a new random key
                String randomKey = generateSecureRandomKey();
                // Store the key
                instance.edit().putString(RANDOM_KEY_NAME, randomKey).apply();
                // apply writes to disk asynchronously, so the value is returned before the write
                // finishes.
                return randomKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String generateSecureRandomKey() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] randomBytes = new byte[32]; // 256 bits
        secureRandom.nextBytes(randomBytes);
        // NO_WRAP keeps the text on one line; 32 bytes encode to 44 characters.
        return android.util.Base64.encodeToString(randomBytes, android.util.Base64.NO_WRAP);
    }
}
