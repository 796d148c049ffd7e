/*
 * Checks the static file helpers of ArquivoUtil and the Arquivo writer against files created in a
 * JUnit temporary folder that is new for each test. The first test chains sequential naming,
 * searching, copying, moving and renaming on the same files, so each step depends on what the
 * previous one left on disk. The last test checks which failures throw and which return false.
 */
package br.com.pi.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArquivoUtilTest {

  @Rule
  public TemporaryFolder pasta = new TemporaryFolder();

  private File criar(String nome, String conteudo) throws IOException {
    File arquivo = new File(pasta.getRoot(), nome);
    Files.write(arquivo.toPath(), conteudo.getBytes(StandardCharsets.UTF_8));
    return arquivo;
  }

  private static String ler(File arquivo) throws IOException {
    return new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8);
  }

  /**
   * Names are sorted because directory listings come in no guaranteed order.
   */
  private static String[] nomes(File[] arquivos) {
    String[] nomes = new String[arquivos.length];
    for (int i = 0; i < arquivos.length; i++) {
      nomes[i] = arquivos[i].getName();
    }
    Arrays.sort(nomes);
    return nomes;
  }

  @Test
  public void sequenciaBuscaCopiaMoveERenomeia() throws Exception {
    File raiz = pasta.getRoot();
    criar("NF007.txt", "");
    criar("NF012.txt", "");
    criar("VENDA.XML", "<venda/>");
    // The next name follows the highest number, not the gap: 12 + 1 = 13, zero-padded to 3 digits,
    // gives NF013.txt, and the file is created on disk.
    File proximo = ArquivoUtil.proximoArqSequencial(raiz, "NF", ".txt", 3);
    assertEquals("NF013.txt", proximo.getName());
    assertTrue(proximo.exists());

    assertArrayEquals(new String[] {"NF007.txt", "NF012.txt", "NF013.txt"},
        nomes(ArquivoUtil.buscarArquivos(raiz.getPath(), ".txt")));
    // The lowercase pattern still finds VENDA.XML, so the pattern match ignores case.
    assertArrayEquals(new String[] {"VENDA.XML"},
        nomes(ArquivoUtil.buscarArquivos(raiz, Pattern.compile("venda\\.xml"))));

    File copia = new File(raiz, "copia.xml");
    assertTrue(ArquivoUtil.copiarArquivo(new File(raiz, "VENDA.XML"), copia));
    assertEquals("<venda/>", ler(copia));
    File movido = new File(raiz, "movido.xml");
    assertTrue(ArquivoUtil.moverArquivo(copia.getPath(), movido.getPath()));
    assertFalse(copia.exists());
    assertEquals("<venda/>", ler(movido));
    File renomeado = new File(raiz, "renomeado.xml");
    ArquivoUtil.renomearArquivo(movido.getPath(), renomeado.getPath());
    assertTrue(renomeado.exists());

    // An existing path comes back as given, while a bare resource name resolves to a full path
    // ending in that name.
    assertEquals(renomeado.getPath(), ArquivoUtil.caminhoReal(renomeado.getPath()));
    assertTrue(ArquivoUtil.caminhoReal("mensagens_teste.properties").endsWith("mensagens_teste.properties"));
    // Both backslash and slash are turned into the platform separator.
    assertEquals(File.separator + "a" + File.separator + "b", ArquivoUtil.caminhoNoFormatoDoSO("\\a/b"));
  }

  @Test
  public void arquivoGravaLinhasNaCodificacaoPedida() throws Exception {
    File destino = new File(pasta.getRoot(), "export.txt");
    Arquivo arquivo = new Arquivo(destino.getPath());
    arquivo.abrir("ISO-8859-1");
    arquivo.escreverLinha("Ação");
    // QUEBRA_LINHA ends up as the bytes CR LF, and each character of Ação is one byte in
    // ISO-8859-1.
    arquivo.escreverLinha(Util.QUEBRA_LINHA);
    arquivo.fechar();
    assertArrayEquals("Ação\r\n".getBytes(StandardCharsets.ISO_8859_1), Files.readAllBytes(destino.toPath()));
  }

  @Test
  public void renomearParaPastaAusenteECopiarArquivoAusenteFalham() throws Exception {
    File origem = criar("origem.txt", "x");
    try {
      // A rename into a missing directory throws IOException and leaves the source in place; a
      // missing source makes copy and move return false instead of throwing.
      ArquivoUtil.renomearArquivo(origem.getPath(), new File(pasta.getRoot(), "nao/existe.txt").getPath());
      org.junit.Assert.fail("renomeou para uma pasta ausente");
    } catch (IOException esperada) {
      assertTrue(origem.exists());
    }
    assertFalse(ArquivoUtil.copiarArquivo(new File(pasta.getRoot(), "ausente.txt"), new File(pasta.getRoot(), "c.txt")));
    assertFalse(ArquivoUtil.moverArquivo("ausente.txt", new File(pasta.getRoot(), "d.txt").getPath()));
  }
}
