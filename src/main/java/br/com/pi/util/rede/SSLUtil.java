/*
 * Creates TLS server and client sockets from the JVM default factories and limits each one to the
 * single cipher suite in SUITES_DE_SEGURANCA, so both ends must enable that same suite to complete
 * a handshake.
 */
package br.com.pi.util.rede;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class SSLUtil {

    /**
     * Default read timeout in milliseconds for client sockets; server sockets get none.
     */
    public static final int TIMEOUT = 60000;

    private static final String[] SUITES_DE_SEGURANCA = new String[]{"TLS_DH_anon_WITH_AES_128_CBC_SHA"};

    public static SSLServerSocket criarServerSocket(int porta) throws IOException {
        SSLServerSocketFactory factory = (SSLServerSocketFactory) SSLServerSocketFactory.getDefault();
        SSLServerSocket serverSocket = (SSLServerSocket) factory.createServerSocket(porta);
        serverSocket.setEnabledCipherSuites(SUITES_DE_SEGURANCA);
        return serverSocket;
    }

    public static SSLSocket criarSocket(String ip, int porta) throws UnknownHostException, IOException {
        return criarSocket(ip, porta, TIMEOUT);
    }

    /**
     * createSocket connects before it returns, so the timeout covers later reads but not the
     * connection itself.
     */
    public static SSLSocket criarSocket(String ip, int porta, int timeout) throws UnknownHostException, IOException {
        SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        SSLSocket socket = (SSLSocket) factory.createSocket(ip, porta);
        socket.setEnabledCipherSuites(SUITES_DE_SEGURANCA);
        socket.setSoTimeout(timeout);
        return socket;
    }
}
