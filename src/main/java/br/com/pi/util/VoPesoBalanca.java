package br.com.pi.util;

import java.math.BigDecimal;

/**
 * Valores de retorno da Balança
 */
public final class VoPesoBalanca
{
    /**
     * Não há erros
     */
    public static final int PESO_OK = 0;

    /**
     * Pesagem instável, aguarde
     */
    public static final int PESO_INSTAVEL = 1;

    /**
     * Peso negativo
     */
    public static final int PESO_NEGATIVO = 2;
    
    /**
     * Pesagem liquida
     */
    public static final int PESO_LIQUIDO = 0;
    
    /**
     * Pesagem Bruta subtraida da tara
     */
    public static final int PESO_LIQUIDO_TARA = 1;

    /**
     * Peso Acima do limite
     */
    public static final int PESO_ACIMA = 3;

    /**
     * The status codes run 0 to 3; PESO_LIQUIDO and PESO_LIQUIDO_TARA reuse 0 and 1 for another
     * meaning, so they overlap OK and INSTAVEL.
     */
    private int status = PESO_OK;
    /**
     * Starts at zero, not null; the setters accept null and store it as given.
     */
    private BigDecimal pesoLiquido = BigDecimal.ZERO;
    private BigDecimal pesoTara = BigDecimal.ZERO;
    /**
     * Null when there is no error message.
     */
    private String msgErro = null;

    /**
     * Informa o status referente a pesagem<br>
     * {@link #PESO_OK}<br>
     * {@link #PESO_INSTAVEL}<br>
     * {@link #PESO_NEGATIVO}
     *
     * @return Status
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Define o status da pesagem<br>
     * {@link #PESO_OK}<br>
     * {@link #PESO_INSTAVEL}<br>
     * {@link #PESO_NEGATIVO}
     *
     * @param pesoBalancaStatus
     *            Status da pesagem
     */
    public void setStatus(final int pesoBalancaStatus)
    {
        this.status = pesoBalancaStatus;
    }

    /**
     * Informa o peso atual
     *
     * @return Peso operado
     */
    public BigDecimal getPesoLiquido()
    {
        return pesoLiquido;
    }

    /**
     * Define o peso obtido atual
     *
     * @param pesoObtido
     *            Peso obtido
     */
    public void setPesoLiquido(final BigDecimal pesoObtido)
    {
        this.pesoLiquido = pesoObtido;
    }

    /**
     * Informa a tara atual
     *
     * @return Tara operada
     */
    public BigDecimal getTara()
    {
        return pesoTara;
    }

    /**
     * Define a tara obtida atual
     *
     * @param pesoTara
     *            Tara obtida
     */
    public void setTara(final BigDecimal pesoTara)
    {
        this.pesoTara = pesoTara;
    }

    /**
     * Informa a mensagem associada ao erro gerado.<br>
     * Geralmente é usado para notificar erros não gerenciáveis, que não
     * possuem um status especifico
     *
     * @return Mensagem informando o problema ocorrido
     */
    public String getMsgErro()
    {
        return msgErro;
    }

    /**
     * Informa a mensagem associada ao erro gerado.<br>
     * Geralmente é usado para notificar erros não gerenciáveis, que não
     * possuem um status especifico
     *
     * @param msgErro
     *            nova mensagem de descrição do problema
     */
    public void setMsgErro(final String msgErro)
    {
        this.msgErro = msgErro;
    }
}
