/*
 * On creation the service injects itself, goes to the foreground with a low-importance
 * notification, then starts an embedded NanoHTTPD server on the port that DiySourceRepository
 * reports. serve accepts only POST /upload: it reads the type query value and the UTF-8 body,
 * parses lines into channels keyed by name, and waits for the repository import to finish before
 * it replies with a plain-text count. Any I/O or runtime failure becomes a 500 reply that carries
 * the exception message. If the port cannot be bound the service stops itself, and onDestroy stops
 * a running server so the port is released.
 */
package com.lansatec.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lansatec.app.model.entity.ChannelModel;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;

import app.core.DiySourceRepository;

import dagger.android.AndroidInjection;

import fi.iki.elonen.NanoHTTPD;

import util.Logger;

/**
 * Foreground service that runs a small HTTP server on the repository's remote port. A channel
 * list posted to /upload is imported into the custom type given by the type parameter.
 */
public class LocalServerService extends Service {

    public static final String TAG = Logger.tag("LocalServerService");

    private static final String NOTIFICATION_CHANNEL_ID = "local_server";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Read on NanoHTTPD worker threads as well, where importChannels is called on it.
     */
    public DiySourceRepository repository;

    /**
     * Null when starting failed or after onDestroy; both stop paths check it.
     */
    private UploadServer server;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection comes first because the port below is read from repository.
        AndroidInjection.inject(this);
        startForeground(NOTIFICATION_ID, buildNotification());

        int port = repository.getRemotePort();
        server = new UploadServer(port);
        try {
            server.start();
            Logger.info(TAG, "server started on port " + port);
        } catch (IOException e) {
            Logger.e(TAG, "server failed on port " + port + ": " + e.getMessage());
            // Cleared so onDestroy does not stop a server that never started.
            server = null;
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        if (server != null) {
            server.stop();
            server = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification() {
        // From O on a notification needs a channel; creating an existing one again is a no-op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "Local server", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle("Local server")
                .setContentText("Running")
                .setOngoing(true)
                .build();
    }

    /**
     * The raw body as UTF-8 text (parseBody would decode it as US-ASCII when no charset is given).
     */
    private static String readBody(NanoHTTPD.IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        // Content-Length sizes the buffer: a missing header gives an empty body, and a non-numeric
        // value throws NumberFormatException, which serve answers with 500.
        byte[] bytes = new byte[length == null ? 0 : Integer.parseInt(length.trim())];
        // The socket stream stays open: NanoHTTPD still writes the response to it.
        new DataInputStream(session.getInputStream()).readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * The query parameter "type"; 0 when missing.
     */
    private static int readType(NanoHTTPD.IHTTPSession session) {
        List<String> values = session.getParameters().get("type");
        // Only the first value counts, so ?type=3&type=5 gives 3; a non-numeric value throws and
        // the request fails with 500.
        return values == null || values.isEmpty() ? 0 : Integer.parseInt(values.get(0).trim());
    }

    /**
     * One "name,url" per line, split at the first comma. Lines without a name or without a
     * "://" URL (blank lines, "#genre#" headers) are skipped. A repeated name adds its URL to the
     * first entry, and the map keeps the order in which names first appear.
     */
    private static LinkedHashMap<String, ChannelModel> parseChannels(String body) {
        LinkedHashMap<String, ChannelModel> channels = new LinkedHashMap<>();
        // The pattern accepts CRLF, LF or a lone CR as line endings.
        for (String line : body.split("\r?\n|\r")) {
            int comma = line.indexOf(',');
            if (comma < 0) {
                continue;
            }
            String name = line.substring(0, comma).trim();
            String url = line.substring(comma + 1).trim();
            if (name.isEmpty() || !url.contains("://")) {
                continue;
            }
            ChannelModel channel = channels.get(name);
            if (channel == null) {
                channel = new ChannelModel();
                channel.setName(name);
                channels.put(name, channel);
            }
            if (!channel.getTmpUrls().contains(url)) {
                channel.getTmpUrls().add(url);
            }
        }
        return channels;
    }

    private static NanoHTTPD.Response text(NanoHTTPD.Response.IStatus status, String text) {
        NanoHTTPD.Response response =
                NanoHTTPD.newFixedLengthResponse(status, NanoHTTPD.MIME_PLAINTEXT, text);
        // After an error the body may be partly unread, so the connection is not reused.
        response.closeConnection(status != NanoHTTPD.Response.Status.OK);
        return response;
    }

    private class UploadServer extends NanoHTTPD {

        UploadServer(int port) {
            super(port);
        }

        /**
         * Runs on NanoHTTPD's worker thread, so it can wait for the import to finish.
         */
        @Override
        public Response serve(IHTTPSession session) {
            // Any other method or path gets 404 without its body being read.
            if (session.getMethod() != Method.POST || !"/upload".equals(session.getUri())) {
                return text(Response.Status.NOT_FOUND, "not found");
            }
            try {
                int type = readType(session);
                LinkedHashMap<String, ChannelModel> channels = parseChannels(readBody(session));
                // blockingAwait rethrows an import error as a RuntimeException, and the catch
                // below turns it into a 500 reply.
                repository.importChannels(type, channels).blockingAwait();
                Logger.info(TAG, "imported " + channels.size() + " channels, type " + type);
                return text(Response.Status.OK, "imported " + channels.size() + " channels");
            } catch (IOException | RuntimeException e) {
                Logger.e(TAG, "upload failed: " + e);
                // String.valueOf keeps a null message from breaking the reply; the text then reads
                // "null".
                return text(Response.Status.INTERNAL_ERROR, String.valueOf(e.getMessage()));
            }
        }
    }
}
