/*
 * Holds the application settings from a properties file in one shared instance, with typed reads
 * that fall back to defaults, prefix filtering, in-memory changes and writing back to disk. The
 * first getInstancia call builds the instance and loads config.properties, logging instead of
 * throwing if the file is not found. carregarArquivo replaces every setting, while set only
 * changes memory until persistir is called.
 */
package br.com.pi.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

/**
 * <b>Descrição:</b><br>
 * . Propriedades processadas a partir de um conjunto de arquivos texto próprios
 * da tecnologia java.<br>
 *
 * <b>Regra de Negócio:</b><br>
 *  1. Declarar a propriedades para serem processadas pela instancia.<br>
 *
 *
 */
public final class Configuracao implements Iterable<String> {

  /**
   * Resolved by ArquivoUtil.caminhoReal as a plain path, then as a classpath resource, then
   * relative to user.dir.
   */
  private static final String ARQUIVO_CONFIG = "config.properties";
  private static Configuracao instancia;
  private Properties prop;

  private Configuracao() {
    this.setPropiedades(new Properties());
    try {
      carregarArquivo();
    } catch (FileNotFoundException ex) {
      Log.erro(this, ex);
    }
  }

  public static Configuracao getInstancia() {
    // Created on the first call; if loading failed, the instance still exists with no settings.
    if (instancia == null) {
      instancia = new Configuracao();
    }

    return instancia;
  }

  public Properties getPropiedades() {
    return this.prop;
  }

  private void setPropiedades(Properties prop) {
    this.prop = prop;
  }

  /**
   * 
   * @param prefixo
   * @deprecated 
   */
  @Deprecated
  public Properties filtrar(String prefixo) {
    // Keeps keys that start with the prefix and drops the prefix plus one following dot. With
    // prefix "db", "db.url" becomes "url"; "dbx.y" also matches and becomes "x.y".
    Properties propRetorno = new Properties();
    for (String chave : this) {
      if (chave.startsWith(prefixo)) {
        String novaChave = chave.substring(prefixo.length());

        if (novaChave.startsWith(".")) // remove sessão '.' que é pertencente ao prefixo
        {
          novaChave = novaChave.substring(1);
        }

        String valor = this.getPropiedades().getProperty(chave);
        propRetorno.put(novaChave, valor);
      }
    }

    return propRetorno;
  }

  public Properties filtrar(String prefixo, boolean nomeCompleto) {
    Properties propRetorno = new Properties();
    for (String chave : this) {
      if (chave.startsWith(prefixo)) {
        // With nomeCompleto true the key is copied whole, so "db.url" stays "db.url"; the dot
        // removal below then only affects keys that begin with a dot.
        String novaChave = nomeCompleto? chave : chave.substring(prefixo.length());

        if (novaChave.startsWith(".")) // remove sessão '.' que é pertencente ao prefixo
        {
          novaChave = novaChave.substring(1);
        }

        String valor = this.getPropiedades().getProperty(chave);
        propRetorno.put(novaChave, valor);
      }
    }

    return propRetorno;
  }

  public int size() {
    return this.getPropiedades().size();
  }

  /**
   * @category Metodos get.
   * Obtem a propriedade armazenada
   *
   * @param propriedade
   * @return
   */
  public String get(String propriedade) {
    String valor = this.getPropiedades().getProperty(propriedade);
    Log.debug(this, "[" + propriedade + ": " + valor + "]");
    return valor;
  }

  public String get(String propriedade, String padrao) {
    String val = this.getPropiedades().getProperty(propriedade);
    // An empty value counts as missing, so "" yields padrao.
    return ((val != null) && (val.length() > 0)) ? val : padrao;
  }

  public long getLong(String propriedade) {
    return getLong(propriedade, 0L);
  }

  public long getLong(String propriedade, long padrao) {
    try {
      String val = this.getPropiedades().getProperty(propriedade);
      // Long.parseLong also throws NumberFormatException on null, so a missing key returns padrao;
      // "12a" gives padrao and "12" gives 12.
      return Long.parseLong(val);
    } catch (NumberFormatException ex) {
      return padrao;
    }
  }

  public int getInteger(String propriedade) {
    return getInteger(propriedade, 0);
  }

  /**
   * Retorna um valor do tipo inteiro de acordo com a propriedade; Caso
   * Ocorra{@link NumberFormatException} será retornado valor padrão.
   *
   * @param propriedade
   * @param padrao caso ocorra exceção
   * @return
   */
  public int getInteger(String propriedade, int padrao) {
    try {
      String val = this.getPropiedades().getProperty(propriedade);
      // As in getLong, a missing key or a value with spaces such as " 5" fails parsing and yields
      // padrao.
      return Integer.parseInt(val);
    } catch (NumberFormatException ex) {
      return padrao;
    }
  }

  public BigDecimal getBigDecimal(String propriedade) {
    return getBigDecimal(propriedade, BigDecimal.ZERO);
  }

