package br.com.pi.util.rede;

import br.com.pi.util.Log;

import java.net.InetAddress;

/**
 * Esta classe agrega uma série de informações comuns que se espera conter em todas as instâncias de um mesmo tipo de tratador.
 * Manter implementado como um Prototype evita a necessidade de ter que criar instâncias separadas para cada conexão
 * recebida e reunir todas as configurações que deveriam ser comuns para todos os tratadores do mesmo tipo.
 */
public abstract class TratadorPrototype implements Cloneable {

	private InetAddress inetAddress;
	
	public InetAddress getInetAddress() {
		return inetAddress;
	}

	public void setInetAddress(InetAddress inetAddress) {
		this.inetAddress = inetAddress;
	}

	public void excecaoOcorrida(Throwable th) {
		Log.erro(this, th);
	}
	
	@Override
	public TratadorPrototype clone() {
		try {
			return (TratadorPrototype) super.clone();
		} catch (CloneNotSupportedException e) {
			Log.erro(this, e, "Exceção clonando o protótipo: " + getClass().getName());
			throw new RuntimeException(e);
		}
	}
}
