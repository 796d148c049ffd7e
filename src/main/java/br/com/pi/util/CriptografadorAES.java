/*
 * Encrypts and decrypts with AES and turns the ciphertext into hex text through the inherited
 * byteParaStringHexadecimal and stringHexadecimalParaByte helpers. The key constructor feeds the
 * Criptografador overrides, which use CBC with PKCS5 padding and the same fixed 16-byte IV in both
 * directions, so decryption reverses encryption. The deprecated message constructor instead relies
 * on criptografar(), which generates a random 128-bit key and caches both that key and the hex
 * result in fields that getChave and getMsgCriptografada read lazily.
 */
package br.com.pi.util;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CriptografadorAES extends Criptografador {

  /**
   * Hex result cached by the deprecated methods; once it is non-null, getMsgCriptografada returns
   * it without encrypting again.
   */
  private String msgCriptografada = null;
  private String mensagem = null;
  /**
   * Set by the key constructor or as a side effect of criptografar(); while it is null the byte[]
   * overrides throw.
   */
  private SecretKey chaveSecreta = null;

  /** Utilizado para criptografar e descriptografar mensagens com a chave informada */
  public CriptografadorAES(byte[] chave) {
    // SecretKeySpec does not check the key length, so an array that is not 16, 24 or 32 bytes
    // fails only at Cipher.init, as a CriptografadorException.
    chaveSecreta = new SecretKeySpec(chave, "AES");
  }

  /** @deprecated Utilize a interface da classe Criptografador */
  @Deprecated
  public CriptografadorAES(String mensagemOriginal) {
    mensagem = mensagemOriginal;
  }

  /** @deprecated Utilize a interface da classe Criptografador */
  @Deprecated
  public SecretKey getChave() {
    if (chaveSecreta != null) {
      return chaveSecreta;
    }
    // criptografar() generates and stores the key, so calling it here gives the same key that
    // later backs getMsgCriptografada.
    criptografar();
    return chaveSecreta;
  }

  /** @deprecated Utilize a interface da classe Criptografador */
  @Deprecated
  public String getMsgCriptografada() {
    if (msgCriptografada != null) {
      return msgCriptografada;
    }
    return criptografar();
  }

  /** @deprecated Utilize a interface da classe Criptografador */
  @Deprecated
  public String criptografar(SecretKey chaveSecreta) {
    try {
      // The given key is used but not stored; on failure msgCriptografada keeps its earlier value,
      // so the return is the previous result or null.
      Cipher criptografador = Cipher.getInstance("AES");
      criptografador.init(Cipher.ENCRYPT_MODE, chaveSecreta);
      msgCriptografada =
          byteParaStringHexadecimal(criptografador.doFinal(mensagem.getBytes()));
    } catch (Exception ex) {
      System.err.println("Não foi possível criptografar a mensagem");
      ex.printStackTrace();
    }
    return msgCriptografada;
  }

  /** @deprecated Utilize a interface da classe Criptografador */
  @Deprecated
  public String criptografar() {
    try {
      KeyGenerator geradorDeChaves = KeyGenerator.getInstance("AES");
      // 128 bits gives a 16-byte key, which also makes chaveSecreta usable by the byte[] overrides
      // afterwards.
      geradorDeChaves.init(128);

      SecretKey chaveSecretaTemp = geradorDeChaves.generateKey();
      byte[] conteudoChaveSecreta = chaveSecretaTemp.getEncoded();
      chaveSecreta = new SecretKeySpec(conteudoChaveSecreta, "AES");

      Cipher criptografador = Cipher.getInstance("AES");
      criptografador.init(Cipher.ENCRYPT_MODE, chaveSecreta);
      msgCriptografada =
          byteParaStringHexadecimal(criptografador.doFinal(mensagem.getBytes()));
    } catch (Exception ex) {
      System.err.println("Não foi possível criptografar a mensagem");
      ex.printStackTrace();
    }
    return msgCriptografada;
  }

  @Override
  public String criptografar(String mensagem) throws CriptografadorException {
    try {
      // ISO-8859-1 maps chars 0 to 255 one-to-one onto bytes, which is what lets descriptografar
      // rebuild the same text; other chars become '?'.
      return byteParaStringHexadecimal(criptografar(mensagem.getBytes("ISO-8859-1")));
    } catch (Exception ex) {
      throw new CriptografadorException(ex);
    }
  }

  @Override
  public String descriptografar(String mensagemCriptografada)
      throws CriptografadorException {
    try {
      return new String(descriptografar(stringHexadecimalParaByte(mensagemCriptografada)), "ISO-8859-1");
    } catch (Exception ex) {
      throw new CriptografadorException(ex);
    }
  }

  @Override
  public byte[] criptografar(byte[] mensagem) throws CriptografadorException {
    // Only the key constructor, or an earlier criptografar(), sets the key.
    if (chaveSecreta == null) {
      throw new CriptografadorException("Sem chave secreta! Utilize o construtor com a chave CriptografadorAES(byte[] chave).");
    }
    try {
      Cipher criptografador = Cipher.getInstance("AES/CBC/PKCS5Padding");
      // PKCS5 padding rounds up to whole 16-byte blocks, so a 5-byte message yields 16 bytes and a
      // 16-byte message yields 32.
      criptografador.init(Cipher.ENCRYPT_MODE, chaveSecreta, new IvParameterSpec(new byte[16]));
      return criptografador.doFinal(mensagem);
    } catch (Exception ex) {
      throw new CriptografadorException(ex);
    }
  }

  @Override
  public byte[] descriptografar(byte[] mensagemCriptografada)
      throws CriptografadorException {
    if (chaveSecreta == null) {
      throw new CriptografadorException("Sem chave secreta! Utilize o construtor com a chave CriptografadorAES(byte[] chave).");
    }
    try {
      Cipher criptografador = Cipher.getInstance("AES/CBC/PKCS5Padding");
      // Key and IV must match those used for encryption; a wrong key usually fails the padding
      // check and surfaces as a wrapped exception.
      criptografador.init(Cipher.DECRYPT_MODE, chaveSecreta, new IvParameterSpec(new byte[16]));
      return criptografador.doFinal(mensagemCriptografada);
    } catch (Exception ex) {
      throw new CriptografadorException(ex);
    }
  }

}
