/*
 * Copies one file from the app's bundled assets to a path on disk, streaming it through a
 * 1024-byte buffer and closing both streams even when reading fails.
 */
package com.EldaLio.lgame;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *  <p>描述：Assets 操作<p>
 *     1、字节流复制byte数组
 */
public class AssetsUtil {

    public static void copyAssets(Context con, String assetsFileName, String targetPath) throws IOException {

        // The target is opened, and truncated if it already exists, before the asset is opened; if
        // opening the asset fails, finally still closes the target and an empty file remains.
        File file = new File(targetPath);
        //建立了输出流文件到目标路径
        FileOutputStream fos = new FileOutputStream(file);
        InputStream is = null;
        try {
            //open方法会返回一个inputstream输入流
            is = con.getAssets().open(assetsFileName);

            int len;
            byte[] buffer = new byte[1024];

            // Only len bytes are written, so the last short read is not padded. For example, a
            // 1324-byte asset is copied as 1024 bytes and then 300 bytes.
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } finally {
            if (is != null) {
                is.close();
            }
            fos.close();
        }
    }
}
