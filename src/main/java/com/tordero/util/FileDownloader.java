/*
 * doInBackground opens the URL and copies the body to the target file in 8 KB chunks. It returns
 * false on a non-200 status or any exception, otherwise true. onPostExecute calls the listener
 * only for true. The context argument is not kept.
 */
package com.tordero.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载: downloads url into dir/fileName off the main thread, then tells the listener on the
 * main thread. A failed download is logged and not reported.
 */
public class FileDownloader extends AsyncTask<Void, Void, Boolean> {

    public interface DownloadListener {
        void onDownloaded();
    }

    private final String url;
    private final File file;
    private final DownloadListener listener;

    public FileDownloader(String url, String dir, Context context, String fileName, DownloadListener listener) {
        this.url = url;
        // The directory is not created here. If it does not exist, FileOutputStream throws and the
        // download reports false.
        this.file = new File(dir, fileName);
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            // An existing file with this name is overwritten from the start.
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        } finally {
            // The finally block runs on every path, including the early non-200 return, so the
            // connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        // The listener is called without a null check, so it must be non-null whenever a download
        // succeeds.
        if (downloaded) {
            listener.onDownloaded();
        }
    }
}
