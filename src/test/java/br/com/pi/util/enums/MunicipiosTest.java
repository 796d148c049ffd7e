/*
 * Pins the code and display name of a few municipality constants in two enums, and the number of
 * constants in the Minas Gerais enum, so an edited or dropped row shows up here.
 */
package br.com.pi.util.enums;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MunicipiosTest {

  @Test
  public void codigoENomeDosMunicipios() {
    assertEquals("3106200", MunicipiosMinasGerais.BELO_HORIZONTE.getCodigo());
    assertEquals("BELO HORIZONTE", MunicipiosMinasGerais.BELO_HORIZONTE.toString());
    assertEquals("3100104", MunicipiosMinasGerais.ABADIA_DOS_DOURADOS.getCodigo());
    assertEquals(853, MunicipiosMinasGerais.values().length);
    assertEquals("3304557", MunicipiosRiodeJaneiro.RIO_DE_JANEIRO.getCodigo());
    assertEquals("NITERÓI", MunicipiosRiodeJaneiro.NITEROI.toString());
    assertEquals("3303302", MunicipiosRiodeJaneiro.NITEROI.getCodigo());
  }
}
