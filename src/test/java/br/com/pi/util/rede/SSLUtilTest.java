/*
 * Opens an SSL server socket on a free port, accepts one connection on an executor thread and
 * reads a single line. Meanwhile the test thread connects with SSLUtil.criarSocket and sends that
 * line, and the server side returns it paired with the negotiated cipher suite.
 */
package br.com.pi.util.rede;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.Test;

/** Precisa da JVM iniciada com -Djava.security.properties=ssl.security (argLine do surefire). */
public class SSLUtilTest {

  @Test
  public void servidorEClienteConversamNaSuiteAnonima() throws Exception {
    ExecutorService executor = Executors.newSingleThreadExecutor();
    try (SSLServerSocket servidor = SSLUtil.criarServerSocket(0)) {
      final SSLServerSocket escuta = servidor;
      // accept and the handshake block until the client connects, so the server side runs on the
      // executor while this thread acts as the client.
      Future<String[]> recebido = executor.submit(new Callable<String[]>() {
        @Override
        public String[] call() throws Exception {
          try (SSLSocket conexao = (SSLSocket) escuta.accept()) {
            BufferedReader in = new BufferedReader(
                new InputStreamReader(conexao.getInputStream(), StandardCharsets.UTF_8));
            return new String[] {in.readLine(), conexao.getSession().getCipherSuite()};
          }
        }
      });
      try (SSLSocket cliente = SSLUtil.criarSocket("127.0.0.1", servidor.getLocalPort())) {
        // Auto-flush on println sends the line at once; without it the server's readLine would
        // wait until the timeout.
        PrintWriter out = new PrintWriter(cliente.getOutputStream(), true);
        out.println("venda 42");
        String[] resultado = recebido.get(30, TimeUnit.SECONDS);
        assertEquals("venda 42", resultado[0]);
        assertEquals("TLS_DH_anon_WITH_AES_128_CBC_SHA", resultado[1]);
      }
    } finally {
      // Stops the executor thread when the test ends, whether or not the task finished.
      executor.shutdownNow();
    }
  }
}
