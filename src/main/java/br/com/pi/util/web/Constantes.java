/*
 * Path fragments for the DataBridge API, meant to be joined to DATABRIDGE_ENDPOINT and sent
 * through ClienteRest. Markers beginning with @, such as @cep, stay literal here; nothing in this
 * class substitutes them.
 */
package br.com.pi.util.web;

public class Constantes {

	public static final String DATABRIDGE_ENDPOINT = "/DataBridge/Api/1";
	
	public static final String DATABRIDGE_RECURSO_CEP = "/Enderecos?cep=@cep&f=json";
	public static final String DATABRIDGE_RECURSO_CLIENTE = "/Clientes?in=json";
	public static final String DATABRIDGE_CONSULTAR_CLIENTE = "/ConsultarClientes?in=json";
	public static final String DATABRIDGE_RECURSO_VALIDAR_CLIENTE = "/ValidarCliente?codigoCliente=@codigoCliente&codigoFormaPagamento=@codigoFormaPagamento&codigoEmpresa=@codigoEmpresa";
	public static final String DATABRIDGE_CONSULTAR_PRE_VENDA = "/PreVenda?codigoPedido=@codigoPedido&f=json";
	public static final String DATABRIDGE_ATUALIZAR_PRE_VENDA = "/AtualizarPreVenda?in=json";

}
