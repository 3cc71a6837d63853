package dorlalin.ahmed.travelbd;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import dorlalin.ahmed.utility.Network;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: points the app at a stub server from stubs/, started once for the whole run
 * on a free port of this machine, with its feedback file in target/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final File FEEDBACK_FILE = new File("target/stub-feedback.txt");

    @Before
    public void UseStub() throws Exception {
        String url = System.getProperty("travelbd.test.url");
        if (url == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            FEEDBACK_FILE.delete();
            final Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java",
                    String.valueOf(port), FEEDBACK_FILE.getPath()).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            url = "http://localhost:" + port + "/";
            for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(200)) {
                try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
                    break;
                } catch (IOException ex) {
                    if (System.currentTimeMillis() > end) {
                        throw ex;
                    }
                }
            }
            System.setProperty("travelbd.test.url", url);
        }
        Network.URL_DOMAIN = url;
    }

    /** Points the app at a server of the test's own on this machine, which answers with the handler. */
    static HttpServer Serve(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.start();
        Network.URL_DOMAIN = "http://localhost:" + server.getAddress().getPort() + "/";
        return server;
    }

    /** The activity that the intent starts, created and resumed. */
    static <T extends Activity> T Start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The next activity the given one started, which must be of the expected class. */
    static Intent Started(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
