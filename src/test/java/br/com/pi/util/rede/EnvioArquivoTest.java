/*
 * Sends files over a loopback socket from EnvioArquivoPadrao to a Servidor, which routes the
 * service name RECEPCAO_ARQUIVO to a TratadorArquivoPadrao, then checks the bytes written under
 * destino. Each test gets a fresh server on a free port in iniciar, started on its own thread and
 * stopped by desativar. The handler records every processed file in a synchronized list and opens
 * the recebidos latch, and any reported exception opens falhas, so tests wait on a latch with a
 * timeout before asserting. Cases cover relative, absolute, nested and pre-compressed files, a
 * whole folder, a stream cut short and an empty folder.
 */
package br.com.pi.util.rede;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import br.com.pi.util.ZipUtil;

public class EnvioArquivoTest {

  private static final InetAddress LOCAL = InetAddress.getLoopbackAddress();
  private static final String SERVICO = "RECEPCAO_ARQUIVO";

  @Rule
  public TemporaryFolder pasta = new TemporaryFolder();

  private Servidor servidor;
  private int porta;
  private File origem;
  private File destino;
  /**
   * Synchronized because processar runs on a server thread while the test thread reads the list.
   */
  private final List<File> processados = Collections.synchronizedList(new ArrayList<File>());
  private CountDownLatch recebidos;
  private final CountDownLatch falhas = new CountDownLatch(1);

  @Before
  public void iniciar() throws IOException {
    origem = pasta.newFolder("origem");
    // Only named here, not created; conferir reads the received files from it.
    destino = new File(pasta.getRoot(), "destino");
    recebidos = new CountDownLatch(1);
    TratadorArquivoPadrao tratador = new TratadorArquivoPadrao() {
      @Override
      public void processar(File[] arquivos) {
        Collections.addAll(processados, arquivos);
        recebidos.countDown();
      }

      @Override
      public void excecaoOcorrida(Throwable th) {
        falhas.countDown();
      }
    };
    tratador.setPastaDeTrabalho(destino);
    tratador.setPastaTemp(pasta.newFolder("temp"));

    // Port 0 picks a free port, 50 is the backlog, and binding to loopback keeps the socket local.
    ServerSocket serverSocket = new ServerSocket(0, 50, LOCAL);
    porta = serverSocket.getLocalPort();
    servidor = new Servidor();
    servidor.getTratadores().put(SERVICO, tratador);
    servidor.conectar(serverSocket);
    new Thread(servidor).start();
  }

  @After
  public void desativar() {
    servidor.desativar();
  }

  private File escrever(File pai, String nome, String conteudo) throws IOException {
    File arquivo = new File(pai, nome);
    arquivo.getParentFile().mkdirs();
    Files.write(arquivo.toPath(), conteudo.getBytes(StandardCharsets.UTF_8));
    return arquivo;
  }

  /**
   * Relative names given to the sender resolve against origem.
   */
  private EnvioArquivoPadrao conectar() throws IOException {
    EnvioArquivoPadrao envio = new EnvioArquivoPadrao();
    envio.setPastaDeTrabalho(origem);
    envio.conectar(new Socket(LOCAL, porta), SERVICO);
    return envio;
  }

  /**
   * Compares the sent bytes with the file at destino/nome and requires that same File to have been
   * passed to processar.
   */
  private void conferir(String nome, File enviado) throws Exception {
    File recebido = new File(destino, nome);
    assertArrayEquals(nome, Files.readAllBytes(enviado.toPath()), Files.readAllBytes(recebido.toPath()));
    assertTrue(nome, processados.contains(recebido));
  }

  @Test
  public void arquivosRelativosAbsolutosDeSubpastaEPreCompactadosChegam() throws Exception {
    File relativo = escrever(origem, "relativo.txt", "relativo");
    File absoluto = escrever(origem, "absoluto.txt", "absoluto");
    File sub = escrever(origem, "sub/interno.txt", "interno");
    // i cast to byte repeats 0..255 (i = 256 gives 0), so across 70000 bytes a dropped, duplicated
    // or reordered byte breaks the comparison.
    byte[] binario = new byte[70000];
    for (int i = 0; i < binario.length; i++) {
      binario[i] = (byte) i;
    }
    File grande = new File(origem, "grande.bin");
    Files.write(grande.toPath(), binario);
    File preCompactado = new File(pasta.getRoot(), "pre.zip");
    ZipUtil.comprimirConteudo(preCompactado, origem, "grande.bin");

    EnvioArquivoPadrao envio = conectar();
    try {
      envio.enviarArquivo("relativo.txt", "sub" + File.separator + "interno.txt");
      envio.enviarArquivo(absoluto.getAbsoluteFile());
      // The zip holds grande.bin and must arrive extracted, as destino/grande.bin, not as pre.zip.
      envio.enviarArquivoPreCompactado(preCompactado);
    } finally {
      envio.desconectar();
    }

    assertTrue(recebidos.await(10, TimeUnit.SECONDS));
    assertEquals(4, processados.size());
    conferir("relativo.txt", relativo);
    conferir("absoluto.txt", absoluto);
    conferir("sub/interno.txt", sub);
    conferir("grande.bin", grande);
  }

  @Test
  public void enviarTodosOsArquivos() throws Exception {
    File a = escrever(origem, "a.txt", "a");
    File b = escrever(origem, "pasta/b.txt", "b");
    EnvioArquivoPadrao envio = conectar();
    try {
      // Walks origem including subfolders, so pasta/b.txt arrives with its folder.
      envio.enviarTodosOsArquivos();
    } finally {
      envio.desconectar();
    }
    assertTrue(recebidos.await(10, TimeUnit.SECONDS));
    assertEquals(2, processados.size());
    conferir("a.txt", a);
    conferir("pasta/b.txt", b);
  }

  @Test
  public void arquivoQueChegaIncompletoNaoEProcessado() throws Exception {
    escrever(origem, "a.txt", "a");
    File zip = new File(pasta.getRoot(), "a.zip");
    ZipUtil.comprimirConteudo(zip, origem, "a.txt");
    byte[] bytes = Files.readAllBytes(zip.toPath());
    // Writes the frame by hand: the service name, an int, then a length ten bytes larger than the
    // zip. After shutdownOutput the receiver reaches end of stream short of the announced size and
    // must report it through excecaoOcorrida without calling processar.
    try (Socket socket = new Socket(LOCAL, porta)) {
      DataOutputStream out = new DataOutputStream(socket.getOutputStream());
      out.writeUTF(SERVICO);
      out.writeInt(1);
      out.writeLong(bytes.length + 10);
      out.write(bytes);
      socket.shutdownOutput();
      assertTrue(falhas.await(10, TimeUnit.SECONDS));
    }
    assertTrue(processados.isEmpty());
  }

  @Test
  public void pastaDeTrabalhoVazia() throws Exception {
    EnvioArquivoPadrao envio = conectar();
    try {
      envio.enviarTodosOsArquivos();
      fail("pasta vazia aceita");
    } catch (FileNotFoundException esperada) {
      // The message must start with the absolute path of the empty folder.
      assertTrue(esperada.getMessage().startsWith(origem.getAbsolutePath()));
    } finally {
      envio.desconectar();
    }
  }
}
