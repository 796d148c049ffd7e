package br.com.pi.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class ConfiguracaoMensagem {

  private static ConfiguracaoMensagem instancia;
  private ResourceBundle rb;

  private ConfiguracaoMensagem() {

  };

  public synchronized static ConfiguracaoMensagem getInstancia() {
    if (instancia == null) {
      instancia = new ConfiguracaoMensagem();
    }

    return instancia;
  }

  /**
   * Carrega o arquivos de configurações no formato properties pois considera o
   * diretório de classes como padrão.
   *
   * @param caminhoArquivo
   */
  public void carregarArquivo(String caminhoArquivo) {
    try {
      this.rb = ResourceBundle.getBundle(caminhoArquivo);
    } catch (Exception ex) {
      //ignorar propositalmente
    }
  }

  public String get(String propriedade) {
    String retorno = null;
    try {
      retorno = rb.getString(propriedade);
    } catch (MissingResourceException ex) {
      //ignorar propositalmente
    }

    return retorno;
  }

}
