/*
 * Sends a crash report as one hand-built multipart/form-data POST and logs upload failures.
 * uploadCrash opens the connection, writes each field through writePart, appends the closing
 * delimiter and then reads the status. writePart frames a single part with its headers and a
 * trailing CRLF. The stream and connection are released on every path, including when a file read
 * fails or the status is not 200.
 */
package helpers;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import util.CommonUtils;

public final class Helpers {
    private Helpers() {}

    /**
     * Posts a crash as multipart/form-data: the JSON, the time, the crash file and, when there is
     * one, the dump file. A status other than 200 throws IOException.
     */
    public static void uploadCrash(String url, String json, File file, File dumpFile, String time) throws IOException {
        // A random UUID as the boundary makes it unlikely that any part's bytes contain the
        // delimiter.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        DataOutputStream out = null;
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            out = new DataOutputStream(connection.getOutputStream());
            writePart(out, boundary, "json", null, json.getBytes(StandardCharsets.UTF_8));
            writePart(out, boundary, "time", null, time.getBytes(StandardCharsets.UTF_8));
            // Each file is read whole into memory, so the heap must hold its full size; a read
            // failure propagates as IOException.
            writePart(out, boundary, "file", file.getName(), Files.readAllBytes(file.toPath()));
            if (dumpFile != null) {
                writePart(out, boundary, "dump", dumpFile.getName(), Files.readAllBytes(dumpFile.toPath()));
            }
            // The closing delimiter ends in two dashes; it marks the end of the multipart body.
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            // getResponseCode completes the request if needed and blocks until the status line
            // arrives.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("crash upload: HTTP " + code);
            }
        } finally {
            // closeQuietly ignores null, so a failure before the stream exists still reaches
            // disconnect.
            CommonUtils.closeQuietly(out);
            connection.disconnect();
        }
    }

    private static void writePart(DataOutputStream out, String boundary, String name, String fileName, byte[] body)
            throws IOException {
        // Only file parts get a filename and an octet-stream content type. For the time part the
        // head is --boundary, CRLF, then Content-Disposition: form-data; name="time", then a blank
        // line.
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (fileName != null ? "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream" : "")
                + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    public static void logError(Throwable e) {
        Log.e("CrashUpload", "upload failed", e);
    }
}
