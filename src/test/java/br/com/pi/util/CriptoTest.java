/*
 * Checks that encriptarSenha stores a password with an enc: prefix and a body other than the plain
 * text, and that decriptarSenha restores it. An already prefixed value is not encrypted again, and
 * decriptarSenha returns unprefixed text as it is.
 */
package br.com.pi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CriptoTest {

  @Test
  public void senhaArmazenadaVoltaAoOriginal() {
    String armazenada = Cripto.encriptarSenha("s3nh@ Forte");
    assertTrue(armazenada.startsWith("enc:"));
    assertNotEquals("enc:s3nh@ Forte", armazenada);
    assertEquals("s3nh@ Forte", Cripto.decriptarSenha(armazenada));
  }

  @Test
  public void senhaJaEncriptadaOuSimplesNaoMuda() {
    String armazenada = Cripto.encriptarSenha("segredo");
    assertEquals(armazenada, Cripto.encriptarSenha(armazenada));
    assertEquals("segredo", Cripto.decriptarSenha("segredo"));
  }
}
