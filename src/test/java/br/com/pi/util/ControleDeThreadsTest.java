/*
 * Tests ControleDeThreads through serial and parallel submission, idle shutdown and finalizar,
 * with each test asking getInstancia for its own name. Latches decide when each test checks its
 * result, with timeouts so a stuck pool fails the test instead of hanging it.
 */
package br.com.pi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ControleDeThreadsTest {

  @Test
  public void tarefasSeriaisRodamEmOrdem() throws Exception {
    ControleDeThreads cdt = ControleDeThreads.getInstancia("teste-serial");
    final List<Integer> ordem = Collections.synchronizedList(new ArrayList<Integer>());
    final CountDownLatch fim = new CountDownLatch(3);
    for (int i = 0; i < 3; i++) {
      final int numero = i;
      // Delays are 150, 100 and 50 ms; run at the same time, the tasks would finish in reverse
      // order, so [0, 1, 2] shows each waited for the one before.
      final long espera = 150 - 50 * i;
      cdt.executarSerialmente(() -> {
        try {
          Thread.sleep(espera);
        } catch (InterruptedException ex) {
          return;
        }
        ordem.add(numero);
        fim.countDown();
      });
    }
    assertTrue(fim.await(5, TimeUnit.SECONDS));
    assertEquals("[0, 1, 2]", ordem.toString());
  }

  @Test
  public void tarefasParalelasRodamJuntas() throws Exception {
    ControleDeThreads cdt = ControleDeThreads.getInstancia("teste-paralelo");
    final CountDownLatch juntas = new CountDownLatch(2);
    final CountDownLatch fim = new CountDownLatch(2);
    for (int i = 0; i < 2; i++) {
      cdt.executarParalelamente(() -> {
        // Each task counts down and then waits for the other, so both reach fim only if two tasks
        // run at the same time.
        juntas.countDown();
        try {
          if (juntas.await(5, TimeUnit.SECONDS)) {
            fim.countDown();
          }
        } catch (InterruptedException ex) {
          // encerrada
        }
      });
    }
    assertTrue(fim.await(5, TimeUnit.SECONDS));
  }

  @Test
  public void poolOciosoTerminaEUmNovoComeca() throws Exception {
    ControleDeThreads cdt = ControleDeThreads.getInstancia("teste-ocioso");
    // The task sleeps past this idle timeout; once it ends, its thread must end within the join
    // below, and a later task must still run afterwards.
    cdt.setTimeout(1000);
    final AtomicReference<Thread> primeira = new AtomicReference<>();
    final CountDownLatch rodou = new CountDownLatch(1);
    cdt.executarParalelamente(() -> {
      primeira.set(Thread.currentThread());
      try {
        // Passa do tempo ocioso: o pool termina sem interromper a tarefa.
        Thread.sleep(2500);
        rodou.countDown();
      } catch (InterruptedException ex) {
        // interrompida
      }
    });
    assertTrue(rodou.await(5, TimeUnit.SECONDS));
    primeira.get().join(6000);
    assertFalse("o pool ocioso devia terminar", primeira.get().isAlive());

    final CountDownLatch novaRodou = new CountDownLatch(1);
    cdt.executarParalelamente(novaRodou::countDown);
    assertTrue(novaRodou.await(5, TimeUnit.SECONDS));
  }

  @Test
  public void finalizarInterrompeTarefaEmExecucao() throws Exception {
    ControleDeThreads cdt = ControleDeThreads.getInstancia("teste-finalizar");
    final CountDownLatch comecou = new CountDownLatch(1);
    final CountDownLatch interrompida = new CountDownLatch(1);
    cdt.executarParalelamente(() -> {
      comecou.countDown();
      try {
        Thread.sleep(30000);
      } catch (InterruptedException ex) {
        interrompida.countDown();
      }
    });
    assertTrue(comecou.await(5, TimeUnit.SECONDS));
    // finalizar must interrupt the 30 s sleep rather than wait for it.
    cdt.finalizar();
    assertTrue(interrompida.await(5, TimeUnit.SECONDS));
  }
}
