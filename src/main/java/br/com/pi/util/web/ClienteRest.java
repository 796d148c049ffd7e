/*
 * Sends GET or POST requests to the concentrator's REST service with Basic authentication and
 * returns the response body as text. Both public methods go through enviarRequisicao, which builds
 * the URL from the concentrator base in ServidorRemoto plus servico and recurso, writes an
 * optional body, and reads the reply. Any failure is logged and returns null.
 */
package br.com.pi.util.web;

import br.com.pi.util.Configuracao;
import br.com.pi.util.Cripto;
import br.com.pi.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.Objects;

/**
 * Cliente para consumir Apis / Serviços REST do concentrador, com autenticação Basic
 *
 */
public class ClienteRest {

	/**
	 * Credentials are read from Configuracao once per instance, when it is constructed; the
	 * password value is passed through Cripto.decriptarSenha.
	 */
	private final String username = Configuracao.getInstancia().get("databridge.rest.autenticacao.username");
	private final String password = Cripto.decriptarSenha(Configuracao.getInstancia().get("databridge.rest.autenticacao.password"));

	public String sendGet(String servico, String recurso) {
		return enviarRequisicao("GET", servico, recurso, null);
    }
	
	public String sendPost(String servico, String recurso, String corpo){
        return enviarRequisicao("POST", servico, recurso, corpo);
    }

	private String enviarRequisicao(String verbo, String servico, String recurso, String corpo) {
		try {
			ServidorRemoto servidor = new ServidorRemoto();
			// For example, servico "/DataBridge/Api/1" with recurso "/Clientes?in=json" gives
			// "/DataBridge/Api/1/Clientes?in=json", and getUriConcentrador drops the leading slash
			// before prefixing the base URI.
			String endereco = servico.concat(recurso);
			URL url = new URL(servidor.getUriConcentrador(endereco));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			String credenciais = username + ":" + password;
			// Base64 of "username:password", with the bytes taken in the platform default charset.
			String basicAuth = "Basic " + new String(Base64.getEncoder().encode(credenciais.getBytes()));
			con.setRequestProperty("Authorization", basicAuth);
			con.setRequestMethod(verbo);
			con.setRequestProperty("Content-Type", "application/json; utf-8");
			// A null or empty body writes nothing, so sendGet never opens the output stream;
			// closing the writer ends the request body before the response is read.
			if (Objects.nonNull(corpo) && !corpo.isEmpty()) {
				con.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(con.getOutputStream());
				try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"))) {// Send the request
					writer.write(corpo);
				}
			}
			
			// Each line is trimmed and appended with no separator, so a multi-line reply comes
			// back as a single line; an error status makes getInputStream throw an IOException.
			try(BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), Charset.forName("UTF-8")))) {
				StringBuilder response = new StringBuilder();
				String responseLine = null;
				while ((responseLine = br.readLine()) != null) {
					response.append(responseLine.trim());
				}
				return response.toString();
			}
		} catch (MalformedURLException ex) {
			Log.erro(this, ex);
		} catch (IOException ex) {
			Log.erro(this, ex);
		}
		return null;
	}
}
