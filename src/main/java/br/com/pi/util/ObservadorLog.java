package br.com.pi.util;

/**
 * Interface de Log para as Classes que registram eventos de Log<br>
 * Cada mensagem é acompanhada de um nível de Log e da classe que gerou o evento
 */
public interface ObservadorLog
{
    /**
     * Imprime uma mensagem de log formatada por <strong>String.format()</strong><br>
     * Recomenda-se o uso desse método quando a mensagem é relativamente longa
     *
     * @param nivel
     *            Nivel do log
     * @param classe
     *            Classe que o evento foi gerado
     * @param formatacao
     *            Mensagem para log formatada por String.format()
     * @param parametros
     *            Parâmetros para a formatação
     */
    void log(int nivel, Class classe, String formatacao, Object... parametros);

    /**
     * Imprime uma mensagem de log<br>
     * Recomenda-se o uso desse método quando a mensagem é relativamente curta
     *
     * @param nivel
     *            Nivel do log
     * @param classe
     *            Classe que o evento foi gerado
     * @param mensagem
     *            Mensagem para log
     */
    void log(int nivel, Class classe, String mensagem);

    /**
     * Imprime uma mensagem de log com o conteúdo de um erro<br>
     * Recomenda-se o uso desse método quando é passada uma instância de uma
     * exceção
     *
     * @param nivel
     *            Nivel do log
     * @param classe
     *            Classe que o evento foi gerado
     * @param th
     *            Erro para registro do Log
     */
    void log(int nivel, Class classe, Throwable th);

    /**
     * Imprime uma mensagem de log e descreve o erro<br>
     * Recomenda-se o uso desse método quando há uma instância de uma exceção
     *
     * @param nivel
     *            Nivel do log
     * @param classe
     *            Classe que o evento foi gerado
     * @param th
     *            Erro para registro do Log
     * @param mensagem
     *            Mensagem para log
     */
    void log(int nivel, Class classe, Throwable th, String mensagem);
}
