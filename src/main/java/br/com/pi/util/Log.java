package br.com.pi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * Gerenciador de um sistema de log customizado.
 * <p>
 * <i><u>Características</u></i><br>
 * Registrar erros, alertas, infos, depurações sempre na aplicação. Se
 * necessário, filtrar os dados conforme a necessidade.
 *
 */
public final class Log {

    /**
     * Indica o nome padrão do arquivo de configuração do Log:
     * {@code log.properties}. Este arquivo deve ser criado no mesmo diretório de execução.
     */
    public static final String NOME_PADRAO_ARQUIVO_LOG = "log.properties";
    /**
     * Indica nenhum nível de log. Serve para destabilitar o Log.
     */
    public static final int NADA = 0;
    /**
     * Indica o nível de erro no log.
     */
    public static final int ERRO = 2;
    /**
     * Indica o nível de alerta no log.
     */
    public static final int ALERTA = 4;
    /**
     * Indica o nível de informação no log.
     */
    public static final int INFO = 6;
    /**
     * Indica o nível de depuração/debug no log.
     */
    public static final int DEBUG = 8;
    /**
     * Indica todos os níveis de log.
     */
    public static final int TODOS = 10;
    /** Indica no arquivo de propriedades onde está armazenado o nível */
    public static final String PROP_NIVEL = "log.nivel";
    /** Indica no arquivo de propriedades para onde o log deve ser enviado */
    public static final String PROP_DESTINO = "log.destino";
    /** Indica para o arquivo de propriedades qual o tamanho do arquivo de saída do Log */
    public static final String PROP_TAMANHO_EM_BYTES = "log.arquivo.tamanho-em-bytes";
    /** Indica para o arquivo de propriedades onde o arquivo de saída do Log deve ser criado */
    public static final String PROP_CAMINHO_ARQUIVO = "log.arquivo.caminho";
    /** Indica se o Log será executado em uma thread separada */
    public static final String PROP_EM_THREAD_SEPARADA = "log.em-thread-separada";
    /** Quantidade máxima de threads */
    private static final int MAX_THREADS = 5;
    /** Tempo máximo de ociosidade das threads em milisegundos */
    private static final long THREAD_TIMEOUT = 1000;
    private static Log instancia;
    private List<ObservadorLog> observadores;
    private int nivelDesejado = ERRO;

