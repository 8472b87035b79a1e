/*
 * Downloads an APK from the URL passed in the launching intent's "apkurl" extra and hands it to
 * the system installer. onCreate shapes the window and reads the URL and the derived file name
 * into fields, then starts DownloadTask. The task streams the file into TEMP_DIR under external
 * storage and publishes percentages to the progress bar. On any failure the task deletes the
 * partial file and finishes the activity. onPostExecute checks isFinishing to tell failure from
 * success and, on success, opens an install view for the file and closes.
 */
package com.renleto.tmvideo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import unnamed.SessionTracker;

public class UpdateActivity extends Activity {

    private static final String TAG = "UpdateActivity";
    /**
     * Relative to the external storage root; it begins and ends with a slash so it can sit between
     * that root and the file name.
     */
    public static final String TEMP_DIR = "/TMVIDEO/temp/";
    private ProgressBar progressBar;
    private String apkUrl;
    /**
     * Last path segment of apkUrl including its leading slash; the download and the install intent
     * both build their path from it, so they point at the same file.
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_loading);
        initViews();
        // Without the extra nothing is downloaded and the activity stays open on the loading
        // layout.
        if (apkUrl != null) {
            new DownloadTask().execute(apkUrl);
        }
    }


    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.pb_update);
        apkUrl = getIntent().getStringExtra("apkurl");
        fileName = extractFileName(apkUrl);

            /*
             * get window size
             */
        Display display = getWindowManager().getDefaultDisplay();
            /*
             *  set up window
             */
        Window window = this.getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();

            /* set width and heigth */
        windowLayoutParams.width = (int) (display.getWidth() * 0.5);
        // Half of the display in each direction, e.g. a 1080x1920 display gives 540x960.
        windowLayoutParams.height = (int) (display.getHeight() * 0.5);
        windowLayoutParams.alpha = 0.8F;
    }

    private String extractFileName(String apkurl) {
        if (apkurl != null) {
            int index = apkurl.lastIndexOf("/");
            fileName = apkurl.substring(index);
        }
        return fileName;
    }

    private class DownloadTask extends AsyncTask<String, Integer, String> {


        /**
         * Held as fields rather than locals so the finally block can close whatever was opened
         * before a failure.
         */
        private URL url = null;
        private HttpURLConnection connection = null;
        private InputStream inputStream = null;
        private RandomAccessFile randomAccessFile = null;
        File outFile = null;

        @Override
        protected String doInBackground(String... params) {

            try {
                url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);
                File file = new File(Environment.getExternalStorageDirectory() + TEMP_DIR);
                if (!file.exists()) {
                    file.mkdirs();
                }
                outFile = new File(Environment.getExternalStorageDirectory() + TEMP_DIR + fileName);
                // Write offset and running byte count; deleting any old file and starting at 0
                // means each run rewrites the file from scratch.
                int pos = 0;
                if (outFile.exists()) {
                    outFile.delete();
                }
                file.createNewFile();
                // -1 when the server sends no length.
                int fileSize = connection.getContentLength();
                inputStream = connection.getInputStream();
                randomAccessFile = new RandomAccessFile(outFile, "rw");
                randomAccessFile.seek(pos);
                byte[] buffer = new byte[1024 * 10];
                int readCount = 0;
                while ((readCount = inputStream.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, readCount);
                    pos = pos + readCount;
                    if (fileSize > 0) { // no length is sent with a chunked answer
                        // The long multiply avoids int overflow once pos passes about 21 MB; e.g.
                        // 5,242,880 of 10,485,760 bytes gives 50.
                        publishProgress((int) (pos * 100L / fileSize));
                    }
                    // With an unknown length of -1, pos never matches, so the loop ends only when
                    // read returns -1.
                    if (pos != fileSize) {
                        Thread.sleep(10);
                    } else {
                        // stop once the announced content length has been read
                        break;
                    }
                }
                inputStream.close();
                randomAccessFile.close();
                connection.disconnect();
            } catch (MalformedURLException e) {
                deleteAndFinish(outFile);
                e.printStackTrace();
            } catch (IOException e) {
                deleteAndFinish(outFile);
                e.printStackTrace();
            } catch (InterruptedException e) {
                deleteAndFinish(outFile);
                e.printStackTrace();
            } catch (Exception e) {
                deleteAndFinish(outFile);
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // The result is never read; success or failure reaches onPostExecute through
            // isFinishing instead.
            return "";
        }

        /**
         * Removes the partial file so the installer never sees it, and finish() sets the flag
         * onPostExecute checks to skip the install.
         */
        private void deleteAndFinish(File outFile) {
            if (outFile != null && outFile.exists()) {
                outFile.delete();
            }
            finish();
        }

        @Override
        protected void onPostExecute(String result) {
            /*
             *  install newly downloaded apk file
             */
            super.onPostExecute(result);
            if (isFinishing()) return; // the download failed
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + Environment.getExternalStorageDirectory() + TEMP_DIR + fileName), "application/vnd.android.package-archive");
            startActivity(i);
            finish();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread; values[0] is a percentage from 0 to 100.
            progressBar.setProgress(values[0]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionTracker.onPause(this);
    }
}
