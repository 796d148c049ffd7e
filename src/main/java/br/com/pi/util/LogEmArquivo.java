package br.com.pi.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Gera, formata e mantem arquivos de log<br>
 * O arquivo de log é mantido até que atinja um limite de <strong>4096 KB
 * </strong> ( quilo-bytes ),<br>
 * Sempre que exceder este limite o conteúdo do arquivo é descartado e o log
 * continua no mesmo arquivo
 */
public final class LogEmArquivo implements ObservadorLog
{
    /**
     * Tamanho máximo do arquivo que ao ser excedido causará a limpeza do
     * arquivo
     */
    public static final long MAX_TAMANHO_ARQUIVO = 1024L * 1024L * 4L;

    /**
     * One lock shared by every instance, so two loggers writing to different files still serialize
     * against each other.
     */
    private static final Object LOCK = new Object();// Semáforo usado para evitar
    // log cruzado

    /**
     * refêrencia do arquivo do log
     */
    private File arquivo;

    /**
     * Armazena o tamanho máximo do arquivo, após atingir este tamanho, o
     * arquivo será esvaziado
     */
    private long tamanhoMaximoEmBytes = MAX_TAMANHO_ARQUIVO;

    /**
     * Saída do log
     */
    private PrintStream out = null;

    /**
     * Indica se o problema com o arquivo de log já foi notificado, para evitar
     * que seja enviado uma mensagem repetidamente
     */
    private boolean problemaComArquivoNotificado;

    /**
     * Informa o arquivo de log
     *
     * @return Arquivo de log
     */
    public File getArquivo()
    {
        return arquivo;
    }

    /**
     * Define o arquivo de log, fechando o fluxo aberto anteriormente
     *
     * @param arquivo
     *            Arquivo de log
     */
    public void setArquivo(final File arquivo)
    {
        // Stored as an absolute path so later size checks and reopening do not depend on the
        // working directory; a null file throws here before any state changes.
        this.arquivo = arquivo.getAbsoluteFile();
        this.problemaComArquivoNotificado = false;
        synchronized (LOCK)
        {
            // Closes the old stream and clears the field, so the next write opens the new file.
            fecharStream(out);
            out = null;
        }

        // Prints the path as given by the caller, which may be relative, while the field holds the
        // absolute form.
        System.out.printf("Arquivo de log: %s\n", arquivo.getAbsolutePath());
    }

    /**
     * Define o tamanho máximo do arquivo
     *
     * @param tamanhoMaximoEmBytes
     *            Tamanho máximo do arquivo de log
     */
    public void setTamanhoMaximoEmBytes(final long tamanhoMaximoEmBytes)
    {
        this.tamanhoMaximoEmBytes = tamanhoMaximoEmBytes;
    }

    /**
     * Retorna o tamanho máximo do arquivo
     *
     * @return Tamanho do arquivo
     */
    public long getTamanhoMaximoEmBytes()
    {
        return this.tamanhoMaximoEmBytes;
    }

    @Override
    public void log(final int nivel, final Class classe, final String formatacao, final Object... parametros)
    {
        // Null throwable; the parameters go on to the formatter with the message as a format
        // string.
        persistir(nivel, classe, formatacao, null, parametros);
    }

    @Override
    public void log(final int nivel, final Class classe, final String mensagem)
    {
        // No parameters are passed, so the varargs array is empty.
        persistir(nivel, classe, mensagem, null);
    }

    @Override
    public void log(final int nivel, final Class classe, final Throwable th)
    {
        // A null throwable gives a null message and no stack trace.
        String mensagem = null;
        if (th != null)
        {
            mensagem = th.getLocalizedMessage();
            if (mensagem == null)
            {
                // Falls back to the simple class name when the exception has no message, so the
                // line is never blank.
                mensagem = th.getClass().getSimpleName();
            }
        }

        persistir(nivel, classe, mensagem, th);
    }

    @Override
    public void log(final int nivel, final Class classe, final Throwable th, final String mensagem)
    {
        persistir(nivel, classe, mensagem, th);
    }

