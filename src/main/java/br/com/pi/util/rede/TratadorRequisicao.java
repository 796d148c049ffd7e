/*
 * Handler for requests that carry no data; Triagem closes the socket before calling processar.
 */
package br.com.pi.util.rede;

public abstract class TratadorRequisicao extends TratadorPrototype {

	public abstract void processar();
}