  public BigDecimal getBigDecimal(String propriedade, BigDecimal padrao) {
    String valor = this.getPropiedades().getProperty(propriedade);
    // Null or empty returns padrao without parsing; text that BigDecimal rejects, such as "1,5",
    // also falls back to padrao.
    if ((valor == null) || (valor.length() == 0)) {
      return padrao;
    }

    try {
      return new BigDecimal(valor);
    } catch (Exception ex) {
      return padrao;
    }
  }

  public boolean getBoolean(String propriedade) {
    String valor = this.get(propriedade);
    if(Objects.isNull(valor)){
      Log.alerta(this, ">> getBoolean(String propriedade)"
                      + "\nPropriedade: "
                      + propriedade
                      + " não encontrada no config.properties");
    }
    // Only the exact lowercase text "true" counts, so "TRUE" or "yes" give false, as does a
    // missing key after the warning.
    return "true".equals(valor);
  }

  /**
   * @category Metodos get.
   * Obtem o array de String armazenado
   *
   * @param propriedade
   * @return
   */
  public String[] getArray(String propriedade) {
    String valorProp = this.getPropiedades().getProperty(propriedade);

    if (valorProp == null) {
      return null;
    }

    if (valorProp.length() == 0) {
      return null;
    }

    // Items are not trimmed: "a, b" gives "a" and " b".
    return valorProp.split(",");
  }

  public String getArquivo(String chave) {
    String caminho = this.getPropiedades().getProperty(chave);
    if (caminho == null) {
      return null;
    }

    // Slashes of either kind become the local separator, so "conf/a.txt" becomes "conf\a.txt" on
    // Windows.
    return ArquivoUtil.caminhoNoFormatoDoSO(caminho);
  }

  public String getArquivo(String chave, String padrao) {
    String caminho = this.getPropiedades().getProperty(chave);
    String corrigido = (caminho != null) ? caminho : padrao;

    return ArquivoUtil.caminhoNoFormatoDoSO(corrigido);
  }

  /**
   * @category Metodos set.
   * Define propriedade.
   */
  public void set(String propriedade, String valor) {
    this.getPropiedades().setProperty(propriedade, valor);
    Log.debug(this, "[%s] => [%s]", propriedade, valor);
  }

  /**
   * Carrega o arquivos de configurações com base no argumento informado.
   *
   * @param arquivo caminho do arquivo
   * @throws java.io.FileNotFoundException não encontrar o arquivo...
   */
  public void carregarArquivo(String arquivo) throws FileNotFoundException {
    // If the path cannot be resolved, FileNotFoundException is thrown before the current settings
    // are touched.
    String caminhoDoArquivo = ArquivoUtil.caminhoReal(arquivo);

    Log.info(this, "Arquivo de configurações '%s'", caminhoDoArquivo);
    Log.debug(this, "Zerando lista de parâmetros");
    // Zerando o atributo properties
    this.setPropiedades(new Properties());
    // Carregando o arquivo de configuração
    try (BufferedReader in = new BufferedReader(
            new InputStreamReader(
                    new FileInputStream(caminhoDoArquivo), "UTF-8"))) {
      this.setPropiedades(new Properties());
      // Previous settings are discarded first, so keys missing from the new file are gone
      // afterwards, and after a read error the settings may be empty or partly loaded.
      this.getPropiedades().load(in);
    } catch (Exception ex) {
      Log.erro(this, ex);
      // Any read or parse error is logged and reported as a FileNotFoundException without a
      // message.
      throw new FileNotFoundException();
    }

  }

  /**
   * Carrega o arquivo padrão de configurações <b>config.properties</b>
   *
   * @throws java.io.FileNotFoundException não encontrar o arquivo...
   */
  public void carregarArquivo() throws FileNotFoundException {
    this.carregarArquivo(Configuracao.ARQUIVO_CONFIG);
  }

  public void persistir(String arquivo) throws FileNotFoundException {
    // The target is resolved like a file to load, so it must already exist; otherwise
    // FileNotFoundException is thrown and nothing is written.
    String caminhoDoArquivo = ArquivoUtil.caminhoReal(arquivo);
    
    Log.debug(this, "Persistindo configurações para '%s'", caminhoDoArquivo);
    try (OutputStream out = new FileOutputStream(caminhoDoArquivo)) {
      this.getPropiedades().store(out, "");
    } catch (Exception ex) {
      Log.erro(this, ex);
      throw new FileNotFoundException();
    }
    
  }

  public void persistir() throws FileNotFoundException, NullPointerException {
    this.persistir(Configuracao.ARQUIVO_CONFIG);
  }

  @Override
  public Iterator<String> iterator() {
    // Keys are copied into a new list, so removing through the iterator leaves the settings
    // unchanged, and set calls during iteration do not affect it.
    List<String> lista = new ArrayList<>();
    for (Object o : this.getPropiedades().keySet()) {
      lista.add(o.toString());
    }

    return lista.iterator();
  }

}
