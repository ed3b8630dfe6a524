/*
 * Runs one download on its own thread. run resolves the target file and then repeats
 * downloadAttempt while stopped is false and retryCount is below 3. Each attempt chooses a URL by
 * retryCount, resumes with an HTTP Range header from the stored length, and copies the body into
 * the file through a memory map, falling back to RandomAccessFile writes. The entity is the shared
 * state: its counters, status and pause and cancel flags are read and written throughout, and it
 * is saved through EntityDatabase. Progress and final events go to the inner DownloadListener, and
 * status text goes to the optional AIDL callback.
 */
package com.dalsaria.phrike.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.timeout.TimeoutConfig;
import com.dalsaria.phrike.db.EntityDatabase;
import com.dalsaria.phrike.util.HashUtils;
import com.dalsaria.phrike.util.UrlUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * retryCount, stopped, destFile and resumeOffset carry state from one attempt to the next, so one
 * instance drives one download.
 */
public class DownloadThread implements Runnable {
    /**
     * Set true by pauseDownload and by the paused, cancelled and completed branches of
     * downloadAttempt; the retry paths set it false so the loop in run continues.
     */
    private boolean stopped = false;
    private DownloadListener listener;
    /**
     * Optional, and every use checks it for null. Its methods are called by name to carry status
     * text, for example onDownloadFailed from reportStatus and onDownloadError from logToCallback.
     */
    private com.dalsaria.phrike.aidl.listener.DownloadListener callback;
    private DownloadEntityParent entity;
    /**
     * Chooses the URL for an attempt (0 is the main URL, 1 and 2 the alternates, anything higher
     * the main URL) and bounds the loop in run to values below 3.
     */
    private int retryCount;
    private final Class<? extends DownloadEntityParent> entityClass;
    private File destFile;
    /**
     * Byte position the current attempt writes from, also sent as the start of the Range header.
     */
    private long resumeOffset;
    /**
     * Kept in a field so the finally block of downloadAttempt can close it.
     */
    private FileChannel fileChannel;

    /**
     * Keeps only the entity class, the entity and both listeners; the target file is resolved
     * later, in run.
     */
    public DownloadThread(Class<? extends DownloadEntityParent> cls, Context context, DownloadEntityParent entityParent, DownloadListener listener, com.dalsaria.phrike.aidl.listener.DownloadListener callback1) {
        entityClass = cls;
        entity = entityParent;
        this.listener = listener;
        callback = callback1;
        String num = System.currentTimeMillis() + "";
    }

