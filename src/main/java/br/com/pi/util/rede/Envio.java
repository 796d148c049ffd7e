/*
 * Base for clients that talk over a socket: it keeps the socket, writes a service name as a UTF
 * string and, on disconnect, waits for the peer before closing.
 */
package br.com.pi.util.rede;

import br.com.pi.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public abstract class Envio {
    
    private Socket socket;

    Socket getSocket() {
        return socket;
    }

    void setSocket(final Socket socket) {
        this.socket = socket;
    }
    
    void conectar(Socket socket) throws IOException {
        setSocket(socket);
    }

    /**
     * A new DataOutputStream holds no buffer of its own, so writing the length-prefixed name and
     * flushing sends it at once on the shared socket stream.
     */
    void enviarRequisicao(final String servico) throws IOException {
        DataOutputStream outCabec = new DataOutputStream(getSocket().getOutputStream());
        outCabec.writeUTF(servico);
        outCabec.flush();
    }

    /**
     * The field is cleared first. Then one read blocks until the peer sends a byte, closes, or the
     * socket timeout expires; failures there are only logged at debug level, and the socket is
     * closed either way.
     */
    public void desconectar() {
        final Socket descartado = getSocket();
        setSocket(null);
        try {
            descartado.getInputStream().read();
        } catch (Exception ex) {
            if (Log.isDebugAtivo()) {
                Log.debug(this, ex, "Exceção enquando esperando o fim da conexão.");
            }
        }
        try {
            descartado.close();
        } catch (Exception ex) {
            if (Log.isAlertaAtivo()) {
                Log.alerta(this, ex, "Exceção fechando a conexão.");
            }
        }
    }
}
