// Stand-in for the programme website, www.programme-tv.net, which can't be reached from here: a
// small static HTTPS server on this machine that serves the files of the folder beside it,
// stubs/site/www.programme-tv.net, by path (a folder's index.html for a path ending in "/"). The
// JVM resolves the host to this machine (-Djdk.net.hosts.file=stubs/hosts) and trusts the
// certificate made at build time (target/site.p12, -Djavax.net.ssl.trustStore), so the app's own
// addresses stay as written. The tests and the start command run it.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ProgrammeSiteServer {
  private static final Path ROOT = Paths.get("stubs", "site", "www.programme-tv.net");
  private static final char[] PASSWORD = "changeit".toCharArray();
  private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
  private static HttpsServer server;

  private ProgrammeSiteServer() {}

  /** Serves the site on port 443 until stop(); does nothing when it is up already. */
  public static synchronized void start() throws IOException, GeneralSecurityException {
    if (server != null) {
      return;
    }
    KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
    try (InputStream in = new FileInputStream("target/site.p12")) {
      keyStore.load(in, PASSWORD);
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
    keyManagers.init(keyStore, PASSWORD);
    SSLContext sslContext = SSLContext.getInstance("TLS", "SunJSSE");
    sslContext.init(keyManagers.getKeyManagers(), null, null);
    // The JDK's TLS sets up its curves once, and can't while Conscrypt (Robolectric's) leads the
    // providers: it is set aside for that first engine.
    Provider conscrypt = Security.getProvider("Conscrypt");
    Security.removeProvider("Conscrypt");
    try {
      sslContext.createSSLEngine();
    } finally {
      if (conscrypt != null) {
        Security.insertProviderAt(conscrypt, 1);
      }
    }
    server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
    server.createContext("/", ProgrammeSiteServer::serve);
    server.start();
  }

  public static synchronized void stop() {
    if (server != null) {
      server.stop(0);
      server = null;
    }
  }

  /** The paths asked for, in order. */
  public static List<String> requests() {
    return REQUESTS;
  }

  private static void serve(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    REQUESTS.add(path);
    Path file = ROOT.resolve(path.substring(1) + (path.endsWith("/") ? "index.html" : "")).normalize();
    try (OutputStream out = exchange.getResponseBody()) {
      if (!file.startsWith(ROOT) || !Files.isRegularFile(file)) {
        exchange.sendResponseHeaders(404, -1);
        return;
      }
      byte[] body = Files.readAllBytes(file);
      exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
      exchange.sendResponseHeaders(200, body.length);
      out.write(body);
    }
  }
}
