/*
 * Writes one log line to a PrintStream: the level name in a five-wide bracket, the current date
 * and time, optionally the canonical class name, then the message formatted with its parameters.
 * The two modes differ only in printing the class. Any failure is caught and reported on the same
 * stream, so callers never see an exception from logging.
 */
package br.com.pi.util;

import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;

/**
 * Gerencia a formatação do log
 *
 */
final class FormatadorDeLog {

  /**
   * Only static helpers, so no instances.
   */
  private FormatadorDeLog() {
  }

  /**
   * Formata a mensagem do log em modo DETALHADO.
   */
  static void detalhar(
      PrintStream out, int nivel, Class classe, String msg, Object... parametros) {
    try {
      // Unmapped levels come back as four digits, for example 7 as "0007".
      String tipo = Log.getInstancia().getNivelEmString(nivel);
      Date data = Calendar.getInstance().getTime();
      String onde = "";
      if (classe != null) {
        onde = classe.getCanonicalName();
      }
      // Prints day, abbreviated month name, two-digit year and HH:MM from the one date argument;
      // %5s right-aligns, so "ERRO" shows as "[ ERRO]".
      out.printf("[%5s] %td/%2$tb/%2$ty-%2$tR (%s) ", tipo, data, onde);
      if (msg != null) {
        // msg is itself a format string, so a stray % in it can throw and reach the catch below.
        out.printf(msg, parametros);
      }
      out.println();
    } catch (Throwable th) {
      out.println("O Log falhou durante tentativa de formatar a mensagem: %s" + msg + " de " + classe);
      th.printStackTrace(out);
    }
  }

  /**
   * Formata a mensagem do log em modo RESUMIDO.
   */
  static void resumir(
      PrintStream out, int nivel, Class classe, String msg, Object... parametros) {
    try {
      String tipo = Log.getInstancia().getNivelEmString(nivel);
      Date data = Calendar.getInstance().getTime();
      // %<t reuses the previous argument, giving the same date layout without the class.
      out.printf("[%5s] %td/%<tb/%<ty-%<tR ", tipo, data);
      if (msg != null) {
        out.printf(msg, parametros);
      }
      out.println();
    } catch (Throwable th) {
      out.println("O Log falhou durante tentativa de formatar a mensagem: %s" + msg + " de " + classe);
      th.printStackTrace(out);
    }
  }

  /**
   * Formata a mensagem de stack trace no log.
   */
  static void detalhar(PrintStream out, Throwable excecao) {
    try {
      excecao.printStackTrace(out);
    } catch (Throwable th) {
      out.println("O Log falhou durante tentativa de formatar a mensagem: %s" + excecao);
      th.printStackTrace(out);
    }
  }
}
