package br.com.pi.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Classe utilitária para manipular arquivo
 *
 */
public final class ArquivoUtil {

  private ArquivoUtil() {
    //classe utilitária
  }

  /**
   * Corrige o caminho do arquivo de acordo com o sistema operacional que
   * está sendo utilizado Linux = /
   * Windows = \
   * 
   * @param caminho
   */
  public static final String caminhoNoFormatoDoSO(String caminho) {
    char barra = File.separatorChar;
    return caminho.replace('/', barra).replace('\\', barra);
  }

  public static String caminhoReal(String arquivo) throws FileNotFoundException {
    if (new File(arquivo).exists()) {
      return arquivo;
    }

    //referenciando relativamente ao classpath
    URL url = ClassLoader.getSystemResource(arquivo);
    if (url != null) {
      File arquivoNoClasspath = FileUtils.toFile(url);
      return arquivoNoClasspath != null ? arquivoNoClasspath.getPath() : url.getPath();
    }

    String pasta = System.getProperty("user.dir");
    File file = new File(pasta, arquivo);
    if (file.exists()) {
      return file.getAbsolutePath();
    }

    throw new FileNotFoundException(arquivo);
  }

  /**
   * Busca todos os arquivos dentro da pasta, cujo nome terminem com extensão
   *
   * @param caminhoPasta
   * @param extensao
   * @return
   */
  public static File[] buscarArquivos(String caminhoPasta, String extensao) {
    return buscarArquivos(new File(caminhoPasta), extensao);
  }

  /**
   * Filtra arquivos que aceitem a expressão regular
   *
   * @param pasta
   * @param expressao
   * @return
   */
  public static File[] buscarArquivos(File pasta, final Pattern expressao) {
    return pasta.listFiles(new FileFilter() {
      @Override
      public boolean accept(File arquivo) {
        String nome = arquivo.getName().toLowerCase();
        return expressao.matcher(nome).matches();
      }
    });
  }

  /**
   * Filtra arquivos cuja extensao seja igual ao parametro extensao
   *
   * @param pasta
   * @param extensao
   * @return
   */
  public static File[] buscarArquivos(File pasta, final String extensao) {
    return pasta.listFiles(new FileFilter() {
      @Override
      public boolean accept(File arquivo) {
        return arquivo.getName().toLowerCase().endsWith(extensao);
      }
    });
  }

  /**
   * Obtem o próximo valor da sequência numérica. Somente serve para numeração
   * de arquivos!
   *
   * @param pasta
   * @param prefixo
   * @param sufixo
   * @param casas
   * @return
   * @throws IOException
   */
  public static synchronized File proximoArqSequencial(File pasta,
          String prefixo,
          String sufixo,
          int casas) throws IOException {
    int maior = maiorNumeroArqSequencial(pasta, prefixo, sufixo);

    int proximo = (maior == -1 ? 1 : maior + 1);
    String formato = "%s%0" + casas + "d%s";
    String nome = String.format(formato, prefixo, proximo, sufixo);

    File arquivo = new File(pasta, nome);
    arquivo.createNewFile();

    return arquivo;
  }

  /**
   * Obtem o maior valor da sequência numérica. Somente para uso de arquivos!
   *
   * @param pasta
   * @param prefixo
   * @param sufixo
   * @return
   */
  public static synchronized int maiorNumeroArqSequencial(File pasta,
          final String prefixo,
          final String sufixo) {
    FilenameFilter filtro = new FilenameFilter() {

      @Override
      public boolean accept(File dir, String name) {
        return name.startsWith(prefixo) && name.endsWith(sufixo);
      }
    };
    String[] arquivos = pasta.list(filtro);

    int maiorNumero = -1;
    for (String arquivo : arquivos) {
      String arquivoTemporario = arquivo.replace(prefixo, "");
      arquivoTemporario = arquivoTemporario.replace(sufixo, "");

      int numero;
      try {
        numero = Integer.parseInt(arquivoTemporario);
      } catch (NumberFormatException ex) {
        continue;
      }

      if (numero > maiorNumero) {
        maiorNumero = numero;
      }
    }

    return maiorNumero;
  }

  /**
   * Renomeia arquivo
   *
   * @param nome_atual
   * @param nome_novo
   * @throws java.io.IOException
   */
  public static void renomearArquivo(String nome_atual, String nome_novo) throws IOException {
    File atual = new File(nome_atual);
    File novo = new File(nome_novo);

    if (!atual.renameTo(novo)) {
      throw new IOException();
    }
  }

  /**
   * Copia o conteúdo do arquivo denominado de origem para o arquivo denominado destino.
   *
   * @param origem o arquivo a ser copiado.
   * @param destino o destino de cópia.
   * @return true caso a cópia seja completa; false no caso contrário.
   */
  public static boolean copiarArquivo(File origem, File destino) {
    try {
      Reader reader = new FileReader(origem);
      try {
        Writer writer = new FileWriter(destino);
        try {
          IOUtils.copy(reader, writer);
          writer.flush();
        } finally {
          writer.close();
        }
      } finally {
        reader.close();
      }
      return true;
    } catch (IOException ex) {
      return false;
    }
  }
  
  
  public static boolean copiarArquivo(String origem, String destino) {
    try {
      Reader reader = new FileReader(origem);
      try {
        Writer writer = new FileWriter(destino);
        try {
          IOUtils.copy(reader, writer);
          writer.flush();
        } finally {
          writer.close();
        }
      } finally {
        reader.close();
      }
      return true;
    } catch (IOException ex) {
      return false;
    }
  }
  
  /**
   * Move o arquivo de origem para destino. (Copia o conteúdo e depois apaga o
   * arquivo de origem).
   *
   * @param origem o arquivo a ser copiado.
   * @param destino o destino de cópia.
   * @return true caso a movimentação seja completa; false no caso contrário.
   */
  public static boolean moverArquivo(String origem, String destino) {
    boolean sucesso = copiarArquivo(origem, destino);
    if(sucesso) {
      File f = new File(origem);
      return f.delete();
    }
    
    return false;
  }
  
}