    private void chmodFile(String filePath) {
        // Runs chmod as a separate process, giving the owner read and write and everyone else
        // read; the process is not waited on and its exit status is not checked.
        String command = "chmod 644 " + filePath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void logToCallback(DownloadEntityParent entityParent, String log) {
        // Any exception thrown by the callback is printed and swallowed, so debug logging cannot
        // abort an attempt.
        try {
            if (callback != null) {
                callback.onDownloadError(entityParent, log);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadAttempt() {
        // The connecting status and the start event are sent before any I/O, and only when a
        // callback is set.
        if (callback != null) {
            entity.setDownloadStatus(DownloadStatus.connecting);
            callback.onDownloadStart(entity);
        }
        // Both flags are cleared so that the write loops, which stop on either flag, run for this
        // attempt.
        entity.setIsCanceled(false);
        entity.setIsPaused(false);

        if (destFile != null && destFile.exists()) {
            entity.setDownloadFilePath(destFile.getAbsolutePath());
        }

        EntityDatabase.getInstance().save(entity);
        HttpURLConnection connection = null;
        BufferedInputStream inputStream = null;
        RandomAccessFile destFileAccess = null;

        try {
            String downloadUrl;
            // The file may have been deleted by resetForRetry or cleanupFile since run resolved
            // it, so it is resolved again and its path saved.
            if (this.destFile == null || !this.destFile.exists()) {
                this.destFile = DownloadConfig.getInstance().getTargetFile(entityClass, entity);
                entity.setDownloadFilePath(this.destFile.getAbsolutePath());
                EntityDatabase.getInstance().save(entity);
                reportStatus(entity, "destFile is not exist, now is create " + this.destFile);
            }
            // Example: after one failed attempt retryCount is 1, so the first alternate URL is
            // used if set; an empty alternate leaves connection null, and the check after the
            // switch falls back to the main URL.
            switch (retryCount) {
                case 0:
                    downloadUrl = UrlUtils.formatUrl(entity.getDownloadUrl().trim());
                    connection = (HttpURLConnection) new URL(downloadUrl.trim()).openConnection();
                    if (DownloadConfig.getInstance().isDebug()) {
                        logToCallback(entity, "22 startDownloading-----connecting---download-url1：" + entity.getDownloadUrl() + System.currentTimeMillis());
                        Log.d("DownloadThread", "startDownloading-----connecting---download-url1：" + entity.getDownloadUrl() + System.currentTimeMillis());
                    }
                    break;

                case 1:
                    if (!TextUtils.isEmpty(entity.getDownloadReUrl1())) {
                        downloadUrl = UrlUtils.formatUrl(entity.getDownloadReUrl1().trim());
                        connection = (HttpURLConnection) new URL(downloadUrl.trim()).openConnection();
                    } else {
                        downloadUrl = null;
                        connection = null;
                    }
                    if (DownloadConfig.getInstance().isDebug()) {
                        logToCallback(entity, "33 startDownloading-----connecting---download-url2：" + entity.getDownloadReUrl1() + System.currentTimeMillis());
                        Log.d("DownloadThread", "startDownloading-----connecting---download-url2：" + entity.getDownloadReUrl1() + System.currentTimeMillis());
                    }
                    break;

                case 2:
                    if (!TextUtils.isEmpty(entity.getDownloadReUrl2())) {
                        downloadUrl = UrlUtils.formatUrl(entity.getDownloadReUrl2().trim());
                        connection = (HttpURLConnection) new URL(downloadUrl.trim()).openConnection();
                    } else {
                        downloadUrl = null;
                        connection = null;
                    }
                    if (DownloadConfig.getInstance().isDebug()) {
                        logToCallback(entity, "44 startDownloading-----connecting---download-url3：" + entity.getDownloadReUrl2() + System.currentTimeMillis());
                        Log.d("DownloadThread", "startDownloading-----connecting---download-url3：" + entity.getDownloadReUrl2() + System.currentTimeMillis());
                    }
                    break;

                default:
                    downloadUrl = UrlUtils.formatUrl(entity.getDownloadUrl().trim());
                    connection = (HttpURLConnection) new URL(downloadUrl.trim()).openConnection();
                    if (DownloadConfig.getInstance().isDebug()) {
                        logToCallback(entity, "55 startDownloading-----connecting---download-url1d：" + entity.getDownloadUrl() + System.currentTimeMillis());
                        Log.d("DownloadThread", "startDownloading-----connecting---download-url1d：" + entity.getDownloadUrl() + System.currentTimeMillis());
                    }
                    break;
            }
            reportStatus(this.entity, "downloadurl: " + downloadUrl + "　filePath: " + (destFile != null ? destFile.getAbsolutePath() : this.entity.getDownloadFilePath()));
            if (connection == null){
                downloadUrl = UrlUtils.formatUrl(entity.getDownloadUrl().trim());
                connection = (HttpURLConnection) new URL(downloadUrl.trim()).openConnection();
            }
            entity.setDownloadUrlUsed(downloadUrl);
            // Resumes one byte before the stored length. Example: currentLength 500 of total 1000
            // gives offset 499 and the header bytes=499-, so byte 499 is fetched and written
            // again. An unknown total, an empty file or an offset past the last byte restarts from
            // zero.
            resumeOffset = this.entity.getCurrentLength() - 1;
            if (entity.getTotalLength() <= 0 || resumeOffset < 0) {
                resumeOffset = 0L;
            } else if (resumeOffset > entity.getTotalLength() - 1) {
                resumeOffset = 0L;
            }
            // Progress is counted again from the offset, because both write loops add each chunk's
            // size to currentLength.
            entity.setCurrentLength(resumeOffset);
            if (resumeOffset != 0L) {
                connection.setRequestProperty("Range", "bytes=" + resumeOffset + "-");
            }
            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TimeoutConfig.connectTimeout);
            connection.setReadTimeout(TimeoutConfig.readTimeout);
            // Asks for the body without compression so the content length and the bytes read match
            // what is written to the file.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            int responseCode = connection.getResponseCode();
            // getContentLength returns -1 when the server sends no length; for a 206 it is the
            // remaining bytes, not the whole file.
            long contentLength = (long) connection.getContentLength();
            chmodFile(destFile.getPath());

            if (DownloadConfig.getInstance().isDebug()) {
                logToCallback(entity, "66 startDownloading-----connecting-success--download-code:" + responseCode + System.currentTimeMillis());
                Log.d("DownloadThread", "startDownloading-----connecting-success--download-code:" + responseCode + System.currentTimeMillis());
            }

            // Only 200, 206, or a 302 on the third attempt go on to write data. Any other code
            // moves to the next URL while retryCount is below 2, and otherwise pauses, which ends
            // the loop in run.
            if (responseCode != 206 && responseCode != 200 && !(responseCode == 302 && retryCount == 2)) {
                reportStatus(entity, "download connection return responseCode: " + responseCode + " TRY_TIMES: " + retryCount);
                if (retryCount < 2) {
                    stopped = false;
                    retryCount++;
                } else {
                    pauseDownload();
                }
            } else {
                if (DownloadConfig.getInstance().isDebug()) {
                    logToCallback(entity, "77 startDownloading-----connecting-success--download-" + System.currentTimeMillis() +
                            ":" + destFile.getAbsolutePath());
                    Log.d("DownloadThread", "startDownloading-----connecting-success--download-" + System.currentTimeMillis() +
                            ":" + destFile.getAbsolutePath());
                }
                if (responseCode == 302 && retryCount == 2) {
                    reportStatus(entity, "responseCode: 302 ,still download because of last downloading");
                }
                // A 200 means the server ignored the Range header and sent the whole file, so
                // writing restarts at byte zero.
                if (responseCode == 200 && resumeOffset != 0L) {
                    resumeOffset = 0L;
                    entity.setCurrentLength(resumeOffset);
                }
                entity.setDownloadStatus(DownloadStatus.downloading);
                // The total comes from the response only when it is unknown. A nonzero offset
                // needs a known total, so here the value is the full length, or -1 if the server
                // sent none.
                if (entity.getTotalLength() == 0) {
                    entity.setTotalLength(contentLength);
                }

                inputStream = new BufferedInputStream(connection.getInputStream());
                // The rw mode creates the file if it is absent and keeps the existing bytes before
                // the offset.
                destFileAccess = new RandomAccessFile(destFile, "rw");
                fileChannel = destFileAccess.getChannel();
                try {
                    writeByNio(fileChannel, inputStream, resumeOffset, contentLength);
                } catch (IOException e) {
                    // If any bytes were already counted, part of the stream has been consumed, so
                    // the exception goes to the outer handler. A failure before the first byte,
                    // such as the unknown-length one, switches to plain writes at the same offset.
                    if (entity.getCurrentLength().longValue() != resumeOffset) {
                        throw e;
                    }
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onInstallStart(entity, e.toString());
                    }
                    reportStatus(entity, " NIO map IO Exception " + e.getMessage() + ", e.toString() " + e.toString());
                    // fall back to plain random access writes when memory mapping fails
                    writeByRandomAccess(destFileAccess, inputStream, resumeOffset);
                }
                // The checks below run when every byte arrived or the copy was not stopped by a
                // flag; a pause or cancel partway through skips them and is handled further down.
                if (entity.getCurrentLength().longValue() == entity.getTotalLength().longValue()
                        || !(entity.isPaused() || entity.isCanceled())) {
                    // On the first two attempts a size mismatch deletes the file and zeroes the
                    // counters, so the next attempt starts over on the next URL. From retryCount 2
                    // on, the size is not compared and the md5 branches decide.
                    if (destFile.length() != entity.getTotalLength() && retryCount < 2) {
                        reportStatus(entity, "downloading failed: downloading file length is not the same: "
                                + "\ndestFileLength: " + destFile.length()
                                + "\nstreamLength: " + entity.getTotalLength());
                        resetForRetry(entity, destFile);
                    } else if (TextUtils.isEmpty(entity.getMd5())) {
                        reportStatus(entity, "download success: TRY_TIMES: " + retryCount + " ");
                        entity.setDownloadProgress(100f);
                        entity.setDownloadStatus(DownloadStatus.completed);
                    } else if (!HashUtils.getFileMd5(destFile).equals(entity.getMd5())) {
                        reportStatus(entity, "downloading failed: md5 is not the same");
                        // Read before resetForRetry raises retryCount; on the last attempt the
                        // file is deleted first, so the paused download keeps zero progress.
                        boolean lastTry = retryCount >= 2;
                        resetForRetry(entity, destFile);
                        if (lastTry) {
                            pauseDownload();
                        }
                    } else {
                        entity.setDownloadProgress(100f);
                        entity.setDownloadStatus(DownloadStatus.completed);
                    }
                }
            }
            // Counts as paused only if the flag was set before the last byte; cleanupFile then
            // saves the partial length, so a later run can resume from it.
            if (entity.isPaused() && entity.getCurrentLength().longValue() != entity.getTotalLength().longValue()) {
                entity.setDownloadStatus(DownloadStatus.paused);
                cleanupFile(destFile);
                stopped = true;
                listener.onPause();
            } else if (entity.isCanceled()) {
                // cleanupFile then zeroes the counters and deletes the file for this status.
                entity.setDownloadStatus(DownloadStatus.cancelled);
                cleanupFile(destFile);
                stopped = true;
                listener.onCancel();
            } else if (entity.getDownloadStatus() == DownloadStatus.completed) {
                reportStatus(entity, "downloading finish  TRY_TIMES: " + retryCount);
                cleanupFile(destFile);
                stopped = true;
                listener.onComplete();
                if (callback != null) {
                    // onProgress receives the number of retries used, not a byte count.
                    callback.onProgress(entity, retryCount);
                }
            }
        } catch (IOException e) {

            if (DownloadConfig.getInstance().isDebug()) {
                logToCallback(entity, "88 startDownloading-----connecting-success--download-" + System.currentTimeMillis() +
                        " " + e.toString()
                );
                Log.d("DownloadThread", "startDownloading-----connecting-success--download-" + System.currentTimeMillis(), e);
            }

            e.printStackTrace();
            if (callback != null) {
                callback.onInstallStart(entity, e.toString());
            }
            reportStatus(entity, "downloading IO Exception: " + e.toString());
            // When the message mentions space or a missing file, the partial file is deleted. The
            // decrement undoes the increment made by resetForRetry, so retryCount is then handled
            // like any other I/O failure.
            if (e.toString().contains("space") || e.toString().contains("No such file")) {
                if (callback != null) {
                    callback.onDownloadPaused(entity);
                }
                resetForRetry(entity, destFile);
                retryCount--;
            }
            // Other I/O failures keep the partial file and the counters, so the next attempt
            // resumes from currentLength on the next URL; on the third attempt the download is
            // paused.
            if (retryCount < 2) {
                stopped = false;
                retryCount++;
            } else {
                pauseDownload();
            }
        } catch (Exception e) {

            if (DownloadConfig.getInstance().isDebug()) {
                logToCallback(entity, "99 startDownloading-----connecting-success--download-  " +
                        e.toString()
                );
                Log.d("DownloadThread", "startDownloading-----connecting-success--download-", e);
            }

            // Non-I/O failures, such as an overflow of the mapped buffer, are reported through
            // onDownloadSuccess with the exception text, and the download restarts from zero
            // through resetForRetry unless this was the third attempt.
            if (callback != null) {
                callback.onDownloadSuccess(entity, e.toString());
            }
            reportStatus(entity, "download Exception: " + e.toString());
            if (retryCount < 2) {
                stopped = false;
                resetForRetry(entity, destFile);
            } else {
                pauseDownload();
            }
        } finally {
            // Runs after every attempt, whatever its outcome.
            if (connection != null) {
                connection.disconnect();
            }
            // Failures while closing are ignored. Closing the RandomAccessFile also closes its
            // channel, and closing the channel again has no effect.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (destFileAccess != null) {
                    destFileAccess.close();
                }
                if (fileChannel != null) {
                    fileChannel.close();
                }
            } catch (Exception e) {
            }
            // download finish and failure return to default for next try
            if (this.entity != null) {
                // retryCount is zeroed only for final statuses. In this class paused, cancelled
                // and completed are always set along with stopped, so the loop in run still ends.
                if (this.entity.getDownloadStatus() == DownloadStatus.paused ||
                    this.entity.getDownloadStatus() == DownloadStatus.cancelled ||
                    this.entity.getDownloadStatus() == DownloadStatus.completed) {
                    retryCount = 0;
                } else if (this.entity.getDownloadStatus() == DownloadStatus.error) {
                    retryCount = 0;
                }
            }

            // Runs on every path, so the entity is saved, removed or zeroed after each attempt; in
            // the final branches above it has already run once.
            cleanupFile(destFile);
        }
    }

