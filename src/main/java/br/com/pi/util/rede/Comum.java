/*
 * Holds shared constants for the network layer: file names, plus the ports, remote address and
 * socket timeout read once from Configuracao when the class loads.
 */
package br.com.pi.util.rede;

import br.com.pi.util.Configuracao;

@SuppressWarnings("PMD")
public final class Comum {

    public static final String NOME_ARQ_PROPRIEDADES = "config.properties";
    public static final String NOME_ARQ_CARGA = "ATUALIZACAO";
    public static final String NOME_ARQ_ESTOQUE = "ESTOQUE";
    public static final String NOME_ARQ_GT_SERIE = "configuracao.properties";
    public static final String NOME_ARQ_ARQUIVOS_EAD = "arquivosead.properties";
    public static final int TIMEOUT_SOCKET;
    public static final int PORTA_LOCAL;
    public static final int PORTA_REMOTA;
    public static final String IP_REMOTO;

    public static enum ServicosPdv {
        RECEPCAO_CARGA,
        RECEPCAO_ARQUIVO,
        RECEPCAO_ESTOQUE
    }

    public static enum ServicosRetaguarda {

        RECEPCAO_VENDA,
        RECEPCAO_PAF_ECF,
        PEDIDO_CARGA,
        PEDIDO_CARGA_ANTERIOR,
        PEDIDO_ESTOQUE
    }

    static {
        // Runs once at class load, so ports, address and timeout stay fixed for the life of the
        // process.
        Configuracao cfg = Configuracao.getInstancia();

        PORTA_LOCAL = cfg.getInteger("comunicacao.local.porta");
        PORTA_REMOTA = cfg.getInteger("comunicacao.remoto.porta");
        IP_REMOTO = cfg.get("comunicacao.remoto.ip");
        // A configured timeout of zero or less falls back to 5000.
        int timeout = cfg.getInteger("comunicacao.local.timeout");
        TIMEOUT_SOCKET = (timeout > 0) ? timeout : 5000;
    }

    private Comum() {
    }
}
