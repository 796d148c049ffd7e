/*
 * Checks ZipUtil round trips between folders, files and streams, using JUnit's TemporaryFolder so
 * each test writes under a fresh root. Small helpers write UTF-8 files (creating parent folders),
 * read them back, and list a zip's entry names in stored order, so tests can assert both content
 * and layout. Tests cover compressing a whole folder versus chosen files, and extracting to an
 * explicit folder, to the working directory or to a stream. They also cover the failures for an
 * entry naming a path above the destination, for a missing destination and for a zip with no
 * entries.
 */
package br.com.pi.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilTest {

  @Rule
  public TemporaryFolder pasta = new TemporaryFolder();

  private static void escrever(File arquivo, String conteudo) throws IOException {
    // Parents are created first so nested names such as sub/b.txt can be written in one call.
    arquivo.getParentFile().mkdirs();
    Files.write(arquivo.toPath(), conteudo.getBytes(StandardCharsets.UTF_8));
  }

  private static String ler(File arquivo) throws IOException {
    return new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8);
  }

  /**
   * Reads entries in the order they were stored, which lets a test compare the list against the
   * order of the names passed in.
   */
  private static List<String> entradas(File zip) throws IOException {
    List<String> nomes = new ArrayList<>();
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
      for (ZipEntry ze = zin.getNextEntry(); ze != null; ze = zin.getNextEntry()) {
        nomes.add(ze.getName());
      }
    }
    return nomes;
  }

  @Test
  public void pastaComSubpastaEPastaVaziaIdaEVolta() throws Exception {
    File origem = pasta.newFolder("notas");
    escrever(new File(origem, "a.txt"), "nota a");
    escrever(new File(origem, "sub/b.txt"), "nota b");
    new File(origem, "vazia").mkdir();

    // Compressing a folder writes notas.zip beside it, in the same parent, and the entries carry
    // the folder name, so extraction recreates destino/notas/...
    File zip = ZipUtil.comprimir(origem);
    assertEquals(new File(origem.getParentFile(), "notas.zip"), zip);
    File destino = pasta.newFolder("destino");
    File[] extraidos = ZipUtil.extrair(zip, destino);

    // Only regular files are returned: a.txt and sub/b.txt give 2, while the empty folder vazia is
    // recreated as a directory but not counted.
    assertEquals(2, extraidos.length);
    assertEquals("nota a", ler(new File(destino, "notas/a.txt")));
    assertEquals("nota b", ler(new File(destino, "notas/sub/b.txt")));
    assertTrue(new File(destino, "notas/vazia").isDirectory());

    File conteudo = new File(pasta.getRoot(), "conteudo.zip");
    // Names are taken relative to origem and stored without the folder prefix, in argument order,
    // so extrairUm picks sub/b.txt as the first entry.
    ZipUtil.comprimirConteudo(conteudo, origem, "sub/b.txt", "a.txt");
    assertEquals("[sub/b.txt, a.txt]", entradas(conteudo).toString());
    File primeiro = ZipUtil.extrairUm(conteudo, pasta.newFolder("um"));
    assertEquals("nota b", ler(primeiro));
  }

  @Test
  public void zipDeNomeRelativoExtraiNaPastaDeTrabalho() throws Exception {
    File origem = pasta.newFolder("relativo");
    escrever(new File(origem, "zip-util-teste.txt"), "relativo");
    // A relative name with no parent folder, so extracting without a destination must land in the
    // working directory; the finally block removes both files because they live outside the
    // temporary folder.
    File zip = new File("zip-util-teste.zip");
    try {
      ZipUtil.comprimirConteudo(zip, origem, "zip-util-teste.txt");
      File[] extraidos = ZipUtil.extrair(zip);
      assertEquals(new File("zip-util-teste.txt").getAbsoluteFile(), extraidos[0]);
      assertEquals("relativo", ler(extraidos[0]));
    } finally {
      zip.delete();
      new File("zip-util-teste.txt").delete();
    }
  }

  @Test
  public void streamCompactadoComoConteudo() throws Exception {
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    // A raw stream is stored as one entry named conteudo, which is what both extraction calls
    // below read back.
    ZipUtil.comprimir(zip, new ByteArrayInputStream("dados".getBytes(StandardCharsets.UTF_8)));
    File destino = pasta.newFolder();
    File[] extraidos = ZipUtil.extrair(new ByteArrayInputStream(zip.toByteArray()), destino);
    assertArrayEquals(new File[] {new File(destino, "conteudo")}, extraidos);
    assertEquals("dados", ler(extraidos[0]));

    ByteArrayOutputStream saida = new ByteArrayOutputStream();
    ZipUtil.extrairUm(new ByteArrayInputStream(zip.toByteArray()), saida);
    assertEquals("dados", saida.toString("UTF-8"));
  }

  @Test
  public void entradaForaDaPastaPastaAusenteEZipVazio() throws Exception {
    File malicioso = new File(pasta.getRoot(), "malicioso.zip");
    try (ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(malicioso))) {
      zout.putNextEntry(new ZipEntry("../fora.txt"));
      zout.write(1);
      zout.closeEntry();
    }
    File destino = pasta.newFolder("destino");
    try {
      ZipUtil.extrair(malicioso, destino);
      fail("entrada ../ aceita");
    } catch (FileNotFoundException inesperada) {
      throw inesperada;
    } catch (IOException esperada) {
      assertFalse(new File(pasta.getRoot(), "fora.txt").exists());
    }

    try {
      ZipUtil.extrair(malicioso, new File(pasta.getRoot(), "ausente"));
      fail("extraiu numa pasta ausente");
    } catch (FileNotFoundException esperada) {
      // esperado
    }

    File vazio = new File(pasta.getRoot(), "vazio.zip");
    // Closing without adding any entry writes a zip with no entries, which extrairUm must refuse.
    new ZipOutputStream(new FileOutputStream(vazio)).close();
    try {
      ZipUtil.extrairUm(vazio, destino);
      fail("zip vazio aceito");
    } catch (IOException esperada) {
      assertTrue(esperada.getMessage().startsWith("Arquivo compactada vazio"));
    }
  }
}
