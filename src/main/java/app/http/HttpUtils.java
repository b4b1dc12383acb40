/*
 * Fetches a URL with HTTP GET under the given connect and read timeouts and collects the whole
 * response body in memory.
 */
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtils {
    private HttpUtils() {
    }

    /** GETs url and returns the body; throws on a failed request or a status other than 2xx. */
    public static byte[] download(String url, int connectTimeoutMs, int readTimeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeoutMs);
        connection.setReadTimeout(readTimeoutMs);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 4096
            // bytes is appended as it arrives.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs in finally, so the connection is released on success and on exceptions alike.
            connection.disconnect();
        }
    }
}