    private Log() {
        observadores = new ArrayList<ObservadorLog>();
        try {
            File config = new File(NOME_PADRAO_ARQUIVO_LOG);
            carregarPropriedades(config);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        // Segurança pois, na pior hipótese, o LogEmConsole será sempre disparado
        if (getObservadores().size() == 0) {
            adicionarObservador(new LogEmConsole());
        }
    }

    /**
     * Cria um novo arquivo padrão de propriedades para este Log.
     *
     * @param arquivo Objeto do arquivo de configuração
     * @throws IOException Caso ocorra alguma falha de E/S durante a gravação do
     *                     arquivo ou caso o diretório de destino não exista.
     * @see #carregarPropriedades(java.io.File) Para carregar as configurações
     *      do arquivo.
     */
    public void criarArquivoPropriedades(File arquivo) throws IOException {
        if (arquivo.exists()) {
            return;
        }

        Properties props = new Properties();
        props.setProperty(PROP_NIVEL, "erro");
        props.setProperty(PROP_DESTINO, "console");
        props.setProperty(PROP_TAMANHO_EM_BYTES, "");
        props.setProperty(PROP_CAMINHO_ARQUIVO, "log.txt");
        String documentacao =
                String.format(
                "# %s\n"
                + "# %tc\n"
                + "# \n"
                + "# Parâmetros aceitos:\n"
                + "# \n"
                + "# %s\n"
                + "# Nível de log desejado. Os valores possíveis são:\n"
                + "#   nada   - Para destabilita o log.\n"
                + "#   erro   - Registra apenas erros.\n"
                + "#   alerta - Registra mensgens importantes.\n"
                + "#   info   - Registra mensgens informativas.\n"
                + "#   debug  - Registra mensagens de depuração.\n"
                + "# \n"
                + "# %s\n"
                + "# Valores possíveis:\n"
                + "#   arquivo - Para gravar log em arquivo.\n"
                + "#   console - Para imprmir log em console.\n"
                + "# \n"
                + "# %s\n"
                + "# Define o tamanho máximo em bytes do arquivo de log.\n"
                + "# \n"
                + "# %s\n"
                + "# Caminho do arquivo de log.\n"
                + "# \n"
                + "# %s\n"
                + "# Valores possíveis:\n"
                + "#   false - Desabilita a execução em paralelo da geração do log\n",
                arquivo.getName(),
                Calendar.getInstance().getTime(),
                PROP_NIVEL,
                PROP_DESTINO,
                PROP_TAMANHO_EM_BYTES,
                PROP_CAMINHO_ARQUIVO,
                PROP_EM_THREAD_SEPARADA);
        FileOutputStream out = new FileOutputStream(arquivo);
        props.store(out, documentacao);
        out.flush();
        out.close();
    }

    /**
     * Carrega as configurações de um arquivo de propriedades.
     *
     * @param arquivo Arquivo de configurações.
     * @see #criarArquivoPropriedades(java.io.File) Para criar um novo arquivo
     *      padrão com propriedades a serem usadas neste método.
     */
    public void carregarPropriedades(File arquivo) {
        if (arquivo.exists()) {
            try (FileInputStream entrada = new FileInputStream(arquivo)) {
                Properties props = new Properties();
                props.load(entrada);
                carregarPropriedades(props);
            } catch (Exception ex) {
                ex.printStackTrace(System.err);
            }
        }
        // Segurança pois, na pior hipótese, o LogEmConsole será sempre disparado
        if (getObservadores().size() == 0) {
            adicionarObservador(new LogEmConsole());
        }
    }

    /**
     * Carrega as propriedades de um objeto do tipo Properties. Recomendo o uso
     * de um arquivo externo para facilitar mudanças na configuração, porém esta
     * opção fica aberta conforme a sua necessidade -- mas isso requer recompilar
     * o código.
     *
     * @param props Objeto de propriedades
     */
    public void carregarPropriedades(Properties props) {
        try {
            String tipo = props.getProperty(PROP_NIVEL);
            String destinos = props.getProperty(PROP_DESTINO);
            String tamanho = props.getProperty(PROP_TAMANHO_EM_BYTES);
            String arquivo = props.getProperty(PROP_CAMINHO_ARQUIVO);
            String paralelo = props.getProperty(PROP_EM_THREAD_SEPARADA);

            // Esvazia a lista de Observadores
            getObservadores().clear();
            if (destinos != null) {
                if (destinos.contains("arquivo")) {
                    // Cria um log arquivo
                    LogEmArquivo gravador = new LogEmArquivo();
                    adicionarObservador(gravador);
                    // Destino deste log
                    if (arquivo != null) {
                        File destino = new File(arquivo);
                        String nome = destino.getName().trim();
                        if (nome.length() > 0) {
                            gravador.setArquivo(destino);
                        }
                    }
                    // Tamanho máximo em bytes
                    try {
                        int tamanhoEmBytes = Integer.parseInt(tamanho);
                        gravador.setTamanhoMaximoEmBytes(tamanhoEmBytes);
                    } catch (Exception e) {
                        // Não há problema. se der erro, o LogEmArquivo assumirá um tamanho padrão
                    }
                }
                if (destinos.contains("console")) {
                    // Inclui o LogEmConsole caso seja necessário
                    adicionarObservador(new LogEmConsole());
                }
            }
            // Nível de log
            int nivel = ERRO;
            if (tipo != null) {
                tipo = tipo.toLowerCase();
                if (tipo.equals("nada")) {
                    nivel = NADA;
                } else if (tipo.equals("alerta")) {
                    nivel = ALERTA;
                } else if (tipo.equals("info")) {
                    nivel = INFO;
                } else if (tipo.equals("debug")) {
                    nivel = DEBUG;
                }
            }
            setNivelDesejado(nivel);
            // Em uma thread separada?
            if ("false".equals(paralelo)) {
                setRegistrarLogEmParalelo(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        // Segurança pois, na pior hipótese, o LogEmConsole será sempre disparado
        if (getObservadores().size() == 0) {
            adicionarObservador(new LogEmConsole());
        }
    }

    /**
     * Obtém uma instância desta classe. A classe nunca é instanciada mais de uma
     * vez durante a execução do aplicativo.
     *
     * @return Um objeto parecido com um Singleton.
     */
    public static synchronized Log getInstancia() {
        if (instancia == null) {
            instancia = new Log();
        }
        return instancia;
    }
    /**
     * Indica se o log é registrado em uma thread separada.
     * <p>
     * Tudo que é enviado para o log em uma thread separada pode ainda não ter
     * sido registrado ao fim da execução do aplicativo.
     */
    private boolean registrarLogEmParalelo = true;

    /**
     * Define se o Log será feito numa thread separada do seu aplicativo.
     *
     * @param registrarLogEmParalelo Use {@code true} para registrar o log numa
     * thread separada do seu aplicativo ou use {@code false} para logar no
     * momento em que o sistema invocar o método de log.
     */
    public void setRegistrarLogEmParalelo(boolean registrarLogEmParalelo) {
        this.registrarLogEmParalelo = registrarLogEmParalelo;
    }

    /**
     * Obtém qual é a configuração do Log em relação ao registro de log em uma
     * thread separada.
     *
     * @return Um valor lógico {@code true} para o Log registrar as opaerações em
     * uma thread separada do seu aplicativo ou um valor {@code false} para logar
     * no momento que o sistema invocar o log.
     * @see #setRegistrarLogEmParalelo(boolean)
     */
    public boolean isRegistrarLogEmParalelo() {
        return registrarLogEmParalelo;
    }
    /**
     * Responsável pela execução em multithreads do log em paralelo.
     *
     * @see #setRegistrarLogEmParalelo(boolean)
     */
    private static ControleDeThreads threads;

    /**
     * Obtém um gerenciador de threads para execução em lote deste log fazendo o
     * mesmo invocar o método {@link
     * br.com.pi.util.ControleDeThreads#executarParalelamente(java.lang.Runnable...)}.
     *
     * @return Objeto de ControleDeThreads utilizado pelo Log.
     */
    public static ControleDeThreads getThreads() {
        if (threads == null) {
            threads = ControleDeThreads.getInstancia(Log.class.getName());
            threads.setQtdeMaximaDeThreads(MAX_THREADS);
            threads.setTimeout(THREAD_TIMEOUT);
        }
        return threads;
    }
    private static LinkedList<Runnable> fila;

    private static synchronized LinkedList<Runnable> getFila() {
        if (fila == null) {
            fila = new LinkedList<Runnable>();
        }
        return fila;
    }

    /**
     * Obtém o nível de log desejado para os eventos de logs. Será registrado
     * apenas o que for igual ou menor, de acordo com o nível passado como
     * <i>parâmetro</i>.
     *
     * @return Nível de log.
     */
    public int getNivelDesejado() {
        return nivelDesejado;
    }

    /**
     * Define o nível de log para esta aplicação. As mensagens forão registradas
     * apenas do nível e inteiros menores, de acordo com a conformidade do
     * argumento.
     *
     * @param nivel Nível de log para este aplicativo.
     */
    public void setNivelDesejado(int nivel) {
        this.nivelDesejado = nivel;
    }

    /**
     * Retorna se o {@code ALERTA} está ativo. Se necessário, use este método
     * para evitar operações desnecessárias no código.
     *
     * @return Um valor lógico
     * {@code true}(verdadeiro) se o nível de log estiver sendo logado, caso o
     * contrário será {@code false} (falso).
     */
    public static boolean isAlertaAtivo() {
        return getInstancia().isLogarEsteNivel(ALERTA);
    }

    /**
     * Retorna se o {@code ERRO} está ativo. Se necessário, use este método para
     * evitar operações desnecessárias no código.
     *
     * @return Um valor lógico
     * {@code true}(verdadeiro) se o nível de log estiver sendo logado, caso o
     * contrário será {@code false} (falso).
     */
    public static boolean isErroAtivo() {
        return getInstancia().isLogarEsteNivel(ERRO);
    }

    /**
     * Retorna se o {@code INFO} está ativo. Se necessário, use este método para
     * evitar operações desnecessárias no código.
     *
     * @return Um valor lógico
     * {@code true}(verdadeiro) se o nível de log estiver sendo logado, caso o
     * contrário será {@code false} (falso).
     */
    public static boolean isInfoAtivo() {
        return getInstancia().isLogarEsteNivel(INFO);
    }

    /**
     * Retorna se o {@code DEBUG} está ativo. Se necessário, use este método para
     * evitar operações desnecessárias no código.
     *
     * @return Um valor lógico
     * {@code true}(verdadeiro) se o nível de log estiver sendo logado, caso o
     * contrário será {@code false} (falso).
     */
    public static boolean isDebugAtivo() {
        return getInstancia().isLogarEsteNivel(DEBUG);
    }

    /**
     * Indica se o nível informado é válido para registro no log.
     *
     * @param nivel Nível de log a ser verificado.
     * @return Um valor {@code true} para indicar que este nível de log é válido
     * ou {@code false} em caso contrário.
     */
    boolean isLogarEsteNivel(int nivel) {
        // Tudo, exceto NADA ou acima do nível desejado
        return nivel <= NADA || nivel > getNivelDesejado()
                ? false
                : true;
    }

    /**
     * Obtém o nome do nível de log de acordo com a sua constante.
     *
     * @param nivel Identificador com base na tabela de constantes do objeto.
     * @return uma string em conformidade com a constante definida.
     * @see #ALERTA
     * @see #ERRO
     * @see #INFO
     * @see #DEBUG
     */
    String getNivelEmString(int nivel) {
        switch (nivel) {
            case NADA:
                return "NADA";
            case ERRO:
                return "ERRO";
            case ALERTA:
                return "ALERTA";
            case INFO:
                return "INFO";
            case DEBUG:
                return "DEBUG";
            default: // Casos especiais não mapeados como DEBUG, ERRO...
                return String.format("%04d", nivel);
        }
    }

    public void adicionarObservador(ObservadorLog observador) {
        if (!observadores.contains(observador)) {
            observadores.add(observador);
        }
    }

    public void removerObservador(ObservadorLog observador) {
        if (observadores.contains(observador)) {
            observadores.remove(observador);
        }
    }

    public List<ObservadorLog> getObservadores() {
        return observadores;
    }

    /**
     * Registra uma mensagem de nível de log do tipo INFO, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param formatacao     Texto de mensagem (uso do placeholder {@code %}.
     * @param parametros     {@code Object[]} Dados do placeholder.
     */
    public static void info(
            final Object objetoOuClasse, final String formatacao, final Object... parametros) {
        log(INFO, objetoOuClasse, formatacao, parametros);
    }

    /**
     * Registra uma mensagem de nível de log do tipo INFO, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param mensagem       Mensagem de texto simples sem formatação.
     */
    public static void info(final Object objetoOuClasse, final String mensagem) {
        log(INFO, objetoOuClasse, mensagem);
    }

    /**
     * Registra uma mensagem de nível de log do tipo INFO, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param excecao        Exceção que está sendo registrada.
     */
    public static void info(final Object objetoOuClasse, final Throwable excecao) {
        log(INFO, objetoOuClasse, excecao);
    }

    /**
     * Registra uma mensagem de nível de log do tipo INFO, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param excecao        Exceção que está sendo registrada.
     * @param mensagem       Mensagem adicional sobre a exceção.
     */
    public static void info(
            final Object objetoOuClasse, final Throwable excecao, final String mensagem) {
        log(INFO, objetoOuClasse, excecao, mensagem);
    }

    /**
     * Registra uma mensagem de nível de log do tipo ALERTA, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param formatacao     Texto de mensagem (uso do placeholder {@code %}.
     * @param parametros     {@code Object[]} Dados do placeholder.
     */
    public static void alerta(
            final Object objetoOuClasse,
            final String formatacao,
            final Object... parametros) {
        log(ALERTA, objetoOuClasse, formatacao, parametros);
    }

    /**
     * Registra uma mensagem de nível de log do tipo ALERTA, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param mensagem       Mensagem de texto simples sem formatação.
     */
    public static void alerta(
            final Object objetoOuClasse, final String mensagem) {
        log(ALERTA, objetoOuClasse, mensagem);
    }

    /**
     * Registra uma mensagem de nível de log do tipo ALERTA, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param excecao        Exceção que está sendo registrada.
     */
    public static void alerta(
            final Object objetoOuClasse, final Throwable excecao) {
        log(ALERTA, objetoOuClasse, excecao);
    }

    /**
     * Registra uma mensagem de nível de log do tipo ALERTA, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param excecao        Exceção que está sendo registrada.
     * @param mensagem       Mensagem adicional sobre a exceção.
     */
    public static void alerta(final Object objetoOuClasse, final Throwable excecao,
            final String mensagem) {
        log(ALERTA, objetoOuClasse, excecao, mensagem);
    }

    /**
     * Registra uma mensagem de nível de log do tipo DEBUG, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param formatacao     Texto de mensagem (uso do placeholder {@code %}.
     * @param parametros     {@code Object[]} Dados do placeholder.
     */
    public static void debug(
            final Object objetoOuClasse, final String formatacao, final Object... parametros) {
        log(DEBUG, objetoOuClasse, formatacao, parametros);
    }

    /**
     * Registra uma mensagem de nível de log do tipo DEBUG, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param mensagem       Mensagem de texto simples sem formatação.
     */
    public static void debug(final Object objetoOuClasse, final String mensagem) {
        log(DEBUG, objetoOuClasse, mensagem);
    }

    /**
     * Registra uma mensagem de nível de log do tipo DEBUG, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param excecao        Exceção que está sendo registrada.
     */
    public static void debug(final Object objetoOuClasse, final Throwable excecao) {
        log(DEBUG, objetoOuClasse, excecao);
    }

    /**
     * Registra uma mensagem de nível de log do tipo DEBUG, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param excecao        Exceção que está sendo registrada.
     * @param mensagem       Mensagem adicional sobre a exceção.
     */
    public static void debug(
            final Object objetoOuClasse, final Throwable excecao, final String mensagem) {
        log(DEBUG, objetoOuClasse, excecao, mensagem);
    }

    /**
     * Registra uma mensagem de nível de log do tipo ERRO, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param formatacao     Texto de mensagem (uso do placeholder {@code %}.
     * @param parametros     {@code Object[]} Dados do placeholder.
     */
    public static void erro(
            final Object objetoOuClasse, final String formatacao, final Object... parametros) {
        log(ERRO, objetoOuClasse, formatacao, parametros);
    }

    /**
     * Registra uma mensagem de nível de log do tipo ERRO, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param mensagem       Mensagem de texto simples sem formatação.
     */
    public static void erro(final Object objetoOuClasse, final String mensagem) {
        log(ERRO, objetoOuClasse, mensagem);
    }

    /**
     * Registra uma mensagem de nível de log do tipo ERRO, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param excecao        Exceção que está sendo registrada.
     */
    public static void erro(final Object objetoOuClasse, final Throwable excecao) {
        log(ERRO, objetoOuClasse, excecao);
    }

    /**
     * Registra uma mensagem de nível de log do tipo ERRO, apenas se este nível
     * for permitido.
     *
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param excecao        Exceção que está sendo registrada.
     * @param mensagem       Mensagem adicional sobre a exceção.
     */
    public static void erro(
            final Object objetoOuClasse, final Throwable excecao, final String mensagem) {
        log(ERRO, objetoOuClasse, excecao, mensagem);
    }

    /**
     * Invoca o observador referente a este log.
     *
     * @param nivel          Nível de registro do log.
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param formatacao     Texto de mensagem (uso do placeholder {@code %}.
     * @param parametros     {@code Object[]} Dados do placeholder.
     */
    public static void log(final int nivel, final Object objetoOuClasse,
            final String formatacao, final Object... parametros) {
        if (!getInstancia().isLogarEsteNivel(nivel)) {
            return;
        }
        getInstancia().agendar(new Runnable() {

            @Override
            public void run() {
                getInstancia().dispararLog(nivel, objetoOuClasse, formatacao, parametros);
            }
        });
    }

    /**
     * Invoca o observador referente a este log.
     *
     * @param nivel          Nível de registro do log.
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param mensagem       Mensagem de texto simples sem formatação.
     */
    public static void log(final int nivel, final Object objetoOuClasse, final String mensagem) {
        if (!getInstancia().isLogarEsteNivel(nivel)) {
            return;
        }
        getInstancia().agendar(new Runnable() {

            @Override
            public void run() {
                getInstancia().dispararLog(nivel, objetoOuClasse, mensagem);
            }
        });
    }

    /**
     * Invoca o observador referente a este log.
     *
     * @param nivel          Nível de registro do log.
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param th             Exceção a ser registrada.
     */
    public static void log(
            final int nivel,
            final Object objetoOuClasse,
            final Throwable th) {
        if (!getInstancia().isLogarEsteNivel(nivel)) {
            return;
        }
        getInstancia().agendar(new Runnable() {

            @Override
            public void run() {
                getInstancia().dispararLog(nivel, objetoOuClasse, th);
            }
        });
    }

    /**
     * Invoca o observador referente a este log.
     *
     * @param nivel          Nível de registro do log.
     * @param objetoOuClasse De onde veio esta mensagem de log.
     * @param th             Exceção a ser registrada.
     * @param mensagem       Mensagem adicional sobre a exceção.
     */
    public static void log(
            final int nivel,
            final Object objetoOuClasse,
            final Throwable th,
            final String mensagem) {
        if (!getInstancia().isLogarEsteNivel(nivel)) {
            return;
        }
        getInstancia().agendar(new Runnable() {

            @Override
            public void run() {
                getInstancia().dispararLog(nivel, objetoOuClasse, th, mensagem);
            }
        });
    }

    /**
     * Coloca um procedimento na fila de execução do Log.
     * <p>
     * Os procedimentos da fila são despachados, em ordem, por uma única tarefa
     * executada em paralelo.
     * <p>
     * Se o recurso <i>RegistrarLogEmParalelo</i> estiver desabilitado, o
     * procedimento é invocado no momento da chamada.
     */
    private void agendar(Runnable procedimento) {
        if (!isRegistrarLogEmParalelo()) {
            procedimento.run();
            return;
        }
        synchronized (getFila()) {
            getFila().addLast(procedimento);
            if (despacheDeProcedimentos == null) {
                despacheDeProcedimentos = new Runnable() {

                    @Override
                    public void run() {
                        while (true) {
                            // Despacha todos os procedimentos da fila
                            try {
                                while (!getFila().isEmpty()) {
                                    Runnable proc;
                                    synchronized (getFila()) {
                                        proc = getFila().removeFirst();
                                    }
                                    proc.run();
                                }
                            } catch (Throwable th) {
                                System.err.println(
                                        "O Log falhou durante tentativa de registrar uma mensagem:");
                                th.printStackTrace(System.err);
                            }
                            synchronized (getFila()) {
                                if (getFila().isEmpty()) {
                                    // Fim das operações
                                    despacheDeProcedimentos = null;
                                    return;
                                }
                            }
                        }
                    }
                };
                // Coloca o dispache de procedimentos para executar em uma thread
                getThreads().executarParalelamente(despacheDeProcedimentos);
            }
        }
    }
    private Runnable despacheDeProcedimentos;

    private void dispararLog(
            int nivel,
            Object objetoOuClasse,
            String formatacao,
            Object[] parametros) {
        Class classe = null;
        if (objetoOuClasse != null) {
            classe = objetoOuClasse instanceof Class
                    ? ((Class) objetoOuClasse) : objetoOuClasse.getClass();
        }
        for (ObservadorLog observador : observadores) {
            observador.log(nivel, classe, formatacao, parametros);
        }
    }

    private void dispararLog(
            int nivel,
            Object objetoOuClasse,
            String mensagem) {
        Class classe = null;
        if (objetoOuClasse != null) {
            classe = objetoOuClasse instanceof Class
                    ? ((Class) objetoOuClasse) : objetoOuClasse.getClass();
        }
        for (ObservadorLog observador : observadores) {
            observador.log(nivel, classe, mensagem);
        }
    }

    private void dispararLog(
            int nivel,
            Object objetoOuClasse,
            Throwable th) {
        Class classe = null;
        if (objetoOuClasse != null) {
            classe = objetoOuClasse instanceof Class
                    ? ((Class) objetoOuClasse) : objetoOuClasse.getClass();
        }
        for (ObservadorLog observador : observadores) {
            observador.log(nivel, classe, th);
        }
    }

    private void dispararLog(
            int nivel,
            Object objetoOuClasse,
            Throwable th,
            String mensagem) {
        Class classe = null;
        if (objetoOuClasse != null) {
            classe = objetoOuClasse instanceof Class
                    ? ((Class) objetoOuClasse) : objetoOuClasse.getClass();
        }
        for (ObservadorLog observador : observadores) {
            observador.log(nivel, classe, th, mensagem);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        for (int i = 0; i <= 10; i++) {
            Log.info(null, "Teste");
        }
        Thread.sleep(2000);
        for (int i = 0; i <= 10; i++) {
            Log.info(null, "Teste");
        }
    }
}
