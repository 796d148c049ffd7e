/*
 * Accepts TCP connections on a ServerSocket given through conectar and hands each accepted socket
 * to a Triagem, which runs on a thread pool from ControleDeThreads. Triagem looks up handlers in
 * the map from getTratadores, keyed by the first string a client sends, and the constructor
 * registers a handler under PING that does nothing. run loops until desativar clears the flag and
 * closes the socket, which unblocks accept. conectar must be called before run.
 */
package br.com.pi.util.rede;

import br.com.pi.util.ControleDeThreads;
import br.com.pi.util.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

public class Servidor implements Runnable {

	public static final int PRIORIDADE_DAS_THREADS = 3;
	public static final long THREAD_TIMEOUT = 60000L;
	public static final String PING = "PING";
	
	private ServerSocket serverSocket;
	/**
	 * Created lazily on first access; the handlers registered here are prototypes that Triagem
	 * clones once per connection.
	 */
	private Map<String, TratadorPrototype> tratadores;
	private boolean ativo;
	private String chaveDoPoolDeThreads;
	
	public Servidor() {
		adicionarServicoDePing();
	}
	
	private void adicionarServicoDePing() {
		
		TratadorRequisicao tratadorDoPing = new TratadorRequisicao() {
			
			@Override
			public void processar() {
				// Não tem nenhum trabalho a fazer, somente enviar um retorno de confirmação positivo
			}
			
			@Override
			public void excecaoOcorrida(Throwable th) {
				Log.erro(this, th);
			}
		};
		
		getTratadores().put(PING, tratadorDoPing);
	}
	
	public void conectar(ServerSocket serverSocket) {
		this.serverSocket = serverSocket;
	}
	
	public final Map<String, TratadorPrototype> getTratadores() {
		if (tratadores == null) {
			tratadores = new HashMap<>();
		}
		return tratadores;
	}
	
	/**
	 * The first call fixes the pool key as this object's toString and sets the pool's timeout and
	 * priority only where they differ; later calls just look the pool up by that key.
	 */
	private final ControleDeThreads getThreads() {
		ControleDeThreads threads = null;
		if (chaveDoPoolDeThreads == null) {
			chaveDoPoolDeThreads = toString();
			threads = ControleDeThreads.getInstancia(chaveDoPoolDeThreads);
			if (threads.getTimeout() != THREAD_TIMEOUT) {
				threads.setTimeout(THREAD_TIMEOUT);
			}
			if (threads.getPriority() != PRIORIDADE_DAS_THREADS) {
				threads.setPriority(PRIORIDADE_DAS_THREADS);
			}
		} else {
			threads = ControleDeThreads.getInstancia(chaveDoPoolDeThreads);
		}
		return threads;
	}

	private void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public synchronized void desativar() {
		setAtivo(false);
		// Desconectando o server socket para que ele saia do inevitável lock do método accept() (que ficaria bloqueado até receber alguma conexão)
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException ex) {
				Log.erro(this, ex);
			}
		}
	}

	@Override
	public void run() {
		setAtivo(true);
		try {
			while (isAtivo()) {
				try {
					final Socket socket = serverSocket.accept();
					final Triagem receptor = new Triagem(this, socket);
					getThreads().executarParalelamente(receptor);
				} catch (SocketException ex) {
					// When desativar closed the socket, this message is expected and the loop
					// rechecks the flag and ends; any other SocketException is rethrown to the
					// outer catch, which logs it and stops the server.
					if ("Socket closed".equals(ex.getMessage())) {
						// Tudo certo, estou apenas saindo da thread que chamada accept () do server socket
					} else {
						throw ex; // Deixando passar a exception
					}
				}
			}
		} catch (IOException e) {
			Log.alerta(this, "O servidor socket pode ter sido derrubado.");
			Log.erro(this, e);
		} finally {
			setAtivo(false);
		}
	}
}
