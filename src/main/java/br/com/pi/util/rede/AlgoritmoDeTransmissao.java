/*
 * Implements both ends of a file transfer over one socket. Envio zips each file, or takes one
 * already zipped, and writes it as an int mark, a long length and the raw bytes, then blocks for
 * an int acknowledgement. Recepcao reads those frames until the end mark, stores each in a temp
 * file, acknowledges it and unzips it into the working folder. Both sides share the temp and
 * working folders kept on the base class. conectar must run before any transfer because it creates
 * the in and out streams.
 */
package br.com.pi.util.rede;

import br.com.pi.util.Configuracao;
import br.com.pi.util.Log;
import br.com.pi.util.ZipUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

class AlgoritmoDeTransmissao {

    /**
     * Frame marks on the wire: 1 comes before a file, 2 closes the session, and 3 is the
     * receiver's acknowledgement once a whole file is written.
     */
    private static final int MARCA_TRANSMISSAO_ARQUIVO = 1;
    private static final int MARCA_FIM_TRANSMISSAO = 2;
    private static final int MARCA_RECEBIDO_COM_SUCESSO = 3;
    public static final String PROP_PASTA_TEMP = "pasta.temp";

    /**
     * Set by conectar; in and out wrap this socket's streams, and every read and write in both
     * subclasses goes through them.
     */
    protected Socket socket;
    protected DataInputStream in;
    protected DataOutputStream out;

    private File pastaDeTrabalho;
    private File pastaTemp;

    /**
     * Private, so only the nested Envio and Recepcao can be built; the temp folder starts from the
     * pasta.temp setting and stays null when that setting is absent.
     */
    private AlgoritmoDeTransmissao() {
        final String valor = Configuracao.getInstancia().get(PROP_PASTA_TEMP);
        if (valor != null) {
            setPastaTemp(new File(valor));
        }
    }

    File getPastaTemp() {
        return pastaTemp;
    }

    /**
     * Returns the configured folder if it exists, or null otherwise; null passed to
     * File.createTempFile means the system default temp folder, so a missing folder falls back
     * instead of failing.
     */
    protected File getPastaTempValida() {
        if (pastaTemp == null || pastaTemp.exists()) {
            return pastaTemp;
        }

        if (Log.isAlertaAtivo()) {
            Log.alerta(this, "A pasta temporária indicada não existe: %s. A pasta temporária do sistema será usada.", pastaTemp);
        }
        return null;
    }

    /**
     * Final so the call from the constructor can't reach a subclass override.
     */
    final void setPastaTemp(final File pastaTemp) {
        this.pastaTemp = pastaTemp;
    }

    File getPastaDeTrabalho() {
        return pastaDeTrabalho;
    }

    /**
     * Stored as an absolute path so the prefix stripping in enviarCompactandoArquivo compares
     * against an absolute path; null clears it.
     */
    void setPastaDeTrabalho(final File pasta) {
        this.pastaDeTrabalho = pasta == null ? null : pasta.getAbsoluteFile();
    }

