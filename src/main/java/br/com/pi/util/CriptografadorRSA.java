/*
 * Encrypts with an RSA public key and decrypts with the matching private key, both read from DER
 * files when the object is built. The text methods convert the message to bytes, run the cipher
 * and encode the result as hex through inherited helpers; decryption reverses that path. Every
 * cryptographic failure reaches callers as a CriptografadorException.
 */
package br.com.pi.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class CriptografadorRSA extends Criptografador {

  private RSAPublicKey chavePublica;
  private RSAPrivateKey chavePrivada;

  /**
   * Both files are read eagerly; if either fails, the constructor throws with the cause wrapped,
   * so no object is left with only one key.
   */
  public CriptografadorRSA(String publica, String privada) throws CriptografadorException {
    try {
      chavePublica = carregaChavePublica(new File(publica));
      chavePrivada = carregaChavePrivada(new File(privada));
    } catch (Exception ex) {
      throw new CriptografadorException(ex);
    }
  }

  /**
   * Expects X.509 SubjectPublicKeyInfo in binary DER; PEM text fails with InvalidKeySpecException.
   */
  private RSAPublicKey carregaChavePublica(File arquivoPublica)
      throws FileNotFoundException, IOException, NoSuchAlgorithmException,
      InvalidKeySpecException {
    byte[] bytesPublica = getBytesChave(arquivoPublica);
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(bytesPublica);
    return (RSAPublicKey) keyFactory.generatePublic(pubSpec);
  }

  /**
   * Expects an unencrypted PKCS#8 private key in DER form.
   */
  private RSAPrivateKey carregaChavePrivada(File arquivoPrivada)
      throws FileNotFoundException, IOException, NoSuchAlgorithmException,
      InvalidKeySpecException {
    byte[] bytesPrivada = getBytesChave(arquivoPrivada);
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    PKCS8EncodedKeySpec privSpec = new PKCS8EncodedKeySpec(bytesPrivada);
    return (RSAPrivateKey) keyFactory.generatePrivate(privSpec);
  }

  private byte[] getBytesChave(File arquivo)
      throws FileNotFoundException, IOException {
    DataInputStream dis = new DataInputStream(new FileInputStream(arquivo));
    // The buffer is sized from the file length, so each byte of the file is expected to belong to
    // the key.
    byte[] bytes = new byte[(int) arquivo.length()];
    dis.read(bytes);
    dis.close();
    return bytes;
  }

  @Override
  public String criptografar(String mensagem) throws CriptografadorException {
    String msgCriptografada = null;
    try {
      // Criptografa a mensagem utilizando a chave pública
      Cipher cifra = Cipher.getInstance("RSA");
      cifra.init(Cipher.ENCRYPT_MODE, chavePublica);
      // Uses the platform default charset, matching new String in descriptografar. With the SunJCE
      // default padding a 2048-bit key accepts at most 245 input bytes.
      byte[] mensagemCifrada = cifra.doFinal(mensagem.getBytes());
      msgCriptografada = byteParaStringHexadecimal(mensagemCifrada);
    } catch (Exception ex) {
      throw new CriptografadorException(ex);
    }
    return msgCriptografada;
  }

  @Override
  public String descriptografar(String mensagemCriptografada)
      throws CriptografadorException {
    try {
      // Only hex parsing errors are wrapped here; a CriptografadorException from the byte[]
      // overload propagates unchanged.
      return new String(descriptografar(stringHexadecimalParaByte(mensagemCriptografada)));
    } catch (NumberFormatException ex) {
      throw new CriptografadorException(ex);
    }
  }

  @Override
  public byte[] criptografar(byte[] mensagem) throws CriptografadorException {
    try {
      // Criptografa a mensagem utilizando a chave pública
      Cipher cifra = Cipher.getInstance("RSA");
      cifra.init(Cipher.ENCRYPT_MODE, chavePublica);
      return cifra.doFinal(mensagem);
    } catch (Exception ex) {
      throw new CriptografadorException(ex);
    }
  }

  @Override
  public byte[] descriptografar(byte[] mensagemCriptografada)
      throws CriptografadorException {
    try {
      // Descriptografa a mensagem utilizando a chave privada
      Cipher cifra = Cipher.getInstance("RSA");
      cifra.init(Cipher.DECRYPT_MODE, chavePrivada);
      // Input must be exactly one modulus long, for example 256 bytes for a 2048-bit key.
      return cifra.doFinal(mensagemCriptografada);
    } catch (Exception ex) {
      throw new CriptografadorException(ex);
    }
  }

}
