/*
 * Declares methods that take an SSLSocket to set a named protocol list, read the selected
 * protocol, and check support.
 */
package app.tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface TlsProtocolSelector {
    String getSelectedProtocol(SSLSocket socket);

    boolean isAvailable();

    boolean isConfigurable(SSLSocket socket);

    void setProtocols(SSLSocket socket, String name, List protocols);
}
