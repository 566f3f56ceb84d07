/*
 * Downloads the stream on a background thread, appending each chunk of up to 64 KiB to session and
 * counting bytes in the static AacStream fields around every append. AacStream.started and ended
 * bracket the run, and ended is set however the download stops. onPostExecute runs callback
 * whatever the result, since done is not read; a cancelled task gets onCancelled instead, so
 * callback does not run then.
 */
package app.player;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Downloads a cloud ADTS stream from url (with headers) into session, page by page. callback
 * runs on the main thread when the download ends.
 */
public final class DownloadTask extends AsyncTask<Void, Void, Boolean> {

    public String url;
    public Map<String, ?> headers;
    public Function0<Unit> callback;
    public DownloadSession session;

    @Override
    protected Boolean doInBackground(Void... voids) {
        DownloadSession target = session;
        // Returns before the AacStream flags are touched, so they keep their previous values.
        if (url == null || target == null) {
            return false;
        }
        AacStream.started = true;
        AacStream.ended = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) {
                for (Map.Entry<String, ?> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[65536];
            int read;
            // The loop ends on end of stream (-1), on a zero-byte read, or once the task is
            // cancelled.
            while (!isCancelled() && (read = in.read(buffer)) > 0) {
                AacStream.readBytes += read;
                target.append(buffer, read);
                AacStream.writtenBytes += read;
            }
            in.close();
            // A cancelled download reports false even when some pages were already appended.
            return !isCancelled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Set in finally so that errors and cancellation also mark the download as ended.
            AacStream.ended = true;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        Function0<Unit> cb = callback;
        if (cb != null) {
            cb.invoke();
        }
    }
}
