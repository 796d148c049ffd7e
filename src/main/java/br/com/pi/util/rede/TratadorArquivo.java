/*
 * Contract for handlers that receive files: Triagem calls processar(Socket) to receive them,
 * closes the socket, then passes the returned files to processar(File[]).
 */
package br.com.pi.util.rede;

import java.io.File;
import java.net.Socket;

public abstract class TratadorArquivo extends TratadorPrototype {
	
	public abstract File getPastaTemp();
	
	public abstract void setPastaTemp(String pastaTemp);
	
	public abstract void setPastaTemp(File pastaTemp);
	
	public abstract File getPastaDeTrabalho();
	
	public abstract void setPastaDeTrabalho(File pasta);

	public abstract void setPastaDeTrabalho(String pasta);
	
	public abstract File[] processar(Socket socket) throws Exception;

	public abstract void processar(File[] arquivos);

}
