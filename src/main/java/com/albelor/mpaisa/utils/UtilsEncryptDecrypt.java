package com.albelor.mpaisa.utils;

import android.content.SharedPreferences;
import android.util.Base64;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.parse.Parse;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text for the server with the keys that AppRepository.getInitData stored in the
 * encrypted preferences "encryptedPreferences": AES/CBC/PKCS5Padding, the key being the first
 * dynamicKeyLength bytes of customKey + key (UTF-8), the IV the UTF-8 bytes of initVector. The
 * result is Base64 without line breaks.
 */
public class UtilsEncryptDecrypt {

    public UtilsEncryptDecrypt() {}

    /**
     * Returns null when the keys have not been stored yet or encryption fails. The keys are read
     * on every call, so keys stored after construction are used.
     */
    public String encrypt(String value) {
        try {
            SharedPreferences preferences = EncryptedSharedPreferences.create(
                    "encryptedPreferences",
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    Parse.getApplicationContext(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
            String customKey = preferences.getString("customKey", null);
            int dynamicKeyLength = preferences.getInt("dynamicKeyLength", 0);
            String key = preferences.getString("key", null);
            String initVector = preferences.getString("initVector", null);
            if (customKey == null || key == null || initVector == null) return null;

            // A key text shorter than dynamicKeyLength bytes makes SecretKeySpec throw.
            SecretKeySpec keySpec = new SecretKeySpec((customKey + key).getBytes(StandardCharsets.UTF_8), 0, dynamicKeyLength, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec,
                    new IvParameterSpec(initVector.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