    public void conectar(final Socket socket) throws IOException {
        this.socket = socket;
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    static class Envio extends AlgoritmoDeTransmissao {

        Envio() {
            super();
        }

        /**
         * Takes len files starting at offset and makes each path relative to the working folder.
         * It then zips and sends them one by one, each in its own temp zip, which is deleted after
         * its acknowledgement arrives.
         */
        void enviarCompactandoArquivo(File[] arquivos, int offset, final int len) throws IOException {
            final String[] caminhosCompactados = new String[len];
            for (int i = 0; i < caminhosCompactados.length; i++) {
                final File arquivo = arquivos[offset + i];
                String caminho = arquivo.getPath();
                // For an absolute path, the first occurrence of the working folder path is cut
                // out, and Pattern.quote keeps separators and dots from acting as regex. With
                // working folder /home/pi and file /home/pi/dados/a.txt, the entry becomes
                // /dados/a.txt and keeps its leading separator; relative paths stay as given.
                if (caminho.equals(arquivo.getAbsolutePath())) {
                    String pasta = getPastaDeTrabalho().getAbsolutePath();
                    pasta = Pattern.quote(pasta);
                    caminho = caminho.replaceFirst(pasta, "");
                    caminhosCompactados[i] = caminho;
                } else {
                    caminhosCompactados[i] = arquivo.getPath();
                }
            }

            final File pasta = getPastaDeTrabalho();
            final File pastaTemp = getPastaTempValida();
            for (final String caminho : caminhosCompactados) {
                // deleteOnExit covers the case where transmitir throws and the delete below is
                // never reached.
                final File compactado = File.createTempFile("arq-", ".zip", pastaTemp);
                compactado.deleteOnExit();
                ZipUtil.comprimirConteudo(compactado, pasta, caminho);
                if (Log.isDebugAtivo()) {
                    Log.debug(this, "Enviando %s%s%s...", pasta, File.separator, caminho);
                }
                transmitir(compactado);
                compactado.delete();
            }
        }

        void enviarArquivoPreCompactado(final File[] arquivos, final int offset, final int len) throws IOException {
            for (int i = offset, siz = offset + len; i < siz; i++) {
                transmitir(arquivos[i]);
            }
        }

        /**
         * Each frame is the mark, an 8-byte length and exactly that many bytes, so the receiver
         * knows where the file ends without the socket closing.
         */
        private void transmitir(final File arquivo) throws IOException {
            out.writeInt(MARCA_TRANSMISSAO_ARQUIVO);
            out.flush();
            final Long tamanhoEmBytes = arquivo.length();
            out.writeLong(tamanhoEmBytes);
            out.flush();
            try (FileInputStream inArquivo = new FileInputStream(arquivo)) {
                IOUtils.copy(inArquivo, out);
                out.flush();
            }
            // aguarda a confirmação de recebimento
            in.readInt();
            if (Log.isDebugAtivo()) {
                Log.debug(this, "Enviado!");
            }
        }

        /**
         * Writes only the end mark; the socket stays open for the caller to close.
         */
        void finalizarTransmissao() throws IOException {
            out.writeInt(MARCA_FIM_TRANSMISSAO);
            out.flush();
            if (Log.isDebugAtivo()) {
                Log.debug(this, "Enviando FIM-TRANSMISSAO!");
            }
        }
    }

    static class Recepcao extends AlgoritmoDeTransmissao {

        Recepcao() {
            super();
        }

        /**
         * Loops over frames until the end mark and returns every extracted file in arrival order;
         * the working folder is created first when missing, since extraction writes into it.
         */
        public File[] receberArquivos() throws IOException {
            final List<File> recebidos = new ArrayList<>();
            final File pastaTemp = getPastaTempValida();
            final File pastaDeTrabalho = getPastaDeTrabalho();
            if (!pastaDeTrabalho.exists()) {
                pastaDeTrabalho.mkdirs();
            }
            while (true) {
                int cabecalho;
                try {
                    // A read failure here, such as the peer closing the socket, counts as a normal
                    // end, so files already received are still returned; any header other than the
                    // end mark is handled as a file frame.
                    cabecalho = in.readInt();
                } catch (final IOException ex) {
                    Log.debug(this, ex.getMessage());
                    cabecalho = MARCA_FIM_TRANSMISSAO;
                }

                if (cabecalho == MARCA_FIM_TRANSMISSAO) {
                    break;
                }
                final File arquivo = File.createTempFile("arq-", ".zip", pastaTemp);
                arquivo.deleteOnExit();
                final Long tamanhoEmBytes;
                try (FileOutputStream outArquivo = new FileOutputStream(arquivo)) {
                    // Copies exactly tamanhoEmBytes bytes; readFully throws EOFException if the
                    // stream ends first, and that error leaves the method.
                    tamanhoEmBytes = in.readLong();
                    final byte[] buff = new byte[1];
                    for (long i = 0; i < tamanhoEmBytes; i++) {
                        in.readFully(buff);
                        outArquivo.write(buff);
                    }
                    outArquivo.flush();
                }
                // The acknowledgement goes out only after the temp file is complete, and it is
                // what releases the sender's blocking readInt so it can send the next frame.
                out.writeInt(MARCA_RECEBIDO_COM_SUCESSO);
                out.flush();

                // The temp zip is deleted after extraction; the logged size is the compressed
                // size, repeated for every entry of the same zip.
                final File[] conteudo = ZipUtil.extrair(arquivo, pastaDeTrabalho);
                arquivo.delete();
                Collections.addAll(recebidos, conteudo);

                if (Log.isDebugAtivo()) {
                    for (final File recebido : conteudo) {
                        Log.debug(this, "Arquivo recebido: %s [Bytes: %d]", recebido, tamanhoEmBytes);
                    }
                }
            }
            return recebidos.toArray(new File[0]);
        }
    }
}
