/*
 * Checked exception for a certificate file that can't be found; its constructors only pass an
 * optional message and cause on to Exception unchanged.
 */
package br.com.pi.util.assinatura;

/**
 * Exception lançada quando o certificado não é encontrado.
 * 
 */
public class CertificadoNaoEncontradoException extends Exception {

	private static final long serialVersionUID = 4430297739465056125L;

	public CertificadoNaoEncontradoException() {
	}

	public CertificadoNaoEncontradoException(String mensagem) {
		super(mensagem);
	}

	public CertificadoNaoEncontradoException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
