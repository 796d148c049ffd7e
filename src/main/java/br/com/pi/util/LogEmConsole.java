package br.com.pi.util;

import java.io.PrintStream;

/**
 * <h1>Classe de registro do Log no console</h1>
 * <p>
 * Registra os eventos de Log de forma sincronizada no console<br>
 * O nível 2 é enviado para <strong>System.err</strong> e os demais para
 * <strong>System.out</strong>
 * </p>
 */
public final class LogEmConsole implements ObservadorLog
{
    @Override
    public void log(final int nivel, final Class classe, final String formatacao, final Object... parametros)
    {
        // Null throwable; the format parameters go straight on to the formatter.
        imprimir(nivel, classe, formatacao, null, parametros);
    }

    @Override
    public void log(final int nivel, final Class classe, final String mensagem)
    {
        // Called without parameters, so the varargs array is empty.
        imprimir(nivel, classe, mensagem, null);
    }

    @Override
    public void log(final int nivel, final Class classe, final Throwable th)
    {
        String mensagem = null;
        if (th != null)
        {
            mensagem = th.getLocalizedMessage();
            if (mensagem == null)
            {
                // Uses the class name when the exception has no message; a null throwable leaves
                // the message null.
                mensagem = th.getClass().getSimpleName();
            }
        }

        imprimir(nivel, classe, mensagem, th);
    }

    @Override
    public void log(final int nivel, final Class classe, final Throwable th, final String mensagem)
    {
        imprimir(nivel, classe, mensagem, th);
    }

    /**
     * Imprime no console as mensagem para o Log
     *
     * @param nivel
     *            Nível de Log da mensagem
     * @param classe
     *            Classe que originou o log
     * @param mensagem
     *            Mensagem para o log ou mensagem para a formatação
     * @param th
     *            Exceção para o Log, se informada o conteúdo será impresso
     * @param parametros
     *            Parâmetros para a mensagem
     */
    private synchronized void imprimir(final int nivel, final Class classe, final String mensagem, final Throwable th, final Object... parametros)
    {
        // Level 2 goes to System.err and every other level to System.out, so the two may
        // interleave differently in a terminal.
        final PrintStream out = nivel == Log.ERRO ? System.err : System.out;

        // os níveis 2 e 8 são detalhados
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
    }
}
