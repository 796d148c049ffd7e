package br.com.pi.util.assinatura;

/**
 * Exceção lançada quando ocorre qualquer erro ao tentar abrir o certificado.
 */
public class CertificadoInvalidoException extends Exception {

	private static final long serialVersionUID = 1258965478256852140L;

	/**
	 * Thrown when the keystore cannot be opened as a valid certificate store.
	 */
	public CertificadoInvalidoException() {
	}

	public CertificadoInvalidoException(String mensagem) {
		super(mensagem);
	}

	public CertificadoInvalidoException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
