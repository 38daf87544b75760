// Stand-in for NetCipher's getHttpsURLConnection: the served jar turns on SNI by reflection into
// the TLS provider, which fails on a JVM for every connection. This opens the https connection
// with the default socket factory, which the screens set just before.
package info.guardianproject.netcipher;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class NetCipher {
  private NetCipher() {}

  public static HttpsURLConnection getHttpsURLConnection(String url) throws IOException {
    return (HttpsURLConnection) new URL(url).openConnection();
  }
}