    /**
     * pause current download thread and notify listener
     */
    private void pauseDownload() {
        // Sets the paused flag as well as the status, so both write loops and the paused branch
        // treat the download as paused, and stopped ends the loop in run.
        entity.setIsPaused(true);
        entity.setDownloadStatus(DownloadStatus.paused);
        listener.onPause();
        stopped = true;
    }

    /**
     * Deletes or keeps the file and updates the stored entity according to the download status.
     */
    private void cleanupFile(File file) {
        // Cancelled clears the counters and deletes the file without saving; error removes the
        // stored record through delete2 and deletes the file. Any other status keeps the file and
        // saves the entity, which is how partial progress survives for a later resume.
        if (entity.getDownloadStatus() == DownloadStatus.cancelled) {
            entity.setDownloadProgress(0f);
            entity.setCurrentLength(0L);
            entity.setTotalLength(0L);
            if (file.exists()) {
                entity.setDownloadFilePath("");
                file.delete();
            }
        } else if (entity.getDownloadStatus() == DownloadStatus.error) {
            EntityDatabase.getInstance().delete2(entityClass, entity);
            if (file.exists()) {
                file.delete();
            }
        } else {
            if (file.exists()) {
                entity.setDownloadFilePath(file.getAbsolutePath());
            }
            EntityDatabase.getInstance().save(entity);
        }
    }

