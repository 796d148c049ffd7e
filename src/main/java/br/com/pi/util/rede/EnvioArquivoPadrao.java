/*
 * Sends files by passing every folder setting and transfer to one AlgoritmoDeTransmissao.Envio,
 * built in the constructor with the process's working directory as its working folder. Connecting
 * sets the socket on both the base class and the algorithm. Disconnecting writes the end mark
 * before the base class waits for the peer and closes the socket.
 */
package br.com.pi.util.rede;

import br.com.pi.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

public class EnvioArquivoPadrao extends EnvioArquivo {

    private AlgoritmoDeTransmissao.Envio algoritmo;

    public EnvioArquivoPadrao() {
        algoritmo = new AlgoritmoDeTransmissao.Envio();
        setPastaDeTrabalho(USER_DIR);
    }

    @Override
    void conectar(final Socket socket) throws IOException {
        super.conectar(socket);
        algoritmo.conectar(socket);
    }

    @Override
    public void desconectar() {
        final AlgoritmoDeTransmissao.Envio descartado = algoritmo;
        algoritmo = null;
        try {
            descartado.finalizarTransmissao();
        } catch (final Exception ex) {
            if (Log.isAlertaAtivo()) {
                Log.alerta(this, ex);
            }
        } finally {
            super.desconectar();
        }
    }

    @Override
    public File getPastaTemp() {
        return algoritmo.getPastaTemp();
    }

    @Override
    public void setPastaTemp(final String pastaTemp) {
        setPastaTemp(new File(pastaTemp));
    }

    @Override
    public void setPastaTemp(final File pastaTemp) {
        algoritmo.setPastaTemp(pastaTemp);
    }

    @Override
    public File getPastaDeTrabalho() {
        return algoritmo.getPastaDeTrabalho();
    }

    @Override
    public void setPastaDeTrabalho(final File caminho) {
        algoritmo.setPastaDeTrabalho(caminho);
    }

    @Override
    public void setPastaDeTrabalho(final String caminho) {
        setPastaDeTrabalho(new File(caminho));
    }

    @Override
    public void enviarArquivo(final File[] arquivos, final int offset, final int len) throws IOException {
        algoritmo.enviarCompactandoArquivo(arquivos, offset, len);
    }

    @Override
    public void enviarArquivoPreCompactado(final File[] arquivos, final int offset, final int len) throws IOException {
        algoritmo.enviarArquivoPreCompactado(arquivos, offset, len);
    }
}
