/*
 * Holds one download progress snapshot: two preformatted size strings for display and, when the
 * four-argument constructor is used, raw byte counts for a progress bar.
 */
package com.EldaLio.remote.bean;

/**
 * apk 下载进度
 */
public class DownLoadBean {
    // 格式化后的文件总大小
    private String fileSize;
    // 格式化后的已下载大小
    private String downLoadSize;
    private long fileSizeBytes;
    private long downloadedBytes;

    public DownLoadBean(String fileSize, String downLoadSize, long fileSizeBytes, long downloadedBytes) {
        this.fileSize = fileSize;
        this.downLoadSize = downLoadSize;
        this.fileSizeBytes = fileSizeBytes;
        this.downloadedBytes = downloadedBytes;
    }

    /**
     * This constructor leaves both byte counts at 0, so getFileSizeInt and getProgressInt return
     * 0.
     */
    public DownLoadBean(String fileSize, String downLoadSize) {
        this.fileSize = fileSize;
        this.downLoadSize = downLoadSize;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getDownLoadSize() {
        return downLoadSize;
    }

    /**
     * The long-to-int cast keeps only the low 32 bits, so counts above Integer.MAX_VALUE (about 2
     * GiB) come back changed.
     */
    public int getFileSizeInt() {
        return (int) fileSizeBytes;
    }

    public int getProgressInt() {
        return (int) downloadedBytes;
    }
}
