/*
 * Tests CriptografadorRSA with a fresh 1024-bit key pair for each call of novoCriptografador,
 * written to temporary files, so two calls give unrelated keys. Round trips must succeed, while
 * text from another pair, missing key files or too long a text must raise CriptografadorException.
 */
package br.com.pi.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CriptografadorRSATest {

  @Rule
  public TemporaryFolder pasta = new TemporaryFolder();

  private CriptografadorRSA novoCriptografador() throws Exception {
    KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
    gerador.initialize(1024);
    KeyPair par = gerador.generateKeyPair();
    File publica = pasta.newFile();
    File privada = pasta.newFile();
    // getEncoded gives the X.509 form of the public key and the PKCS#8 form of the private key,
    // and the constructor reads both from these paths.
    Files.write(publica.toPath(), par.getPublic().getEncoded());
    Files.write(privada.toPath(), par.getPrivate().getEncoded());
    return new CriptografadorRSA(publica.getPath(), privada.getPath());
  }

  @Test
  public void textoEBytesVoltamAoOriginal() throws Exception {
    CriptografadorRSA rsa = novoCriptografador();
    assertEquals("senha do concentrador", rsa.descriptografar(rsa.criptografar("senha do concentrador")));

    byte[] bytes = {9, 8, 7, 0, (byte) 0x80};
    assertArrayEquals(bytes, rsa.descriptografar(rsa.criptografar(bytes)));
  }

  @Test(expected = CriptografadorException.class)
  public void textoDeOutroParDeChavesNaoAbre() throws Exception {
    String deOutroPar = novoCriptografador().criptografar("segredo");
    novoCriptografador().descriptografar(deOutroPar);
  }

  @Test
  public void chaveAusenteOuMensagemLongaDemaisFalham() throws Exception {
    File ausente = new File(pasta.getRoot(), "ausente.der");
    try {
      new CriptografadorRSA(ausente.getPath(), ausente.getPath());
      fail("criou sem as chaves");
    } catch (CriptografadorException esperada) {
      // esperado
    }
    try {
      // 200 characters are more than one block of a 1024-bit (128-byte) RSA key can hold.
      novoCriptografador().criptografar(new String(new char[200]));
      fail("cifrou texto maior que a chave RSA");
    } catch (CriptografadorException esperada) {
      // esperado
    }
  }
}
