/*
 * Exercises the shared Configuracao instance. Before each test a properties file is written to a
 * temporary folder and loaded, which replaces whatever earlier tests left in memory. The tests
 * cover typed getters, defaults for missing or non-numeric values, saving and reloading, prefix
 * filtering, and loading from the classpath.
 */
package br.com.pi.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfiguracaoTest {

  @Rule
  public TemporaryFolder pasta = new TemporaryFolder();

  private File arquivo;
  private Configuracao cfg;

  @Before
  public void carregar() throws Exception {
    arquivo = pasta.newFile("config.properties");
    // loja.vendas is above the int range, so it is read with getLong; the accented name checks
    // that the UTF-8 file is decoded correctly.
    String conteudo = "loja.nome=Padaria São José\n"
        + "loja.codigo=12\n"
        + "loja.vendas=9000000000\n"
        + "loja.margem=1.25\n"
        + "loja.ativa=true\n"
        + "loja.pdvs=1,2,3\n"
        + "outra.chave=x\n";
    Files.write(arquivo.toPath(), conteudo.getBytes(StandardCharsets.UTF_8));
    cfg = Configuracao.getInstancia();
    cfg.carregarArquivo(arquivo.getPath());
  }

  @Test
  public void leValoresPersisteEFiltra() throws Exception {
    assertEquals("Padaria São José", cfg.get("loja.nome"));
    assertEquals("x", cfg.get("outra.chave", "padrao"));
    assertEquals(12, cfg.getInteger("loja.codigo"));
    assertEquals(9000000000L, cfg.getLong("loja.vendas"));
    assertEquals(new BigDecimal("1.25"), cfg.getBigDecimal("loja.margem"));
    assertTrue(cfg.getBoolean("loja.ativa"));
    assertArrayEquals(new String[] {"1", "2", "3"}, cfg.getArray("loja.pdvs"));

    // The value is saved, then overwritten in memory only; reading 13 after the reload shows it
    // came from the file, and the accented name survives the round trip.
    cfg.set("loja.codigo", "13");
    cfg.persistir(arquivo.getPath());
    cfg.set("loja.codigo", "0");
    cfg.carregarArquivo(arquivo.getPath());
    assertEquals(13, cfg.getInteger("loja.codigo"));
    assertEquals("Padaria São José", cfg.get("loja.nome"));

    // With false the loja. prefix is dropped, leaving keys such as codigo; with true keys keep it;
    // the six loja keys are kept and outra.chave is not.
    Properties curtas = cfg.filtrar("loja", false);
    assertEquals(6, curtas.size());
    assertEquals("13", curtas.getProperty("codigo"));
    Properties completas = cfg.filtrar("loja", true);
    assertEquals("13", completas.getProperty("loja.codigo"));
  }

  @Test
  public void chaveAusenteOuNaoNumericaDaOPadrao() {
    assertNull(cfg.get("nao.existe"));
    assertEquals("padrao", cfg.get("nao.existe", "padrao"));
    // A non-numeric value falls back to the given default; a missing key with no default gives 0,
    // ZERO, false or null depending on the getter.
    assertEquals(7, cfg.getInteger("loja.nome", 7));
    assertEquals(0, cfg.getInteger("nao.existe"));
    assertEquals(5L, cfg.getLong("loja.nome", 5L));
    assertEquals(BigDecimal.ONE, cfg.getBigDecimal("loja.nome", BigDecimal.ONE));
    assertEquals(BigDecimal.ZERO, cfg.getBigDecimal("nao.existe"));
    assertFalse(cfg.getBoolean("nao.existe"));
    assertNull(cfg.getArray("nao.existe"));
  }

  @Test(expected = FileNotFoundException.class)
  public void arquivoAusente() throws Exception {
    cfg.carregarArquivo(new File(pasta.getRoot(), "nao-existe.properties").getPath());
  }

  @Test
  public void arquivoQueNaoAbreDeixaAsPropriedadesVazias() throws Exception {
    try {
      // Loading a directory fails, and afterwards the previous file's values are gone, so loading
      // clears the properties before reading.
      cfg.carregarArquivo(pasta.getRoot().getPath());
      fail("carregou uma pasta");
    } catch (FileNotFoundException esperada) {
      assertEquals("padrao", cfg.get("loja.nome", "padrao"));
    }
  }

  @Test
  public void arquivoDoClasspathEmPastaComEspacos() throws Exception {
    // The relative path is found on the classpath even though the folder name contains spaces.
    cfg.carregarArquivo("pasta com espacos/config.properties");
    assertEquals("classpath", cfg.get("origem"));
  }
}
