/*
 * Tests the Log singleton through properties files written to a temporary folder. It covers level
 * filtering, the console template made by criarArquivoPropriedades, size-limited log files,
 * switching files on a LogEmArquivo, and delivery from a separate thread. Every test reconfigures
 * the same instance, so restaurarLog loads empty properties after each one to keep one test's
 * settings from reaching the next.
 */
package br.com.pi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogTest {

  @Rule
  public TemporaryFolder pasta = new TemporaryFolder();

  @After
  public void restaurarLog() {
    Log.getInstancia().carregarPropriedades(new Properties());
  }

  /**
   * A null paralelo or tamanho leaves the property out so the Log's own default applies; the
   * properties are stored to a file and loaded through the File overload.
   */
  private File configurar(String nivel, String paralelo, String tamanho) throws IOException {
    File log = new File(pasta.getRoot(), "log.txt");
    Properties props = new Properties();
    props.setProperty(Log.PROP_DESTINO, "arquivo");
    props.setProperty(Log.PROP_CAMINHO_ARQUIVO, log.getPath());
    props.setProperty(Log.PROP_NIVEL, nivel);
    if (paralelo != null) {
      props.setProperty(Log.PROP_EM_THREAD_SEPARADA, paralelo);
    }
    if (tamanho != null) {
      props.setProperty(Log.PROP_TAMANHO_EM_BYTES, tamanho);
    }
    File config = pasta.newFile();
    try (FileOutputStream out = new FileOutputStream(config)) {
      props.store(out, null);
    }
    Log.getInstancia().carregarPropriedades(config);
    return log;
  }

  private static String ler(File arquivo) throws IOException {
    // A missing file reads as empty, so a test can assert that nothing was logged even if the file
    // was never created.
    return arquivo.exists() ? new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8) : "";
  }

  @Test
  public void arquivoRecebeSoOsNiveisDesejados() throws Exception {
    // At level info, info and erro entries are written and debug is not; erro with an exception
    // writes both its message and its class name.
    File log = configurar("info", "false", null);
    Log.info(this, "mensagem %d de info", 1);
    Log.debug(this, "mensagem de debug");
    Log.erro(this, new IllegalStateException("falha registrada"));

    String conteudo = ler(log);
    assertTrue(conteudo.contains("mensagem 1 de info"));
    assertFalse(conteudo.contains("debug"));
    assertTrue(conteudo.contains("falha registrada"));
    assertTrue(conteudo.contains("IllegalStateException"));
  }

  @Test
  public void modeloCriadoCarregaComoErroNoConsole() throws Exception {
    File modelo = new File(pasta.getRoot(), Log.NOME_PADRAO_ARQUIVO_LOG);
    Log.getInstancia().criarArquivoPropriedades(modelo);
    Log.getInstancia().carregarPropriedades(modelo);

    assertEquals(Log.ERRO, Log.getInstancia().getNivelDesejado());
    assertEquals(1, Log.getInstancia().getObservadores().size());
    assertTrue(Log.getInstancia().getObservadores().get(0) instanceof LogEmConsole);
    assertTrue(Log.isErroAtivo());
    assertFalse(Log.isAlertaAtivo());
  }

  @Test
  public void arquivoEsvaziadoGuardaALinhaQueOEsvaziou() throws Exception {
    // With a 100-byte limit each new line must be in the file right after it is written, yet by
    // the end the first line is gone: the file was emptied and kept the line that triggered it.
    File log = configurar("info", "false", "100");
    for (int i = 0; i < 12; i++) {
      Log.info(this, "linha " + i + ";");
      assertTrue("linha " + i, ler(log).contains("linha " + i + ";"));
    }
    assertFalse(ler(log).contains("linha 0;"));
  }

  @Test
  public void novoArquivoRecebeAPrimeiraLinha() throws Exception {
    LogEmArquivo gravador = new LogEmArquivo();
    File primeiro = new File(pasta.getRoot(), "a.txt");
    File segundo = new File(pasta.getRoot(), "b.txt");
    gravador.setArquivo(primeiro);
    gravador.log(Log.INFO, getClass(), "no primeiro");
    // The first line written after switching must go to the new file.
    gravador.setArquivo(segundo);
    gravador.log(Log.INFO, getClass(), "no segundo");

    assertTrue(ler(primeiro).contains("no primeiro"));
    assertTrue(ler(segundo).contains("no segundo"));
  }

  @Test
  public void nivelNadaNaoRegistra() throws Exception {
    // nada turns off even erro, and the file stays empty.
    File log = configurar("nada", "false", null);
    Log.erro(this, "erro ignorado");
    assertFalse(Log.isErroAtivo());
    assertEquals("", ler(log));
  }

  @Test
  public void registroEmThreadSeparadaEntrega() throws Exception {
    File log = configurar("info", null, null);
    // In parallel mode the write happens later on another thread, so the test polls up to 50 times
    // at 100 ms.
    Log.getInstancia().setRegistrarLogEmParalelo(true);
    Log.info(this, "em paralelo");
    for (int i = 0; i < 50 && !ler(log).contains("em paralelo"); i++) {
      Thread.sleep(100);
    }
    assertTrue(ler(log).contains("em paralelo"));
  }

  @Test
  public void threadsLogandoJuntasEntregamTodasAsMensagens() throws Exception {
    configurar("info", null, null);
    Log.getInstancia().setRegistrarLogEmParalelo(true);
    final AtomicInteger entregues = new AtomicInteger();
    // Clearing removes the file observer added by configurar, leaving only a counter that counts
    // every overload; 4 threads times 20000 calls must give exactly 80000 deliveries, so a lost or
    // repeated message fails.
    Log.getInstancia().getObservadores().clear();
    Log.getInstancia().adicionarObservador(new ObservadorLog() {
      @Override
      public void log(int nivel, Class classe, String formatacao, Object... parametros) {
        entregues.incrementAndGet();
      }

      @Override
      public void log(int nivel, Class classe, String mensagem) {
        entregues.incrementAndGet();
      }

      @Override
      public void log(int nivel, Class classe, Throwable th) {
        entregues.incrementAndGet();
      }

      @Override
      public void log(int nivel, Class classe, Throwable th, String mensagem) {
        entregues.incrementAndGet();
      }
    });
    Thread[] threads = new Thread[4];
    for (int i = 0; i < threads.length; i++) {
      threads[i] = new Thread(() -> {
        for (int j = 0; j < 20000; j++) {
          Log.info(LogTest.class, "mensagem");
        }
      });
      threads[i].start();
    }
    for (Thread thread : threads) {
      thread.join();
    }
    for (int i = 0; i < 100 && entregues.get() < 80000; i++) {
      Thread.sleep(100);
    }
    assertEquals(80000, entregues.get());
  }
}
