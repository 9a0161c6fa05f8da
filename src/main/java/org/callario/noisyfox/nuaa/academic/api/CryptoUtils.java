/*
 * Builds the Basic authorization header for the academic API and encrypts strings with AES. The
 * fixed secret and the password each pass through sha256Base64, which mixes in a ten-minute time
 * bucket and a fixed salt, so the header changes from one ten-minute window to the next.
 * aesEncrypt uses the default key, which normalizeKey pads or cuts to 16 characters.
 */
package org.callario.noisyfox.nuaa.academic.api;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 教务 API 使用的摘要与加密工具
 */
public class CryptoUtils {

    /**
     * 默认的 AES 密钥
     */
    private static final String DEFAULT_KEY = "AES_KEY_PLACEHOLDER";

    /**
     * Returns null only when SHA-256 is unavailable; the username goes into the header unhashed,
     * between the two digests.
     */
    static String buildAuthHeader(String username, String password) {
        // 生成 SHA 摘要
        String secretSha = sha256Base64("API_SECRET_PLACEHOLDER");
        String passwordSha = sha256Base64(password);

        if (secretSha != null && passwordSha != null) {
            //构造服务器验证字符串
            return String.format("Basic CLIENT_ID_PLACEHOLDER:%s:%s:%s", secretSha, username, passwordSha);
        } else {
            return null;
        }
    }

    private static String sha256Base64(String value) {
        // 字符串混合以十分钟为单位的时间戳
        String source = value + (System.currentTimeMillis() / 1000 / 60 / 10) + "API_SALT_PLACEHOLDER";

        byte[] bytes = source.getBytes(Charset.forName("UTF-8"));
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        byte[] digestBytes = digest.digest(bytes);
        // Base64.DEFAULT ends the text with a line break, and trim removes it so the digest stays
        // on one header line.
        return Base64.encodeToString(digestBytes, Base64.DEFAULT).trim();
    }

    /**
     * 使用默认 key加密数据
     */
    public static String aesEncrypt(String data) {
        return aesEncryptWithKey(data, DEFAULT_KEY);
    }

    private static String aesEncryptWithKey(String data, String key) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(normalizeKey(key).getBytes("utf-8"), "AES");

            // 创建密码器
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 加密
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // The result is Base64 text that keeps the trailing line break from Base64.DEFAULT;
            // any cipher or encoding failure returns null.
            byte[] encrypted = cipher.doFinal(data.getBytes("utf-8"));

            // 使用 Base64 编码密文
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (NoSuchPaddingException | UnsupportedEncodingException | InvalidKeyException | IllegalBlockSizeException | NoSuchAlgorithmException | BadPaddingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 规范化密钥为 16 个字符：过长时截断，过短时重复填充
     */
    private static String normalizeKey(String key) {
        // An empty key falls back to DEFAULT_KEY. Example: "abcdefghij" (10 chars) is repeated to
        // "abcdefghijabcdefghij" and cut to "abcdefghijabcdef", while a 20-char key keeps its
        // first 16. The key bytes are the UTF-8 encoding, so 16 ASCII characters give a 128-bit
        // key.
        if (TextUtils.isEmpty(key)) {
            key = DEFAULT_KEY;
        }
        int keyLength = 16;
        int keyLen = key.length();
        if (keyLen != keyLength) {
            if (keyLen > keyLength) {
                key = key.substring(0, keyLength);
            } else {
                StringBuilder keyBuilder = new StringBuilder();
                while (keyBuilder.length() < keyLength) {
                    keyBuilder.append(key);
                }
                keyBuilder.setLength(keyLength);
                key = keyBuilder.toString();
            }
        }
        return key;
    }
}
