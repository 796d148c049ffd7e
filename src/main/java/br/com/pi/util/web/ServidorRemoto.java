package br.com.pi.util.web;

import br.com.pi.util.Configuracao;
import br.com.pi.util.Log;

import java.util.Objects;

public class ServidorRemoto {

	public String getUriBasePortal() {
		Configuracao configuracao = Configuracao.getInstancia();
		String host;
		String portaConfig;
		String ipDoPortal = configuracao.get("portal.ip-comunicacao");
		String ipDoTrade = configuracao.get("nfce.trade2.ip-comunicacao");
		String ipDoConcentrador = configuracao.get("comunicacao.remoto.ip");
		// Host order is the portal IP, then the trade2 IP, then the remote concentrator IP with
		// the port fixed at 90; a null or empty IP counts as unset.
		if (Objects.nonNull(ipDoPortal) && !ipDoPortal.isEmpty()) {
			host = ipDoPortal;
			portaConfig = configuracao.get("portal.porta-comunicacao", "90");
		} else if (Objects.nonNull(ipDoTrade) && !ipDoTrade.isEmpty()) {
			host = ipDoTrade;
			portaConfig = configuracao.get("nfce.trade2.porta-comunicacao", "90");
		} else {
			host = ipDoConcentrador;
			portaConfig = "90";
		}
		int porta = 90;
		try {
			porta = Integer.parseInt(portaConfig);
		} catch (NumberFormatException ex) {
			Log.erro(this, ex);
		}
		return "http://" + host + ":" + porta + "/";
	}

	public String getUriPortal(String recurso) {
		if (recurso.startsWith("/")) {
			recurso = recurso.substring(1);
		}
		return getUriBasePortal() + recurso;
	}
	
	public String getUriBaseConcentrador() {
		Configuracao configuracao = Configuracao.getInstancia();
		String ipDoConcentrador = configuracao.get("comunicacao.remoto.ip");
		// Uses the trade2 IP, with the remote concentrator IP as the default, and ignores the
		// portal keys; the port defaults to 90.
		String host = configuracao.get("nfce.trade2.ip-comunicacao", ipDoConcentrador);
		String portaConfig = configuracao.get("nfce.trade2.porta-comunicacao", "90");
		int porta = 90;
		try {
			porta = Integer.parseInt(portaConfig);
		} catch (NumberFormatException ex) {
			Log.erro(this, ex);
		}
		return "http://" + host + ":" + porta + "/";
	}
	
	public String getUriConcentrador(String recurso) {
		if (recurso.startsWith("/")) {
			recurso = recurso.substring(1);
		}
		return getUriBaseConcentrador() + recurso;
	}


}
