/*
 * Runs both ends of a file transfer in one process over the loopback interface. executar hands a
 * listening socket to a Servidor on its own thread, with a TratadorArquivoPadrao registered under
 * the RECEPCAO_ARQUIVO key. On the calling thread it then sends a PING and a transfer tagged with
 * that same key. A CountDownLatch shared with the handler lets the caller wait, up to 30 seconds,
 * for the received files to be processed before the server is deactivated.
 */
import br.com.pi.util.rede.EnvioArquivoPadrao;
import br.com.pi.util.rede.EnvioRequisicao;
import br.com.pi.util.rede.Servidor;
import br.com.pi.util.rede.TratadorArquivoPadrao;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Exemplo de um chamador da biblioteca: envia por socket todos os arquivos da pasta de origem para
 * um servidor local, que os recebe na pasta de destino e lista cada arquivo recebido.
 * <p>
 * Uso: {@code java -cp "target/classes:target/dependency/*" exemplo/Exemplo.java <origem> <destino>}
 */
public class Exemplo {

  private static final String RECEPCAO_ARQUIVO = "RECEPCAO_ARQUIVO";

  public static void main(String[] args) {
    try {
      executar(new File(args[0]), new File(args[1]));
      // Exiting explicitly ends the JVM whatever state the server thread started in executar is
      // in.
      System.exit(0);
    } catch (Exception ex) {
      ex.printStackTrace();
      System.exit(1);
    }
  }

  private static void executar(File origem, File destino) throws Exception {
    InetAddress local = InetAddress.getLoopbackAddress();
    // Port 0 lets the system pick a free port, which is read back on the next line; binding to
    // loopback keeps the server off other interfaces.
    ServerSocket serverSocket = new ServerSocket(0, 50, local);
    int porta = serverSocket.getLocalPort();

    final CountDownLatch recebidos = new CountDownLatch(1);
    TratadorArquivoPadrao tratador = new TratadorArquivoPadrao() {
      @Override
      public void processar(File[] arquivos) {
        for (File arquivo : arquivos) {
          System.out.println("Recebido: " + arquivo);
        }
        recebidos.countDown();
      }
    };
    tratador.setPastaDeTrabalho(destino);

    Servidor servidor = new Servidor();
    // The handler is registered before the server starts listening, so a transfer that arrives
    // under this key finds it.
    servidor.getTratadores().put(RECEPCAO_ARQUIVO, tratador);
    servidor.conectar(serverSocket);
    new Thread(servidor).start();

    try {
      new EnvioRequisicao().enviarRequisicao(new Socket(local, porta), Servidor.PING);
      System.out.println("PING respondido pelo servidor na porta " + porta);

      EnvioArquivoPadrao envio = new EnvioArquivoPadrao();
      envio.setPastaDeTrabalho(origem);
      envio.conectar(new Socket(local, porta), RECEPCAO_ARQUIVO);
      try {
        envio.enviarTodosOsArquivos();
      } finally {
        envio.desconectar();
      }
      recebidos.await(30, TimeUnit.SECONDS);
    } finally {
      servidor.desativar();
    }
  }
}
