/*
 * Sends a single service name over a socket, then waits for the peer to close it; synchronized
 * stops concurrent calls from sharing the single socket field.
 */
package br.com.pi.util.rede;

import java.io.IOException;
import java.net.Socket;

public class EnvioRequisicao extends Envio {

    public synchronized void enviarRequisicao(final Socket socket, final String servico) throws IOException {
        conectar(socket);
        enviarRequisicao(servico);
        desconectar();
    }
}
