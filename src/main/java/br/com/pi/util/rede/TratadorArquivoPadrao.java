/*
 * Stores the working and temp folders and implements file reception, so subclasses only supply
 * processar(File[]). Reception is delegated to AlgoritmoDeTransmissao.Recepcao, and errors are
 * logged.
 */
package br.com.pi.util.rede;

import br.com.pi.util.Log;

import java.io.File;
import java.net.Socket;

public abstract class TratadorArquivoPadrao extends TratadorArquivo {

	private File pastaDeTrabalho;
	private File pastaTemp;
	
	@Override
	public File getPastaTemp() {
		return pastaTemp;
	}

	@Override
	public void setPastaTemp(String pastaTemp) {
		setPastaTemp(new File(pastaTemp));
	}
	
	@Override
	public void setPastaTemp(File pastaTemp) {
		this.pastaTemp = pastaTemp;
	}
	
	@Override
	public File getPastaDeTrabalho() {
		return pastaDeTrabalho;
	}
	
	@Override
	public void setPastaDeTrabalho(File pasta) {
		this.pastaDeTrabalho = pasta;
	}

	@Override
	public void setPastaDeTrabalho(String pasta) {
		setPastaDeTrabalho(new File(pasta));
	}

	@Override
	public File[] processar(Socket socket) throws Exception {
		File[] arquivos;
		// Each call creates a new receiver and copies the folders into it before it connects, so
		// it uses whatever folders are set at that moment; the String setters wrap the path in a
		// File.
		AlgoritmoDeTransmissao.Recepcao algoritmo = new AlgoritmoDeTransmissao.Recepcao();
		algoritmo.setPastaDeTrabalho(getPastaDeTrabalho());
		algoritmo.setPastaTemp(getPastaTemp());
		algoritmo.conectar(socket);
		arquivos = algoritmo.receberArquivos();
		return arquivos;
	}

	@Override
	public void excecaoOcorrida(Throwable th) {
		Log.erro(this, th);
	}
}
