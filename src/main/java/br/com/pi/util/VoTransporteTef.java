/*
 * Holds, as a final mutable bean, the values of one transaction that pass between parts of the
 * program: bank account and cheque fields, transaction identifiers, network name, operator and
 * client texts and the lines of a receipt image. Each accessor only reads or replaces its field,
 * with no checks or conversion, so any validation is left to callers. The only field given a
 * starting value is imagemLinhaComprovante, an empty list; the reference fields start as null and
 * tipoDePessoa as the zero char.
 */
package br.com.pi.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class VoTransporteTef {
	private String agencia;
	private String agenciaDc;
	private String banco;
	private String cmc7;
	private String contaCorrente;
	private String contaCorrenteDc;
	private Date dataCheque;
	private Date dataHoraTransacaoComprovante;
	private Long documentoPessoa;
	private String header;
	private String nomeRede;
	private String numeroCheque;
	private String numeroChequeDc;
	private Long numeroTransacaoNsu;
	/**
	 * A primitive char, so it is never null; until setTipoDePessoa runs it holds the zero char,
	 * which can't be told apart from a zero char stored on purpose.
	 */
	private char tipoDePessoa;
	/**
	 * Stored as given, scale included, so 10.0 and 10.00 are unequal under equals although
	 * compareTo reports them equal.
	 */
	private BigDecimal valorTotal;

	/**
	 * Starting as an empty ArrayList lets callers add lines through the getter without first
	 * calling the setter.
	 */
	private List<String> imagemLinhaComprovante = new ArrayList<String>();
	private String finalizacao;
	private String textoOperador;
	private String textoCliente;
	/**
	 * Boxed like the Long fields, so null stands for a value never set.
	 */
	private Integer statusTransacao;
	private Long documentoFiscalVinculado;

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getAgenciaDc() {
		return agenciaDc;
	}

	public void setAgenciaDc(String agenciaDc) {
		this.agenciaDc = agenciaDc;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getCmc7() {
		return cmc7;
	}

	public void setCmc7(String cmc7) {
		this.cmc7 = cmc7;
	}

	public String getContaCorrente() {
		return contaCorrente;
	}

	public void setContaCorrente(String contaCorrente) {
		this.contaCorrente = contaCorrente;
	}

	public String getContaCorrenteDc() {
		return contaCorrenteDc;
	}

	public void setContaCorrenteDc(String contaCorrenteDc) {
		this.contaCorrenteDc = contaCorrenteDc;
	}

	public Date getDataCheque() {
		return dataCheque;
	}

	public void setDataCheque(Date dataCheque) {
		this.dataCheque = dataCheque;
	}

	public Date getDataHoraTransacaoComprovante() {
		return dataHoraTransacaoComprovante;
	}

	public void setDataHoraTransacaoComprovante(Date dataHoraTransacaoComprovante) {
		this.dataHoraTransacaoComprovante = dataHoraTransacaoComprovante;
	}

	public Long getDocumentoPessoa() {
		return documentoPessoa;
	}

	public void setDocumentoPessoa(Long documentoPessoa) {
		this.documentoPessoa = documentoPessoa;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getNomeRede() {
		return nomeRede;
	}

	public void setNomeRede(String nomeRede) {
		this.nomeRede = nomeRede;
	}

	public String getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(String numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public String getNumeroChequeDc() {
		return numeroChequeDc;
	}

	public void setNumeroChequeDc(String numeroChequeDc) {
		this.numeroChequeDc = numeroChequeDc;
	}

	public Long getNumeroTransacaoNsu() {
		return numeroTransacaoNsu;
	}

	public void setNumeroTransacaoNsu(Long numeroTransacaoNsu) {
		this.numeroTransacaoNsu = numeroTransacaoNsu;
	}

	public char getTipoDePessoa() {
		return tipoDePessoa;
	}

	public void setTipoDePessoa(char tipoDePessoa) {
		this.tipoDePessoa = tipoDePessoa;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to the result changes this object's
	 * lines.
	 */
	public List<String> getImagemLinhaComprovante() {
		return imagemLinhaComprovante;
	}

	/**
	 * Keeps the caller's reference, so later changes to that list show through the getter, and
	 * null makes the getter return null.
	 */
	public void setImagemLinhaComprovante(List<String> imagemLinhaComprovante) {
		this.imagemLinhaComprovante = imagemLinhaComprovante;
	}

	public String getFinalizacao() {
		return finalizacao;
	}

	public void setFinalizacao(String finalizacao) {
		this.finalizacao = finalizacao;
	}

	public String getTextoOperador() {
		return textoOperador;
	}

	public void setTextoOperador(String textoOperador) {
		this.textoOperador = textoOperador;
	}

	public String getTextoCliente() {
		return textoCliente;
	}

	public void setTextoCliente(String textoCliente) {
		this.textoCliente = textoCliente;
	}

	public Integer getStatusTransacao() {
		return statusTransacao;
	}

	public void setStatusTransacao(Integer statusTransacao) {
		this.statusTransacao = statusTransacao;
	}

	public Long getDocumentoFiscalVinculado() {
		return documentoFiscalVinculado;
	}

	public void setDocumentoFiscalVinculado(Long documentoFiscalVinculado) {
		this.documentoFiscalVinculado = documentoFiscalVinculado;
	}
}