    /**
     * Resets for retry attempt with incremented retry count
     */
    private void resetForRetry(DownloadEntityParent e, File file) {
        // Unlike resetProgress, this raises retryCount, so the next attempt uses the next URL and
        // starts from byte zero in a newly resolved file.
        e.setDownloadProgress(0f);
        e.setCurrentLength(0L);
        e.setTotalLength(0L);
        e.setDownloadStatus(DownloadStatus.downloading);
        retryCount++;
        if (file.exists()) {
            e.setDownloadFilePath("");
            file.delete();
        }
    }

    /**
     * Resets progress counters to zero
     */
    private void resetProgress(DownloadEntityParent e) {
        // Used by run when no target file exists, so a stale length is not taken as a resume
        // offset; zeroing retryCount also starts from the main URL.
        e.setDownloadProgress(0f);
        e.setCurrentLength(0L);
        e.setTotalLength(0L);
        e.setDownloadStatus(DownloadStatus.downloading);
        retryCount = 0;
    }

    /**
     * Reports a status message to the callback
     */
    private void reportStatus(DownloadEntityParent e, String message) {
        // Any exception thrown by the callback is printed and swallowed, so status reporting never
        // ends an attempt.
        try {
            if (callback != null) {
                callback.onDownloadFailed(e, message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes download data using NIO memory mapping
     */
    private void writeByNio(FileChannel outChannel, BufferedInputStream inStream, long offset, long contentLength) throws IOException {
        if (DownloadConfig.getInstance().isDebug()) {
            logToCallback(entity, "111 startDownloading-----connecting-success--writeFileByNIO1-" + System.currentTimeMillis()
                    + " position = " + offset
                    + " length = " + contentLength);
            Log.d("DownloadThread", "startDownloading-----connecting-success--writeFileByNIO1-" + System.currentTimeMillis());
        }
        // Data is copied in chunks of 3072 bytes.
        byte[] buffer = new byte[3000 + 72];
        // A negative value means the server sent no length; the exception is thrown before any
        // byte is read, so the caller falls back to writeByRandomAccess.
        if (contentLength < 0) {
            throw new IOException("content length unknown: " + contentLength);
        }
        // Mapping past the end of the file grows the file to offset plus contentLength. Example:
        // offset 499 with 501 remaining bytes maps bytes 499 to 999 of a 1000-byte file. More
        // bytes than contentLength make put throw BufferOverflowException, which is not an
        // IOException.
        MappedByteBuffer mappedBuffer = outChannel.map(FileChannel.MapMode.READ_WRITE, offset, contentLength);
        if (DownloadConfig.getInstance().isDebug()) {
            logToCallback(entity, "112 startDownloading-----connecting-success--writeFileByNIO1-" + System.currentTimeMillis());
            Log.d("DownloadThread", "startDownloading-----connecting-success--writeFileByNIO1-" + System.currentTimeMillis());
        }
        int bytesRead;
        // The flags are checked before each read, so a flag set on the entity stops the copy after
        // the chunk in progress; end of stream ends it normally.
        while (!entity.isCanceled() && !entity.isPaused() && ((bytesRead = inStream.read(buffer, 0, 3000 + 72)) != -1)) {
            mappedBuffer.put(buffer, 0, bytesRead);
            entity.setCurrentLength(entity.getCurrentLength() + bytesRead);
            listener.onProgress(entity.getCurrentLength());
        }
    }

    /**
     * Writes download data using random access file
     */
    private void writeByRandomAccess(RandomAccessFile outputFile, BufferedInputStream inStream, long offset) throws IOException {
        if (DownloadConfig.getInstance().isDebug()) {
            logToCallback(entity, "110 startDownloading-----connecting-success--writeFileByRandomAccessFile-" + System.currentTimeMillis()
                    + " position = " + offset);
        }
        // Returning here writes nothing and leaves currentLength unchanged.
        if (outputFile == null || inStream == null) {
            return;
        }
        byte[] buffer = new byte[3000 + 72];
        // Writes start at the offset the mapped write would have used and then continue in
        // sequence.
        outputFile.seek(offset);
        int bytesRead;
        while (!entity.isCanceled() && !entity.isPaused() && ((bytesRead = inStream.read(buffer, 0, 3000 + 72)) != -1)) {
            if (DownloadConfig.getInstance().isDebug()) {
                logToCallback(entity, "110 startDownloading-----connecting-success--writeFileByRandomAccessFile-" + System.currentTimeMillis()
                        + " position = " + offset
                        + " len = " + bytesRead);
            }
            outputFile.write(buffer, 0, bytesRead);
            entity.setCurrentLength(entity.getCurrentLength() + bytesRead);
            listener.onProgress(entity.getCurrentLength());
        }
    }

    /**
     * main download thread which starts download
     */
    @Override
    public void run() {
        // The target file is resolved before the first attempt, and an existing file's path is
        // recorded so stored progress can be resumed.
        destFile = DownloadConfig.getInstance().getTargetFile(entityClass, entity);
        if (destFile.exists()) {
            entity.setDownloadFilePath(destFile.getAbsolutePath());
        }

        if (callback != null) {
            // The start status is announced through the callback's onDownloadCanceled method.
            entity.setDownloadStatus(DownloadStatus.start);
            callback.onDownloadCanceled(entity);
        }

        // Without a file on disk the stored counters are zeroed, so the first attempt starts at
        // byte zero.
        if (destFile == null || !destFile.exists()) {
            resetProgress(entity);

        }

        // Each attempt either sets stopped or changes retryCount; once retryCount reaches 3 the
        // loop ends even if stopped is false.
        while (!stopped && retryCount < 3) {
            reportStatus(entity, "download start: " + "\nTRY_TIMES: " + retryCount);
            if (DownloadConfig.getInstance().isDebug()) {
                logToCallback(entity, "11 startDownloading-----connecting---download-" + System.currentTimeMillis());
                Log.d("DownloadThread", "startDownloading-----connecting---download-" + System.currentTimeMillis());
            }
            downloadAttempt();
        }
    }

    /**
     * Listens for progress and state changes of a download thread
     */
    interface DownloadListener {
        /**
         * Receives the entity's running byte count after each chunk; the count starts at the
         * resume offset.
         */
        void onProgress(long progress);

        /**
         * Called by pauseDownload and by the paused branch of downloadAttempt; in both cases the
         * loop in run then ends.
         */
        void onPause();

        /**
         * Called once the entity's status is completed, after cleanupFile has saved it.
         */
        void onComplete();

        /**
         * Called after cleanupFile has zeroed the counters and deleted the file.
         */
        void onCancel();
    }
}
