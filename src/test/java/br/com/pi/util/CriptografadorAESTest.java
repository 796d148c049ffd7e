/*
 * Tests CriptografadorAES with fixed keys: text and byte arrays must decrypt back to the input,
 * and a missing key, the wrong key or non-hex input must raise CriptografadorException. The
 * deprecated String constructor is checked by decrypting its output with the standard AES cipher
 * and the key it exposes.
 */
package br.com.pi.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.junit.Test;

public class CriptografadorAESTest {

  /**
   * Each key is 16 ASCII bytes, the size of an AES-128 key.
   */
  private static final byte[] CHAVE = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
  private static final byte[] OUTRA_CHAVE = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);

  @Test
  public void textoEBytesVoltamAoOriginal() throws Exception {
    Criptografador aes = new CriptografadorAES(CHAVE);
    String hexa = aes.criptografar("Cupom nº 123");
    assertNotEquals("Cupom nº 123", hexa);
    // Output is hex, two characters per byte, so a multiple of 32 means whole 16-byte AES blocks.
    assertEquals(0, hexa.length() % 32);
    assertEquals("Cupom nº 123", aes.descriptografar(hexa));

    byte[] bytes = {0, 1, 2, (byte) 0xff, 42};
    assertArrayEquals(bytes, aes.descriptografar(aes.criptografar(bytes)));
  }

  @Test
  public void semChaveChaveErradaOuTextoNaoHexadecimalFalham() throws Exception {
    String hexa = new CriptografadorAES(CHAVE).criptografar("mensagem secreta");
    // The String constructor builds the older mode, and calling criptografar(byte[]) on it must
    // fail.
    falha(() -> new CriptografadorAES("mensagem").criptografar(new byte[] {1}));
    falha(() -> new CriptografadorAES(OUTRA_CHAVE).descriptografar(hexa));
    falha(() -> new CriptografadorAES(CHAVE).descriptografar("zz"));
  }

  @SuppressWarnings("deprecation")
  @Test
  public void modoAntigoComChaveAleatoria() throws Exception {
    CriptografadorAES antigo = new CriptografadorAES("mensagem antiga");
    String hexa = antigo.getMsgCriptografada();
    SecretKey chave = antigo.getChave();

    Cipher cifra = Cipher.getInstance("AES");
    cifra.init(Cipher.DECRYPT_MODE, chave);
    byte[] claro = cifra.doFinal(antigo.stringHexadecimalParaByte(hexa));
    assertEquals("mensagem antiga", new String(claro));
  }

  private interface Acao {
    void executar() throws Exception;
  }

  /**
   * Any exception other than CriptografadorException propagates and fails the test as well.
   */
  private static void falha(Acao acao) throws Exception {
    try {
      acao.executar();
      fail("esperava CriptografadorException");
    } catch (CriptografadorException esperada) {
      // esperado
    }
  }
}
