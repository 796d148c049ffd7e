/*
 * Reversibly scrambles strings: encriptar XORs each character with the repeating characters of a
 * fixed key and Base64-encodes the result, and decriptar undoes the two steps in reverse order,
 * since XOR is its own inverse. The password helpers mark scrambled values with the "enc:" prefix,
 * so encriptarSenha returns an already prefixed value unchanged and decriptarSenha returns an
 * unprefixed one as it is.
 */
package br.com.pi.util;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

public final class Cripto {

  private static final String PREFIXO_DE_SENHA = "enc:";
  private static final String DEFAULT_ENCODING = "UTF-8";
  private static final String CHAVE_CRIPTOGRAFICA = "<CHAVE_CRIPTOGRAFICA>";

  private Cripto() {
  }

  public static String encriptarSenha(String senha) {
    if (!senha.startsWith(PREFIXO_DE_SENHA)) {
      senha = PREFIXO_DE_SENHA + encriptar(senha);
    }

    return senha;
  }

  public static String decriptarSenha(String senha) {
    if (senha.startsWith(PREFIXO_DE_SENHA)) {
      senha = senha.substring(PREFIXO_DE_SENHA.length());
      senha = Cripto.decriptar(senha);
    }

    return senha;
  }

  public static String encriptar(String texto) {
    try {
      texto = xorMessage(texto, CHAVE_CRIPTOGRAFICA);
      byte[] bytes = Base64.getEncoder().encode(texto.getBytes());
      return new String(bytes, DEFAULT_ENCODING);
    } catch (UnsupportedEncodingException ex) {
      Log.erro(Cripto.class, ex);
    }

    return null;
  }

  public static String decriptar(String texto) {
    try {
      byte[] bytes = Base64.getDecoder().decode(texto.getBytes());
      texto = new String(bytes, DEFAULT_ENCODING);
      texto = xorMessage(texto, CHAVE_CRIPTOGRAFICA);
      return texto;
    } catch (UnsupportedEncodingException ex) {
      Log.erro(Cripto.class, ex);
    }

    return null;
  }

  private static String xorMessage(String texto, String chave) {
    try {
      if (texto == null || chave == null) {
        return null;
      }

      char[] keys = chave.toCharArray();
      char[] mesg = texto.toCharArray();

      int ml = mesg.length;
      int kl = keys.length;
      char[] newmsg = new char[ml];

      for (int i = 0; i < ml; i++) {
        // Character i uses key character i % kl, so a key of length 3 pairs message positions 0,
        // 1, 2, 3 with key positions 0, 1, 2, 0.
        newmsg[i] = (char) (mesg[i] ^ keys[i % kl]);
      }

      return new String(newmsg);
    } catch (Exception er) {
      return null;
    }
  }

}
