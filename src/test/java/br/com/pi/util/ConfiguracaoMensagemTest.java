/*
 * Loads the mensagens_teste bundle into the shared ConfiguracaoMensagem instance and checks that a
 * known key returns its text while an unknown key returns null.
 */
package br.com.pi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ConfiguracaoMensagemTest {

  @Test
  public void leMensagensDoPacote() {
    ConfiguracaoMensagem mensagens = ConfiguracaoMensagem.getInstancia();
    mensagens.carregarArquivo("mensagens_teste");
    assertEquals("Venda finalizada", mensagens.get("venda.finalizada"));
    assertNull(mensagens.get("nao.existe"));
  }
}
