/*
 * Checks ClienteRest and ServidorRemoto against an in-process HTTP server on a free loopback port.
 * The server records each request as method, URI, Authorization header and body in one string, and
 * answers with a fixed JSON line and the status held in codigoResposta. Setup points the shared
 * Configuracao singleton at that server and stores the credentials, so state set here is seen by
 * every test; parar clears the address keys afterwards.
 */
package br.com.pi.util.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import br.com.pi.util.Configuracao;
import br.com.pi.util.Cripto;

public class ClienteRestTest {

  private HttpServer servidor;
  /**
   * Read by the handler at each request, so a test sets it before calling the client.
   */
  private int codigoResposta = 200;
  private final List<String> recebidas = Collections.synchronizedList(new ArrayList<String>());

  @Before
  public void iniciar() throws IOException {
    servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    servidor.createContext("/", troca -> {
      ByteArrayOutputStream corpo = new ByteArrayOutputStream();
      try (InputStream in = troca.getRequestBody()) {
        byte[] buffer = new byte[1024];
        for (int lidos; (lidos = in.read(buffer)) != -1;) {
          corpo.write(buffer, 0, lidos);
        }
      }
      // For a GET the body is empty, so the recorded string ends with a space after the header.
      recebidas.add(troca.getRequestMethod() + " " + troca.getRequestURI() + " "
          + troca.getRequestHeaders().getFirst("Authorization") + " " + corpo.toString("UTF-8"));
      byte[] resposta = "{\"ok\": true}\n".getBytes(StandardCharsets.UTF_8);
      troca.sendResponseHeaders(codigoResposta, resposta.length);
      try (OutputStream out = troca.getResponseBody()) {
        out.write(resposta);
      }
    });
    servidor.start();

    Configuracao cfg = Configuracao.getInstancia();
    // Emptying the portal and trade2 hosts makes the client fall back to comunicacao.remoto.ip,
    // which still takes its port from nfce.trade2.porta-comunicacao.
    cfg.set("portal.ip-comunicacao", "");
    cfg.set("nfce.trade2.ip-comunicacao", "");
    cfg.set("comunicacao.remoto.ip", "127.0.0.1");
    cfg.set("nfce.trade2.porta-comunicacao", String.valueOf(servidor.getAddress().getPort()));
    cfg.set("databridge.rest.autenticacao.username", "pdv01");
    // The password is stored encrypted, while the expected Basic header in the test is built from
    // the plain password, so the client must decrypt it.
    cfg.set("databridge.rest.autenticacao.password", Cripto.encriptarSenha("s3gredo"));
  }

  @After
  public void parar() {
    servidor.stop(0);
    Configuracao cfg = Configuracao.getInstancia();
    for (String chave : new String[] {"portal.ip-comunicacao", "nfce.trade2.ip-comunicacao",
        "comunicacao.remoto.ip", "nfce.trade2.porta-comunicacao", "portal.porta-comunicacao"}) {
      cfg.set(chave, "");
    }
  }

  @Test
  public void getEPostChegamAoConcentradorComAutenticacao() {
    String basic = "Basic " + Base64.getEncoder().encodeToString("pdv01:s3gredo".getBytes(StandardCharsets.UTF_8));
    ClienteRest cliente = new ClienteRest();

    String recurso = Constantes.DATABRIDGE_RECURSO_CEP.replace("@cep", "01001000");
    // The placeholder @cep is replaced before the call; endpoint and resource join into
    // /DataBridge/Api/1/Enderecos?cep=01001000&f=json, and the server's trailing newline must not
    // appear in the returned text.
    assertEquals("{\"ok\": true}", cliente.sendGet(Constantes.DATABRIDGE_ENDPOINT, recurso));
    assertEquals("{\"ok\": true}",
        cliente.sendPost(Constantes.DATABRIDGE_ENDPOINT, Constantes.DATABRIDGE_RECURSO_CLIENTE, "{\"nome\":\"José\"}"));

    assertEquals("GET /DataBridge/Api/1/Enderecos?cep=01001000&f=json " + basic + " ", recebidas.get(0));
    assertEquals("POST /DataBridge/Api/1/Clientes?in=json " + basic + " {\"nome\":\"José\"}", recebidas.get(1));
  }

  @Test
  public void respostaDeErroDaNulo() {
    codigoResposta = 401;
    // Error statuses 401 and 500 make both calls return null instead of the body.
    assertNull(new ClienteRest().sendGet(Constantes.DATABRIDGE_ENDPOINT, "/Clientes"));
    codigoResposta = 500;
    assertNull(new ClienteRest().sendPost(Constantes.DATABRIDGE_ENDPOINT, "/Clientes", "{}"));
  }

  @Test
  public void portalAntesDoTrade2AntesDoConcentrador() {
    Configuracao cfg = Configuracao.getInstancia();
    ServidorRemoto remoto = new ServidorRemoto();
    // Clearing the trade2 port set by iniciar exposes the default port 90 for the concentrator
    // host.
    cfg.set("nfce.trade2.porta-comunicacao", "");
    cfg.set("comunicacao.remoto.ip", "concentrador.local");
    assertEquals("http://concentrador.local:90/api", remoto.getUriPortal("/api"));

    cfg.set("nfce.trade2.ip-comunicacao", "trade2.local");
    cfg.set("nfce.trade2.porta-comunicacao", "8081");
    // A path without a leading slash gets one, and a trade2 host takes precedence over the
    // concentrator.
    assertEquals("http://trade2.local:8081/api", remoto.getUriPortal("api"));

    cfg.set("portal.ip-comunicacao", "portal.local");
    // The portal host wins over trade2 and uses port 90 until portal.porta-comunicacao is set.
    assertEquals("http://portal.local:90/api", remoto.getUriPortal("/api"));
    cfg.set("portal.porta-comunicacao", "8443");
    assertEquals("http://portal.local:8443/api", remoto.getUriPortal("/api"));
  }
}
