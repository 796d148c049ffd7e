/*
 * Runs a Servidor on a free loopback port for each test and talks to it with EnvioRequisicao,
 * which sends one request word per connection. Handlers are registered by word in getTratadores
 * before the request arrives. A latch and an AtomicReference carry what a handler saw back to the
 * test thread. Tests cover PING, a registered handler, an unknown word and a handler that throws.
 */
package br.com.pi.util.rede;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServidorTest {

  private static final InetAddress LOCAL = InetAddress.getLoopbackAddress();

  private Servidor servidor;
  private int porta;

  @Before
  public void iniciar() throws IOException {
    ServerSocket serverSocket = new ServerSocket(0, 50, LOCAL);
    porta = serverSocket.getLocalPort();
    servidor = new Servidor();
    servidor.conectar(serverSocket);
    new Thread(servidor).start();
  }

  @After
  public void desativar() {
    servidor.desativar();
  }

  private void enviar(String palavra) throws IOException {
    new EnvioRequisicao().enviarRequisicao(new Socket(LOCAL, porta), palavra);
  }

  @Test
  public void pingETratadorRegistradoRodamComOEnderecoDeQuemChamou() throws Exception {
    final CountDownLatch rodou = new CountDownLatch(1);
    final AtomicReference<InetAddress> chamador = new AtomicReference<>();
    servidor.getTratadores().put("PEDIDO_CARGA", new TratadorRequisicao() {
      @Override
      public void processar() {
        chamador.set(getInetAddress());
        rodou.countDown();
      }
    });

    // PING goes first, and the server must still be active after both requests.
    enviar(Servidor.PING);
    enviar("PEDIDO_CARGA");
    assertTrue(rodou.await(5, TimeUnit.SECONDS));
    // getInetAddress gives the caller's address, here the loopback address the test connected
    // from.
    assertEquals(LOCAL, chamador.get());
    assertTrue(servidor.isAtivo());
  }

  @Test
  public void palavraDesconhecidaERecusadaETratadorQueFalhaAvisa() throws Exception {
    final CountDownLatch falhou = new CountDownLatch(1);
    final AtomicReference<Throwable> excecao = new AtomicReference<>();
    servidor.getTratadores().put("FALHA", new TratadorRequisicao() {
      @Override
      public void processar() {
        throw new IllegalStateException("tratador quebrado");
      }

      @Override
      public void excecaoOcorrida(Throwable th) {
        excecao.set(th);
        falhou.countDown();
      }
    });

    try (Socket socket = new Socket(LOCAL, porta)) {
      // The word is sent raw with writeUTF; an unknown word must end with the server closing the
      // connection, so read returns -1, while the five-second timeout makes the test fail instead
      // of hang.
      new java.io.DataOutputStream(socket.getOutputStream()).writeUTF("DESCONHECIDA");
      socket.setSoTimeout(5000);
      assertEquals(-1, socket.getInputStream().read());
    }

    enviar("FALHA");
    // An exception thrown by processar must reach excecaoOcorrida of the same handler.
    assertTrue(falhou.await(5, TimeUnit.SECONDS));
    assertEquals("tratador quebrado", excecao.get().getMessage());
  }
}
