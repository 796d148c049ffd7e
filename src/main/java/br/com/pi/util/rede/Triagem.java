package br.com.pi.util.rede;

import br.com.pi.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * Esta classe implementa a logica que será rodada por uma thread, para receber uma conexão, analisar as informações
 * passadas sobre o tipo de transmissão e chamar a classe configurada no servidor que tem a responsabilidade de
 * tratar aquele tipo de transmissão específica.
 */
class Triagem implements Runnable {

	private final Servidor servidor;
	private final Socket socket;

	Triagem(Servidor servidor, Socket socket) throws IOException {
		this.servidor = servidor;
		this.socket = socket;
	}

	/**
	 * Esse void método lida especificamente com qualquer exceção genérica lançada a partir da chamada do método triagem (a partir do run).
	 * Assim o método triagem não precisa ter nenhum tipo específico de exceção declarado no seu "throws". Desta forma, o compilador
	 * se mantém apenas avisando das possíveis exceções em tempo de desenvolvimento, mas sem impor que estas sejam declaradas
	 * inevitavelmente pelo algoritmo, facilitando desta forma a possibilidade de lançar Runtime Exceptions para invalidar determinadas
	 * transmissões.
	 */
	@Override
	public void run() {
		try {
			triagem();
		} catch (Exception e) {
			if (Log.isErroAtivo()) {
				String ip = null;
				try {
					ip = socket.getInetAddress().getHostAddress();
				} catch (Exception ex) {
					// Talvez tenha ocorrido algum problema de rede ou esteja rolando conexão internal (via pipe)
				}
				if (ip != null) {
					Log.erro(this, e, "Host: " + ip);
				} else {
					Log.erro(this, e);
				}
			}
			fecharSocket();
		}
	}
	
	private void triagem() throws Exception {
		// A palavra usada em tipoDeTransmissao na verdade no caso desse código atual pode ser uma palavra de um serviço ou código de requisição, sem que seja
		// algo já transmitido pelo algoritmo de transmissão de bytes (br.com.pi.util.rede.AlgoritmoDeTransmissao)
		String tipoTransmissao;
		// Recebendo informações do socket
		DataInputStream inCabec = new DataInputStream(socket.getInputStream());
		tipoTransmissao = inCabec.readUTF();
		// Buscando o protótipo configurado para o tipo de transmissão recebido
		TratadorPrototype tratador;
		TratadorPrototype prototipo;
		prototipo = servidor.getTratadores().get(tipoTransmissao);
		if (prototipo == null) {
			fecharSocket();
			String msg = "Tipo de transmissão desconhecido: " + tipoTransmissao;
			throw new RuntimeException(msg); // Lançando uma RuntimeException pois isso será interceptado no método run e causará o fechamento imediato do socket
		}
		// Cria o tratador a partir do protótipo
		tratador = prototipo.clone();
		try {
			// Preenche o inetAddress que identifica o IP de quem está chamando
			tratador.setInetAddress(socket.getInetAddress());
			// Processamento especial para o tipo de transmissão
			if (tratador instanceof TratadorRequisicao) {
				fecharSocket();
				((TratadorRequisicao)tratador).processar();
			} else if (tratador instanceof TratadorArquivo) {
				TratadorArquivo tratadorArquivo = (TratadorArquivo) tratador;
				File[] arquivos = tratadorArquivo.processar(socket);
				fecharSocket();
				tratadorArquivo.processar(arquivos);
			}
		} catch (Throwable th) {
			if (!socket.isClosed()) {
				try {
					socket.close();
				} catch (Exception ex) {
					if (Log.isAlertaAtivo()) {
						Log.alerta(this, ex);
					}
				}
			}
			tratador.excecaoOcorrida(th);
		}
		// Este método não fecha este fluxo de entrada de dados pois o chamador não está prevendo receber o fluxo para continuar a análise.
	}

	private void fecharSocket() {
		try {
			socket.close();
		} catch (Exception ex) {
			Log.erro(this, ex);
		}
	}
}
