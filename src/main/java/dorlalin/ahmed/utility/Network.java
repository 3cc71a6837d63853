package dorlalin.ahmed.utility;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class Network {
    /**
     * The server's base address. The system property travelbd.url sets it; by default it is the
     * stub server from stubs/, on this machine.
     */
    public static String URL_DOMAIN = System.getProperty("travelbd.url", "http://localhost:8391/");

    /**
     * Blocking GET of URL_DOMAIN + path. Query text in the path comes encoded by the caller.
     * Returns the body, or "" on any failure.
     */
    public String Get(String path) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(URL_DOMAIN + path).openConnection();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }

            InputStream stream = connection.getInputStream();
            Scanner scanner = new Scanner(stream, "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            return body;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
