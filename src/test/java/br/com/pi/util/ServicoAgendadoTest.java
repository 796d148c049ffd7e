/*
 * Runs a counter through ServicoAgendado with interval 1. The first run must happen within 900 ms
 * of iniciar and a second within 3 s. After parar no run may occur for 1.5 s, and a new iniciar
 * must run the task once more almost at once.
 */
package br.com.pi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ServicoAgendadoTest {

  @Test
  public void rodaLogoRepeteNoIntervaloEParaAoParar() throws Exception {
    final AtomicInteger execucoes = new AtomicInteger();
    ServicoAgendado servico = new ServicoAgendado(execucoes::incrementAndGet, 1);
    long inicio = System.currentTimeMillis();
    servico.iniciar();
    while (execucoes.get() < 1 && System.currentTimeMillis() - inicio < 900) {
      Thread.sleep(10);
    }
    assertEquals(1, execucoes.get());
    while (execucoes.get() < 2 && System.currentTimeMillis() - inicio < 3000) {
      Thread.sleep(10);
    }
    assertTrue(execucoes.get() >= 2);

    servico.parar();
    int aoParar = execucoes.get();
    Thread.sleep(1500);
    assertEquals(aoParar, execucoes.get());

    servico.iniciar();
    for (int i = 0; i < 50 && execucoes.get() == aoParar; i++) {
      Thread.sleep(10);
    }
    assertEquals(aoParar + 1, execucoes.get());
    servico.parar();
  }
}
