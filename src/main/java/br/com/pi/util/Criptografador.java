package br.com.pi.util;

public abstract class Criptografador {

	/**
	 * Criptografa uma string usando a chave definida do usuario e retorna outra
	 * String criptografada.
	 * 
	 * @param texto
	 *            String a ser criptografada
	 * @return String criptografada
	 * @throws CriptografadorException
	 */
	public abstract String criptografar(String texto)
			throws CriptografadorException;

	/**
	 * Descriptografa uma string usando a chave definida do usuario e retorna outra
	 * String descriptografada.
	 * 
	 * @param textoCriptografado
	 *            String Criptografada
	 * @return String descriptografada
	 * @throws CriptografadorException
	 */
	public abstract String descriptografar(String textoCriptografado)
			throws CriptografadorException;

	/**
	 * Criptografa o byte[] usando a chave definida do usuario e retorna o byte[]
	 * criptografado
	 * 
	 * @param bytes
	 *            byte[] a ser criptografado
	 * @return byte[] criptografado
	 * @throws CriptografadorException
	 */
	public abstract byte[] criptografar(byte[] bytes)
			throws CriptografadorException;

	/**
	 * Descriptografa o byte[] usando a chave definida do usuario e retorna o byte[]
	 * descriptografado
	 * 
	 * @param textoEmBytesCriptografado
	 *            byte[] a ser descriptografado
	 * @return byte[] descriptografado
	 * @throws CriptografadorException
	 */
	public abstract byte[] descriptografar(byte[] textoEmBytesCriptografado)
			throws CriptografadorException;

	/**
	 * Transforma um array de bytes em uma <code>String</code> usando valores
	 * hexadecimais
	 *
	 * @param entrada
	 *            Array de bytes a ser convertido
	 *
	 * @return String criada a partir de <code>entrada</code>
	 */
	String byteParaStringHexadecimal(byte[] entrada) {
		StringBuffer strbuffer = new StringBuffer(entrada.length * 2);
		int i;
		for (i = 0; i < entrada.length; i++) {
			if ((entrada[i] & 0xff) < 0x10) {
				strbuffer.append("0");
			}
			strbuffer.append(Long.toString(entrada[i] & 0xff, 16));
		}

		return strbuffer.toString();
	}

	/**
	 * Transforma uma String no formato Hexadecimal em um array de bytes
	 *
	 * @param StringHex
	 *            String Hexadecimal a ser convertida
	 *
	 * @return Array de bytes criado a partir da String Hexadecimal
	 */
	byte[] stringHexadecimalParaByte(String StringHex) {
		byte[] arrayDeBytes = new byte[StringHex.length() / 2];

		for (int i = 0; i < arrayDeBytes.length; i++) {

			arrayDeBytes[i] = (byte) Integer.parseInt(StringHex.substring(2 * i,
					2 * i + 2), 16);

		}
		return arrayDeBytes;
	}
}