    /**
     * Persiste no arquivo as mensagem para o Log
     *
     * @param nivel
     *            Nível de Log da mensagem
     * @param classe
     *            Classe que originou o log
     * @param mensagem
     *            Mensagem para o log ou mensagem para a formatação
     * @param th
     *            Exceção para o Log, se informada o conteúdo será impresso no
     *            arquivo
     * @param parametros
     *            Parâmetros para a mensagem
     */
    private void persistir(final int nivel, final Class classe, final String mensagem, final Throwable th, final Object... parametros)
    {
        // The stream check, rotation and write happen under one lock, so a truncation cannot cut
        // in halfway through a message.
        synchronized (LOCK)
        {
            // May return System.err when the file cannot be opened; flushing it below is harmless.
            final PrintStream out = criarStream();

            // gravar no arquivo; os níveis 2 e 8 são detalhados
            switch (nivel)
            {
                case Log.ERRO:
                    FormatadorDeLog.detalhar(out, nivel, classe, mensagem, parametros);
                    break;
                case Log.DEBUG:
                    FormatadorDeLog.detalhar(out, nivel, classe, mensagem, parametros);
                    break;
                default:
                    FormatadorDeLog.resumir(out, nivel, classe, mensagem, parametros);
                    break;
            }

            if (th != null)
            {
                FormatadorDeLog.detalhar(out, th);
            }

            // Flushed on every call so the file length seen by the next size check is up to date.
            out.flush();
        }
    }

    /**
     * Indica se o tamanho do arquivo naquele momento é maior que o limite
     *
     * @return Verdadeiro se o tamanho máximo foi excedido, falso caso
     *         contrário
     */
    private boolean isExcedeTamanhoLimite()
    {
        final File arq = getArquivo();
        // With no file set the limit never counts as exceeded, and criarStream then fails on the
        // null file and falls back to System.err.
        return arq == null ? false : arq.length() > getTamanhoMaximoEmBytes();
    }

    /**
     * Move o arquivo para um backup com um nome sequencial
     *
     * @param arquivo
     *            Arquivo a ser movido
     * @throws IOException
     *             Erro na criação do arquivo
     */
    private void moverParaBackup(final File arquivo) throws IOException
    {
        final File pasta = arquivo.getParentFile();
        final String prefixo = arquivo.getName();
        final String sufixo = "";
        final int casas = 1;
        // Only one digit is asked for in the sequence number.
        final File backup = ArquivoUtil.proximoArqSequencial(pasta, prefixo, sufixo, casas);

        final File antigo = new File(arquivo.getPath());
        arquivo.renameTo(backup);
        antigo.delete();
    }

    /**
     * Apaga os dados que estão no arquivo, deixando o tamanho do arquivo em
     * 0
     *
     * @param arquivo
     *            Arquivo a ser alterado
     * @throws IOException
     *             Erro na alteração do arquivo
     */
    private void limparDadosDoArquivo(final File arquivo) throws IOException
    {
        // A missing file is left alone; opening it later in append mode creates it.
        if (arquivo.exists())
        {
            // Opening without append truncates the file to zero bytes; the print of an empty
            // string writes nothing.
            final OutputStream outStream = new FileOutputStream(arquivo);
            final PrintStream printStream = new PrintStream(outStream);
            printStream.print("");
            printStream.flush();
            printStream.close();
        }
    }

    /**
     * Devolve a instância de um PrintStream<br>
     * Se o arquivo alcançou o limite, será fechado e uma nova instância
     * será aberta para o arquivo, caso contrário irá devolver o objeto
     * existente. Em caso de falha devolve <strong>System.err</strong>
     *
     * @return instância do stream
     */
    private PrintStream criarStream()
    {
        try
        {
            // The file is truncated in place once it passes the limit, for example past 4194304
            // bytes with the default, so its content is dropped, not rotated.
            if (isExcedeTamanhoLimite())
            {
                fecharStream(out);
                out = null;
                limparDadosDoArquivo(getArquivo());
            }

            // Checked again after truncation; if truncating failed the stream is rebuilt anyway,
            // and a closed (null) or broken stream is reopened in append mode.
            if (isExcedeTamanhoLimite() || out == null || out.checkError())
            {
                fecharStream(out);
                final OutputStream fluxo = new FileOutputStream(getArquivo(), true);
                out = new PrintStream(fluxo);
            }
            return out;
        }
        catch (final Throwable th)
        {
            // Only the first failure is reported, until setArquivo resets the flag, so a broken
            // path does not flood System.err.
            if (!problemaComArquivoNotificado)
            {
                FormatadorDeLog.detalhar(System.err, Log.ERRO, LogEmArquivo.class, "Arquivo de log n\u00e3o configurado corretamente.");
                FormatadorDeLog.detalhar(System.err, th);
                problemaComArquivoNotificado = true;
            }
        }

        // Reached only after an exception; the message still gets written, but to System.err.
        return System.err;
    }

    /**
     * Fecha o fluxo do arquivo, para evitar problemas de gravação
     *
     * @param out
     *            Fluxo aberto no arquivo
     */
    private void fecharStream(final PrintStream out)
    {
        if (out != null)
        {
            // Flushed before closing so buffered lines are not lost.
            out.flush();
            out.close();
        }
    }
}
