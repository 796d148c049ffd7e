package br.com.pi.util;

/**
 * Constantes utilizadas para calcular a prioridade dos desconto de Abrangencia
 * dos momentos
 */
public enum ModalidadePromocional
{
    /**
     * Desconto final do cupom, momento de realização de desconto
     */
    DESCONTO_FINAL_DO_CUPOM(6, 6),

    /**
     * Desconto recebido do servidor, referente a desconto aplicado ao cupom
     */
    DESCONTO_APLICADO(5, 5),

    /**
     * Momento Mimético de preço emocional referente a um item especifico
     */
    PRECO_PROMOCIONAL(4, 4),

    /**
     * Momento mimético de preço emocional referente a uma faixa quantidades
     * #qtIni-#qtFim
     */
    A_PARTIR_DE(3, 3),

    /**
     * Desconto de 'chacon', válido enquanto a campanha estiver vigente
     */
    CAMPANHA(2, 2),

    /**
     * Momento de executar o 'Pacote Virtual'
     */
    PACK_VIRTUAL(1, 1);

    /**
     * Every constant has the same id and priority, from 6 down to 1, in the order declared.
     */
    private final Integer id;
    /**
     * A higher value runs first, so DESCONTO_FINAL_DO_CUPOM (6) comes before PACK_VIRTUAL (1).
     */
    private final Integer prioridade;

    /**
     * Ordem de prioridade de execução, onde o maior valor define qual deve ser
     * o primeiro a ser executado
     *
     * @param id
     *            Id da modalidade promocional
     * @param prioridade
     *            Define a prioridade de execução dentre as modalidades, quanto
     *            maior mais prioridade
     */
    private ModalidadePromocional(final Integer id, final Integer prioridade)
    {
        this.id = id;
        this.prioridade = prioridade;
    }

    /**
     * Id da modalidade
     *
     * @return Id da modalidade
     */
    public Integer getId()
    {
        return id;
    }

    /**
     * Define a prioridade de execução dentre as modalidades, quanto maior mais
     * prioridade
     *
     * @return Prioridade de execução
     */
    public Integer getPrioridade()
    {
        return prioridade;
    }
}
