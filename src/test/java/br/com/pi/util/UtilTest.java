/*
 * Tests the static helpers of Util and TratarValorExportacao in groups: document check digits,
 * fixed-width export fields, decimal rounding, dates and times, properties files, the TEF message
 * counter kept in Configuracao, and network checks on the loopback interface. Each export
 * assertion fixes padding, rounding and truncation exactly, so any change to them shows up as a
 * mismatch.
 */
package br.com.pi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {

  @Rule
  public TemporaryFolder pasta = new TemporaryFolder();

  // Documentos

  @Test
  public void documentosValidosComESemMascara() {
    // Punctuation is ignored: the masked and bare forms of the same 11-digit CPF and 14-digit CNPJ
    // both pass.
    assertTrue(Util.validarCpfCnpj("529.982.247-25"));
    assertTrue(Util.validarCpfCnpj("52998224725"));
    assertTrue(Util.validarCpfCnpj("11.222.333/0001-81"));
    assertTrue(Util.validarCpfCnpj("11222333000181"));
    assertTrue(Util.validarCmc7("001234510180001235500001234566"));
    // The CMC7 line is accepted with or without the <, > and : separators around its 30 digits.
    assertTrue(Util.validarCmc7("<00123451<0180001235>500001234566:"));
  }

  @Test
  public void documentosInvalidos() {
    assertFalse(Util.validarCpfCnpj("529.982.247-24"));
    // A CPF made of one repeated digit is rejected, and 10 digits fit neither document.
    assertFalse(Util.validarCpfCnpj("111.111.111-11"));
    assertFalse(Util.validarCpfCnpj("11.222.333/0001-82"));
    assertFalse(Util.validarCpfCnpj("1234567890"));
    assertFalse(Util.validarCmc7("001234510180001235500001234565"));
    // A 29-digit line, a null and a masked line missing one digit all give false rather than an
    // exception.
    assertFalse(Util.validarCmc7("00123451018000123550000123456"));
    assertFalse(Util.validarCmc7(null));
    assertFalse(Util.validarCmc7("<00123451<0180001235>50000123456:"));
  }

  // Exportação em largura fixa

  @Test
  public void linhaDeRegistroComColunasFixas() throws Exception {
    // Each field is padded or cut to its width. Text keeps its first 8 characters, accents
    // included, and 42 becomes 00042. 12.34567 becomes 12.3457 at four rounded decimals, written
    // 0000123457. Prices keep four decimal digits (3.5 gives 00035000), two-place prices keep two
    // (000350) and quantities keep three (001500). Dates use ddMMyyyyHHmmss, true becomes S, and a
    // char is padded with spaces on the right.
    Date data = new SimpleDateFormatPi("dd/MM/yyyy HH:mm:ss").parse("05/03/2024 14:07:09");
    String linha = TratarValorExportacao.tratarValor("Pão de queijo", 8)
        + TratarValorExportacao.tratarValor(Integer.valueOf(42), 5)
        + TratarValorExportacao.tratarValor(new BigDecimal("12.34567"), 10)
        + TratarValorExportacao.tratarValorPreco(new BigDecimal("3.5"), 8)
        + TratarValorExportacao.tratarValorPrecoDuasCasas(new BigDecimal("3.5"), 6)
        + TratarValorExportacao.tratarValorQuantidade(new BigDecimal("1.5"), 6)
        + TratarValorExportacao.tratarValor(data, 14)
        + TratarValorExportacao.tratarValor(Boolean.TRUE, 1)
        + TratarValorExportacao.tratarValor('X', 2);
    assertEquals("Pão de q" + "00042" + "0000123457" + "00035000" + "000350" + "001500"
        + "05032024140709" + "S" + "X ", linha);

    assertEquals("Pao de queijo", Util.retirarAcento("Pão de queijo"));
    assertEquals("   abc", Util.preencherEspacos("abc", 6, false));
    // With a scale of 2, 1.5 becomes 150 padded to 000150; without one, 12.99 loses its fraction
    // without rounding, giving 0012.
    assertEquals("000150", Util.preencherZeros(new BigDecimal("1.5"), 6, 2));
    assertEquals("0012", Util.preencherZeros(new BigDecimal("12.99"), 4));
    assertEquals("1.234.567,50", Util.FMT_PRECO.format(new BigDecimal("1234567.5")));
    // The gap between left and right text is filled with dots up to the width: 5 + 3 + 5 = 13.
    assertEquals("TOTAL...10,00", Util.formatarTexto("TOTAL", "10,00", 13, "."));
    assertEquals("1200", Util.removerZerosAEsquerda("0001200"));
    assertEquals("0", Util.removerZerosAEsquerda("000"));

    StringBuilder registro = new StringBuilder("AB");
    Util.completarString(registro, 5, '*');
    assertEquals("AB***", registro.toString());

    // The text is split at the newline, and abcdef stays whole although it is longer than 4.
    List<StringBuilder> partes = Util.dividirString(new StringBuilder("abcdef\nghij"), 4);
    assertEquals("[abcdef, ghij]", partes.toString());
  }

  @Test
  public void nulosArredondamentoETextoMaiorQueALargura() {
    // Nulls become spaces for text, zeros for numbers and dates, and N for Boolean; retirarAcento
    // turns null into an empty string.
    assertEquals("    ", TratarValorExportacao.tratarValor((String) null, 4));
    assertEquals("0000", TratarValorExportacao.tratarValor((Integer) null, 4));
    assertEquals("0000", TratarValorExportacao.tratarValor((BigDecimal) null, 4));
    assertEquals("0000", TratarValorExportacao.tratarValor((Date) null, 4));
    assertEquals("N", TratarValorExportacao.tratarValor((Boolean) null, 1));
    assertEquals("", Util.retirarAcento(null));

    BigDecimal valor = new BigDecimal("1.23456");
    // With true values round, with false they are cut. At four places 1.23456 gives 1.2346 or
    // 1.2345, the price forms give 1.24 or 1.23 written 00012400 or 00012300, and the two-place
    // forms give 000124 or 000123.
    assertEquals("00012346", TratarValorExportacao.tratarValor(valor, 8, true));
    assertEquals("00012345", TratarValorExportacao.tratarValor(valor, 8, false));
    assertEquals("00012400", TratarValorExportacao.tratarValorPreco(valor, 8, true));
    assertEquals("00012300", TratarValorExportacao.tratarValorPreco(valor, 8, false));
    assertEquals("000124", TratarValorExportacao.tratarValorPrecoDuasCasas(valor, 6, true));
    assertEquals("000123", TratarValorExportacao.tratarValorPrecoDuasCasas(valor, 6, false));

    // For input that is too long, preencherEspacos keeps the start and preencherZeros keeps the
    // last 4 digits.
    assertEquals("abc", Util.preencherEspacos("abcdef", 3));
    assertEquals("3456", Util.preencherZeros("123456", 4));
    // The left text is cut so the line fits the width: alone it keeps 5 characters, and next to
    // 9,99 it keeps only 8 - 4 = 4.
    assertEquals("DESCR", Util.formatarTexto("DESCRICAO", "", 5, " "));
    assertEquals("DESC9,99", Util.formatarTexto("DESCRICAO", "9,99", 8, " "));
  }

  // Decimais

  @Test
  public void divisaoEEscala() {
    // Results round to the nearest at scale 2, so 0.333… gives 0.33 and 0.666… gives 0.67;
    // toBigDecimal reads 12345 with 2 implied decimal places.
    assertEquals(new BigDecimal("0.33"), Util.dividir(BigDecimal.ONE, new BigDecimal("3"), 2));
    assertEquals(new BigDecimal("0.67"), Util.dividir(new BigDecimal("2"), new BigDecimal("3"), 2));
    assertEquals(new BigDecimal("123.45"), Util.toBigDecimal("12345", 2));
  }

  @Test
  public void arredondarContraTruncarNegativos() {
    BigDecimal negativo = new BigDecimal("-2.345");
    // Rounding takes -2.345 away from zero to -2.35, while truncating takes it toward zero to
    // -2.34, or to -2.3 with scale 1.
    assertEquals(new BigDecimal("-2.35"), Util.arredondarTruncarValor(negativo, true));
    assertEquals(new BigDecimal("-2.34"), Util.arredondarTruncarValor(negativo, false));
    assertEquals(new BigDecimal("-2.3"), Util.arredondarTruncarValor(negativo, false, 1));
  }

  // Datas e horários

  @Test
  public void datasEHorarios() throws Exception {
    Date data = new SimpleDateFormatPi("dd-MM-yyyy").parse("28-02-2003");
    Date comHora = Util.FORMATO_DATA_HORA.parse("28/02/2003 15:42:17");

    assertEquals("28/02/2003 00:00:00", Util.FORMATO_DATA_HORA.format(Util.zerarHoraMinutoSegundoData(comHora)));
    assertEquals("28/02/2003 23:59:59",
        Util.FORMATO_DATA_HORA.format(Util.adicionarHoraMinutoSegundoFimDiaData(data)));
    // 90 seconds after 23:59:59 on 28/02/2003 is 00:01:29 on 01/03/2003, since 2003 has no 29
    // February.
    assertEquals("01/03/2003 00:01:29", Util.FORMATO_DATA_HORA.format(Util.adicionarSegundosData(90,
        Util.adicionarHoraMinutoSegundoFimDiaData(data))));
    assertEquals(LocalDate.of(2003, 2, 28), Util.converterDateParaLocalDate(comHora));
    assertEquals(LocalDateTime.of(2003, 2, 28, 15, 42, 17), Util.converterDateParaLocalDateTime(comHora));
    assertEquals(LocalTime.of(15, 42, 17), Util.converterDateParaLocalTime(comHora));

    // With or without the colon, 01:30 is 90 minutes, which is 5,400,000 ms; a valid time gives an
    // empty message.
    assertEquals(5400000, Util.converterHorarioEmMilisegundos("01:30"));
    assertEquals(5400000, Util.converterHorarioEmMilisegundos("0130"));
    assertEquals("", Util.validarHorario("23:59"));
  }

  @Test
  public void dataEHorarioInvalidos() {
    try {
      // The parser is strict, so the nonexistent date 29-02-2003 is rejected.
      new SimpleDateFormatPi("dd-MM-yyyy").parse("29-02-2003");
      fail("29-02-2003 não existe");
    } catch (ParseException esperada) {
      // esperado
    }
    String msg = Util.validarHorario("24:61");
    assertTrue(msg, msg.contains("A hora 24 é inválida"));
    assertTrue(msg, msg.contains("O minuto 61 é inválido"));
  }

  // Arquivos de propriedades

  @Test
  public void propriedadesEmIso88591() throws Exception {
    File arquivo = pasta.newFile("tef.properties");
    Files.write(arquivo.toPath(), "tef.porta=4096\ntef.nome=Estação São João\npdv=1\n"
        .getBytes(StandardCharsets.ISO_8859_1));
    // Reading with the same charset the file was written in keeps the accents; filtrar keeps the
    // two tef. keys with the prefix removed and drops pdv.
    Properties props = Util.carregarArquivoPropriedade(arquivo.getPath(), "ISO-8859-1");
    assertEquals("Estação São João", Util.getStringProp(props, "tef.nome", null));
    assertEquals(4096, Util.getIntegerProp(props, "tef.porta", 0));

    Properties tef = Util.filtrar("tef", props);
    assertEquals(2, tef.size());
    assertEquals("4096", tef.getProperty("porta"));
  }

  @Test
  public void propriedadesVaziasNoneENaoNumericas() throws Exception {
    try {
      // An empty file is rejected with this exact message.
      Util.carregarArquivoPropriedade(pasta.newFile("vazio.properties").getPath());
      fail("arquivo vazio aceito");
    } catch (Exception esperada) {
      assertEquals("Arquivo selecionado está vazio.", esperada.getMessage());
    }
    Properties props = new Properties();
    props.setProperty("nenhum", "NONE");
    props.setProperty("texto", "abc");
    // NONE reads as 0 rather than the default; text, a missing key or null properties give the
    // default 9.
    assertEquals(0, Util.getIntegerProp(props, "nenhum", 9));
    assertEquals(9, Util.getIntegerProp(props, "texto", 9));
    assertEquals(9, Util.getIntegerProp(props, "ausente", 9));
    assertEquals(9, Util.getIntegerProp(null, "ausente", 9));
    assertEquals("p", Util.getStringProp(props, "ausente", "p"));
  }

  // Identificador da mensagem TEF

  @Test
  public void identificadorTefContaAPartirDoGuardado() {
    // Each call takes the value stored in Configuracao, adds 1 and stores it back: 41 gives 42,
    // then 43; an empty value restarts the count at 1.
    Configuracao.getInstancia().set("identificador-msg-tef", "41");
    assertEquals(42, Util.getIdentificadorMsgTef());
    assertEquals(43, Util.getIdentificadorMsgTef());
    assertEquals("43", Configuracao.getInstancia().get("identificador-msg-tef"));
    Configuracao.getInstancia().set("identificador-msg-tef", "");
    assertEquals(1, Util.getIdentificadorMsgTef());
  }

  // Rede

  @Test
  public void conexaoAtivaNaPortaQueEscuta() throws Exception {
    try (ServerSocket servidor = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      // A socket on the loopback address with a system-chosen port is listening while this check
      // runs.
      assertTrue(Util.verificarConexaoAtiva("127.0.0.1", servidor.getLocalPort(), 1));
    }
    assertNotEquals("-1", Util.getIpEstacao());
    assertEquals("localhost", Util.getNomeServidor("127.0.0.1"));
  }

  @Test
  public void portaRecusadaEEnderecoInvalido() throws Exception {
    int porta;
    // The port is read from a socket that closes when the try block ends, so nothing listens on it
    // at the check below.
    try (ServerSocket fechado = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      porta = fechado.getLocalPort();
    }
    assertTrue(Util.verificarConexaoAtiva("127.0.0.1", porta, 1));
    try {
      // ::zz is not a valid address and is reported with this message.
      Util.verificarConexaoAtiva("::zz", porta, 1);
      fail("endereço inválido aceito");
    } catch (Exception esperada) {
      assertEquals("Endereço de IP inválido.", esperada.getMessage());
    }
  }
}
