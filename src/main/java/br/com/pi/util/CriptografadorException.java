package br.com.pi.util;

/**
 * Exceção utilizada pelos métodos de criptografia/descriptografia.
 *
 */
public final class CriptografadorException extends Exception {

  /**
   * @param mensagem Mensagem da exceção.
   */
  public CriptografadorException(String mensagem) {
    super(mensagem);
  }

  /**
   * @param ex Exceção de origem, encapsulada nesta CriptografadorException.
   */
  public CriptografadorException(Throwable ex) {
    super(ex);
  }
}
