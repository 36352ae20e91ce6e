/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using a
 * caller-supplied key and one class-wide IV. encode turns UTF-8 text into ciphertext,
 * Base64-encodes it with LBase64 and then URL-encodes the result. decode passes its input straight
 * to LBase64, so callers must undo the URL encoding first. It then reverses the cipher back to
 * UTF-8 text.
 */
package com.EldaLio.utils.rsa;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加解密算法工具类
 *
 */
public class LDes3 {
    // 偏移量
    private static final String iv = "01234567";

    private static final String encoding = "UTF-8";

    /**
     * 加密方法
     *
     * @param src 源数据
     */
    public static String encode(String src, String desKey) throws Exception {
        //从原始密匙数据创建DESKeySpec对象
        DESedeKeySpec dks = new DESedeKeySpec(desKey.getBytes());

        //创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        // DESedeKeySpec needs at least 24 key bytes, taken in the platform default charset, and
        // uses only the first 24. A shorter key throws InvalidKeyException to the caller.
        SecretKey securekey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // The IV bytes must total 8, the Triple DES block size, for CBC mode to accept them.
        cipher.init(Cipher.ENCRYPT_MODE, securekey, new IvParameterSpec(iv.getBytes()));
        return URLEncoder.encode(LBase64.encode(cipher.doFinal(src.getBytes(encoding))), encoding);
    }


    /**
     * 解密方法
     *
     * @param src Base64编码的密文
     */
    public static String decode(String src, String desKey) throws Exception {
        //从原始密匙数据创建DESKeySpec对象
        DESedeKeySpec dks = new DESedeKeySpec(desKey.getBytes());

        //创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey securekey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, securekey, new IvParameterSpec(iv.getBytes()));

        // A wrong key, altered ciphertext or bad padding makes doFinal throw. The exception
        // reaches the caller because this method declares throws Exception.
        byte[] tmp = cipher.doFinal(LBase64.decode(src));
        return new String(tmp, encoding);
    }
}
