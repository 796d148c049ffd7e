/*
 * Defines the file-sending client: after connecting and announcing a service name, callers pass
 * files as paths or File objects, whole or as an offset/len slice. Every overload narrows to the
 * two abstract File[] slice methods that a subclass implements. enviarArquivo hands files to the
 * subclass to compress, and enviarArquivoPreCompactado sends them as they are. The working and
 * temp folders are held by the subclass.
 */
package br.com.pi.util.rede;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Socket;

public abstract class EnvioArquivo extends Envio {

    /**
     * The process's working directory, read once when the class loads.
     */
    public static final File USER_DIR = new File(System.getProperty("user.dir"));

    /**
     * The service name must follow conectar, since it is the first thing written on the socket and
     * all file data comes after it.
     */
    public void conectar(final Socket socket, final String servico) throws IOException {
        conectar(socket);
        enviarRequisicao(servico);
    }

    public abstract File getPastaTemp();

    public abstract void setPastaTemp(final String pastaTemp);

    public abstract void setPastaTemp(final File pastaTemp);

    public abstract File getPastaDeTrabalho();

    public abstract void setPastaDeTrabalho(final File pasta);

    public abstract void setPastaDeTrabalho(final String pasta);

    public final void enviarArquivo(final String... arquivos) throws IOException {
        enviarArquivo(arquivos, 0, arquivos.length);
    }

    /**
     * Copies the slice into a new array starting at index 0, so the File[] overload always gets
     * offset 0 and the full length; for offset 2 and len 3 it builds files from arquivos[2] to
     * arquivos[4].
     */
    public final void enviarArquivo(String[] arquivos, final int offset, final int len) throws IOException {
        final File[] f = new File[len];
        for (int i = 0; i < f.length; i++) {
            f[i] = new File(arquivos[i + offset]);
        }
        enviarArquivo(f, 0, f.length);
    }

    public final void enviarArquivo(final File... arquivos) throws IOException {
        enviarArquivo(arquivos, 0, arquivos.length);
    }

    public abstract void enviarArquivo(final File[] arquivos, final int offset, final int len) throws IOException;

    public final void enviarArquivoPreCompactado(final String... arquivo) throws IOException {
        enviarArquivoPreCompactado(arquivo, 0, arquivo.length);
    }

    public final void enviarArquivoPreCompactado(final String[] arquivo, final int offset, final int len) throws IOException {
        final File[] arquivos = new File[len];
        for (int i = 0; i < arquivos.length; i++) {
            arquivos[i] = new File(arquivo[i + offset]);
        }
        enviarArquivoPreCompactado(arquivos, 0, arquivos.length);
    }

    public final void enviarArquivoPreCompactado(final File... arquivos) throws IOException {
        enviarArquivoPreCompactado(arquivos, 0, arquivos.length);
    }

    public abstract void enviarArquivoPreCompactado(final File[] arquivos, final int offset, final int len) throws IOException;

    /**
     * listFiles returns null when the working folder isn't a readable directory. That case and an
     * empty folder both raise FileNotFoundException, with the folder path followed by the
     * separator and *. Each entry found goes through enviarArquivo.
     */
    public void enviarTodosOsArquivos() throws IOException {
        final File[] conteudo = getPastaDeTrabalho().listFiles();
        if (conteudo == null || conteudo.length == 0) {
            final String msg = getPastaDeTrabalho().getPath() + File.separator + '*';
            throw new FileNotFoundException(msg);
        }
        enviarArquivo(conteudo);
    }
}
