/*
 * Runs Runnables through one shared controller per key, each with a serial and a parallel executor
 * created on demand and shut down after a period with no submissions. Each new executor also gets
 * a Timeout task that occupies one of its threads, sleeps in one-second steps and calls shutdown
 * once the idle time exceeds the limit. Every submission resets that counter, and an executor that
 * has been shut down is replaced on the next submission. Threads come from DefaultFactory, which
 * makes them non-daemon with the controller's priority.
 */
package br.com.pi.util;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ControleDeThreads {

  private static final long TIMEOUT = 10000;
  private static final AtomicInteger poolNumber = new AtomicInteger(1);
  /**
   * Guarded by synchronizing on the map itself in getInstancia.
   */
  private static final HashMap<String, ControleDeThreads> instancias = new HashMap<>();
  private final ThreadFactory factorySerial;
  private final ThreadFactory factoryParalela;
  private ExecutorService threadSerial;
  private ExecutorService threadParalela;
  private Timeout timeoutThreadSerial;
  private Timeout timeoutThreadParalela;
  private int priority = Thread.NORM_PRIORITY;
  private long timeout = ControleDeThreads.TIMEOUT;
  private int qtdeMaximaDeThreads;

  private ControleDeThreads() {
    this.factorySerial = new DefaultFactory();
    this.factoryParalela = new DefaultFactory();

    String propriedade = "quantidade.maxima.de.threads";
    // getInteger falls back to 0 when the key is missing, and only a positive value is kept;
    // otherwise the parallel executor is an unbounded cached pool.
    int quantidade = Configuracao.getInstancia().getInteger(propriedade);
    if (quantidade > 0) {
      this.setQtdeMaximaDeThreads(quantidade);
    }
  }

  /**
   * Método responsável por obter a instancia de {@code ControleDeThreads}
   * associada à chave. Caso ainda não exista, uma nova instancia é criada.
   *
   * @param chave Sinaliza a qual grupo de chaves correspondente o controle de
   * thread pertence
   * @return
   */
  public final static ControleDeThreads getInstancia(String chave) {
    synchronized (ControleDeThreads.instancias) {
      ControleDeThreads cdt = ControleDeThreads.instancias.get(chave);

      if (cdt == null) {
        cdt = new ControleDeThreads();
        ControleDeThreads.instancias.put(chave, cdt);
      }

      return cdt;
    }
  }

  /**
   * Seta a prioridade das threads.
   *
   * @param priority
   */
  public void setPriority(int priority) {
    this.priority = priority;
  }

  public int getPriority() {
    return this.priority;
  }

  /**
   * Seta o TimeOut da Finalização automática.
   *
   * @param timeout
   */
  public void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  public long getTimeout() {
    return this.timeout;
  }

  public int getQtdeMaximaDeThreads() {
    return qtdeMaximaDeThreads;
  }

  public void setQtdeMaximaDeThreads(int maximo) {
    this.qtdeMaximaDeThreads = maximo;
  }

  /**
   * Finaliza todas as Threads Forçadamente!
   */
  public void finalizar() {
    // Uses shutdownNow, which interrupts running tasks and drops queued ones; the next submission
    // creates fresh executors.
    Timeout timeout = this.getTimeoutThreadParalela();
    if (timeout != null) {
      timeout.finalizar(true);
    }

    timeout = this.getTimeoutThreadSerial();
    if (timeout != null) {
      timeout.finalizar(true);
    }
  }

  /**
   * Finaliza a thread chamada.
   */
  synchronized private void finalizar(ExecutorService servico, boolean imediatamente) {
    if (servico != null) {
      if (imediatamente) {
        servico.shutdownNow();
      } else {
        servico.shutdown();
      }
    }
  }

/**
 * Executa o processamento de forma serial.
 * 
 * @param run 
 */
  synchronized public void executarSerialmente(Runnable run) {
    // getThreadSerial runs first, so the counter being reset belongs to the executor that just
    // received the task.
    this.getThreadSerial().submit(run);
    this.getTimeoutThreadSerial().postergar();
  }

  synchronized public void executarParalelamente(Runnable run) {
    this.getThreadParalela().submit(run);
    this.getTimeoutThreadParalela().postergar();
  }

  synchronized private ExecutorService getThreadSerial() {
    if (this.threadSerial == null || this.threadSerial.isShutdown() || this.threadSerial.isTerminated()) {
      // Two threads, one held by Timeout, leave a single worker, so tasks run one at a time in
      // submission order.
      this.threadSerial = Executors.newFixedThreadPool(2, this.factorySerial);
      this.timeoutThreadSerial = new Timeout(this.threadSerial);
      this.threadSerial.submit(this.timeoutThreadSerial);
    }

    return this.threadSerial;
  }

  synchronized private ExecutorService getThreadParalela() {
    if (this.threadParalela == null || this.threadParalela.isShutdown() || this.threadParalela.isTerminated()) {
      int qtde = this.getQtdeMaximaDeThreads();
      // With a maximum of 4 the pool has 5 threads: 4 for tasks plus the one Timeout keeps busy.
      this.threadParalela = (qtde > 0)
              ? Executors.newFixedThreadPool(qtde + 1, this.factoryParalela)//adiciona  mais uma thread para realizar o controle do tempo
              : Executors.newCachedThreadPool(this.factoryParalela);
      this.timeoutThreadParalela = new Timeout(this.threadParalela);
      this.threadParalela.submit(this.timeoutThreadParalela);
    }

    return this.threadParalela;
  }

  private Timeout getTimeoutThreadSerial() {
    return this.timeoutThreadSerial;
  }

  private Timeout getTimeoutThreadParalela() {
    return this.timeoutThreadParalela;
  }

  private class Timeout implements Runnable {

    private final ExecutorService servico;
    private long intervalo = 1000L;
    private int contador;
    /**
     * Set when the executor is shut down, ending the run loop so its thread can finish.
     */
    private boolean finalizado;

    public Timeout(ExecutorService servico) {
      this.servico = servico;
      this.postergar();
    }

    public void postergar() {
      this.contador = 0;
    }

    public void finalizar(boolean imediatamente) {
      this.finalizado = true;
      ControleDeThreads.this.finalizar(this.servico, imediatamente);
    }

    @Override
    public void run() {
      while (!this.finalizado) {
        if (this.isLimiteDeInatividadeEsgotado()) {
          // Graceful shutdown: tasks already queued still run, while new ones go to a replacement
          // executor.
          this.finalizar(false);
        }
      }
    }

    private boolean isLimiteDeInatividadeEsgotado() {
      try {
        if (ControleDeThreads.this.timeout == 0) {
          return false;
        }

        Thread.sleep(this.intervalo);
        // With the default 10000 ms and 1000 ms steps, the eleventh step gives 11000 > 10000, so
        // the executor stops about 11 seconds after the last submission.
        long tempoPassado = ++this.contador * this.intervalo;
        return (tempoPassado > ControleDeThreads.this.timeout);
      } catch (Exception ex) {
        Log.erro(this, ex);
        // An interrupt, such as one from shutdownNow, counts as an expired limit.
        return true;
      }
    }

  }

  /**
   * Chamada de teste.
   */
  public static void main(String... args) {
    // Task 1 sleeps longer yet prints before task 2 because the serial pool runs one task at a
    // time; task 3 reuses the same executor since 5 seconds is under the idle limit. The JVM stays
    // alive until the idle shutdown, as the worker threads are not daemons.
    ControleDeThreads cdt = ControleDeThreads.getInstancia("teste");

    cdt.executarSerialmente(new Runnable() {
      @Override
      public void run() {
        try {
          Thread.sleep(1000L);
          System.out.println("Thread 1 encerrada");
        } catch (InterruptedException ex) {
        }
      }
    });

    cdt.executarSerialmente(new Runnable() {
      @Override
      public void run() {
        try {
          Thread.sleep(500L);
          System.out.println("Thread 2 encerrada");
        } catch (InterruptedException ex) {
        }
      }
    });

    try {
          Thread.sleep(5000L);
        } catch (InterruptedException ex) {
        }
    
    cdt.executarSerialmente(new Runnable() {
      @Override
      public void run() {
        System.out.println("Thread 3 encerrada");
      }
    });
  }

  /**
   * An inner rather than static class, so newThread reads the owning controller's current
   * priority; a priority change only affects threads created afterwards.
   */
  class DefaultFactory implements ThreadFactory {

    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    DefaultFactory() {
      SecurityManager sm = System.getSecurityManager();
      this.group = (sm != null)
              ? sm.getThreadGroup()
              : Thread.currentThread().getThreadGroup();
      // The static counter gives each factory a distinct prefix, such as "pi.pool-1-thread-" and
      // "pi.pool-2-thread-" for the two factories of the first controller.
      this.namePrefix = "pi.pool-" + ControleDeThreads.poolNumber.getAndIncrement() + "-thread-";

    }

    @Override
    public Thread newThread(Runnable run) {
      String nome = this.namePrefix + this.threadNumber.getAndIncrement();
      Thread thread = new Thread(this.group, run, nome, 0);
      // A new thread inherits daemon status from the thread creating it, so it is forced to
      // non-daemon here.
      if (thread.isDaemon()) {
        thread.setDaemon(false);
      }

      if (thread.getPriority() != ControleDeThreads.this.getPriority()) {
        thread.setPriority(ControleDeThreads.this.getPriority());
      }

      return thread;
    }
  }
}
