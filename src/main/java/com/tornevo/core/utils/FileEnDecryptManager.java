package com.tornevo.core.utils;

import com.tornevo.core.Appx;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * Keeps downloaded videos unreadable outside the app. The file is encrypted in place with
 * AES/CTR under the app's key, a stream cipher, so the same call on an encrypted file restores it.
 */
public class FileEnDecryptManager {

    private static FileEnDecryptManager instance;

    public static synchronized FileEnDecryptManager getInstance() {
        if (instance == null) {
            instance = new FileEnDecryptManager();
        }
        return instance;
    }

    public void doEncrypt(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(Appx.getContext().getPackageName().getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"), new IvParameterSpec(new byte[16]));
            byte[] buffer = new byte[65536];
            long position = 0;
            for (int n; (n = file.read(buffer)) > 0; position += n) {
                file.seek(position);
                file.write(cipher.update(buffer, 0, n));
            }
        } catch (IOException | GeneralSecurityException e) {
            Timber.e(e);
        }
    }
}
