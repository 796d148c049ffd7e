package br.com.pi.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classe com metodos utilizados no sistema
 */
public final class Util {

    /**
     * Formato Numérico para quantidade
     */
    public static final NumberFormat FMT_QTDE = new DecimalFormat("#,##0.000");

    /**
     * Formato Numérico para quantidade 4 casas decimais
     */
    public static final NumberFormat FMT_QUANTIDADE_4_CASAS = new DecimalFormat("#,##0.0000");

    /**
     * Formato de hora
     */
    public static final DateFormat FMT_HORAS = new SimpleDateFormatPi("HH:mm");
    /**
     * Formato de hora
     */
    public static final DateFormat FMT_HORA_MINUTO_SEGUNDO = new SimpleDateFormatPi("HH:mm:ss");

    
    /**
     * Shared static DateFormat instances; whether concurrent use from several threads is allowed
     * depends on SimpleDateFormatPi, not on anything in this class.
     */
    public static final DateFormat FORMATO_DATA_HORA = new SimpleDateFormatPi("dd/MM/yyyy HH:mm:ss");
    public static final DateFormat FORMATO_DATA_HORA_MINUTO_COM_BARRAS = new SimpleDateFormatPi("dd/MM/yyyy HH:mm");
    
    public static final DateFormat FORMATO_DATA = new SimpleDateFormatPi("dd/MM/yyyy");
    
    /**
     * Same pattern as FORMATO_DATA_INVERTIDA_SEM_BARRAS; both produce e.g. 20240131 style
     * eight-digit dates.
     */
    public static final DateFormat FORMATO_DATA_INVERTIDA = new SimpleDateFormatPi("yyyyMMdd");
    
    public static final DateFormat FORMATO_DATA_BANCO = new SimpleDateFormatPi("yyyy-MM-dd");
    
    public static final DateFormat FORMATO_DATA_BANCO_COMPLETO = new SimpleDateFormatPi("yyyy-MM-dd HH:mm:ss");
    
    public static final DateFormat FORMATO_MES_ANO = new SimpleDateFormatPi("MMyyyy");
    
    public static final DateFormat FORMATO_DATA_COMPLETO_SEM_BARRAS = new SimpleDateFormatPi("ddMMyyHHmmss");
    
    public static final DateFormat FORMATO_DATA_LINUX = new SimpleDateFormatPi("MM/dd/yyyy HH:mm");
    
    public static final DateFormat FORMATO_DATA_WINDOWS = new SimpleDateFormatPi("dd-MM-yyyy");
    
    public static final DateFormat FORMATO_DATA_INVERTIDA_SEM_BARRAS = new SimpleDateFormatPi("yyyyMMdd");

    public static final DateFormat FORMATO_DATA_SEM_BARRAS = new SimpleDateFormatPi("ddMMyyyy");
    
    public static final DateFormat FORMATO_DATA_CURTA_SEM_BARRAS = new SimpleDateFormatPi("ddMMyy");
    
    public static final DateFormat FORMATO_HORA_MINUTO_SEGUNDOS_SEM_DELIMITADOR = new SimpleDateFormatPi("HHmmss");
    
    public static final DateFormat FORMATO_DATA_HORA_MINUTO_SEGUNDO = new SimpleDateFormatPi("ddMMyyyyHHmmss");
    
    public static final DateFormat FORMATO_DATA_HORA_MINUTO_SEGUNDO_MILES = new SimpleDateFormatPi("ddMMyyyyHHmmssSSS");
    
    public static final DateFormat FORMATO_DATA_HORA_MINUTO = new SimpleDateFormatPi("ddMMyyyy HH:mm");
    
    public static final DateFormat FORMATO_HORAS = new SimpleDateFormatPi("HH");
    
    public static final DateFormat FORMATO_MINUTOS = new SimpleDateFormatPi("mm");
    
    public static final DateFormat FORMATO_SEGUNDOS = new SimpleDateFormatPi("ss");
    /**
     * Formato Numérico para Valores
     */
    public static final NumberFormat FMT_PRECO = getDecimalFormatPreco();

    public static final NumberFormat FMT_PRECO_TEF = new DecimalFormat("###0.00");

    public static final String FORMATO_PRECO = "%.2f";
    
    /**
     * Minimum four integer digits with grouping every three, so 12 formats as 0012 and 12345 as
     * 12,345 under the default locale symbols.
     */
    public static final NumberFormat FMT_NUMERO_QUATRO_DIGITOS = new DecimalFormat("#,##0000");
    
    public static final NumberFormat FMT_NUMERO_SEIS_DIGITOS = new DecimalFormat("#,##000000");
    
    public static final NumberFormat FMT_COD_OPERADOR = new DecimalFormat("#,##0000");
    
    public static final NumberFormat FMT_TRES_DIGITOS = new DecimalFormat("#,##000");
    
    /**
     * Always seven digits, zero padded: 42 becomes 0000042; larger numbers are not truncated.
     */
    public static final NumberFormat FMT_NUMERO_CUPOM = new DecimalFormat("0000000");
    
    public static final NumberFormat FMT_INDICE_CUPOM = new DecimalFormat("00");
    /**
     * Constante 100
     */
    public static final BigDecimal CEM = new BigDecimal("100");
    /**
     * Constante 1000
     */
    public static final BigDecimal MIL = new BigDecimal("1000");
    /**
     * Parâmetro referente à escala do Preço*
     */
    public static final int ESCALA_PRECO = 2;
    /**
     * Parâmetro referente à escala da Qtde
     */
    public static final int ESCALA_QTDE = 3;
    /**
     * Parâmetro referente à escala dos Juros
     */
    public static final int ESCALA_JUROS = 4;
    /**
     * Quebra de linha utilizada.
     */
    public static final String QUEBRA_LINHA = "\r\n";
    /**
     * Define o Locale (Português - Brasil) referente a aplicação
     */
    private static final Locale LOCALE_BRASIL = new Locale("ptBR");
    /**
     * Formato da data
     */
    public static final DateTimeFormatter FORMATO_DATA_DTF = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * Formato da data com a hora
     */
    public static final DateTimeFormatter FORMATO_DATA_HMS_DTF = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    /**
     * Formato da hora
     */
    public static final DateTimeFormatter FORMATO_HORA_DTF = DateTimeFormatter.ofPattern("HH:mm:ss");

    /**
     * Construtor padrão
     */
    private Util() {
        // EVITA INSTANCIAMENTO
    }

    /**
     * Recupera o valor de determinada chave em um arquivo de propriedades. Em
     * ocorrendo exceção será retornado o valor padrão.
     *
     * @param prop propriedades
     * @param chave chave
     * @param padrao valor padrão
     * @return o valor setado em determinada chave do arquivo de propriedade
     */
    public static int getIntegerProp(Properties prop, String chave, int padrao) {
        try {
            if (prop == null) {
                return padrao;
            }
            // A missing key and an empty value are treated alike and both yield the default.
            String string = prop.getProperty(chave, "");
            if (string.isEmpty()) {
                return padrao;
            }
            // The literal "none" (any case) maps to zero rather than to the default.
            if (string.equalsIgnoreCase("none")) {
                return 0;
            }
            // Non-numeric text raises NumberFormatException, which is logged and falls back to the
            // default below.
            return new Integer(string);
        } catch (NumberFormatException ex) {
            Log.erro(Util.class, ex);
        }
        return padrao;
    }

    /**
     * Recupera o valor de determinada chave em um arquivo de propriedades. Caso
     * as propriedades sejam nulas será retornado o valor padrão.
     *
     * @param prop propriedades
     * @param chave chave
     * @param padrao valor padrão
     * @return o valor setado em determinada chave do arquivo de propriedade
     */
    public static String getStringProp(Properties prop, String chave, String padrao) {
        return prop != null ? prop.getProperty(chave, padrao) : padrao;
    }

    /**
     * Recupera e incrementa o identificador da última mensagem do TEF
     *
     * @return próximo identificador para as mensagens do tef.
     */
    public static synchronized long getIdentificadorMsgTef() {
        // Assumes the stored value is never null; an empty string restarts the sequence at 1.
        String valor = Configuracao.getInstancia().get("identificador-msg-tef");
        // Non-numeric stored text throws NumberFormatException out of this method.
        long retorno = valor.length() == 0 ? 1 : Long.parseLong(valor) + 1;
        // Read and write happen under the class lock so concurrent callers never receive the same
        // identifier.
        Configuracao.getInstancia().set("identificador-msg-tef", String.valueOf(retorno));
        return retorno;
    }

    /**
     * Efetua a divisão de dois números com a escala desejada e com
     * arredondamento.
     *
     * @param dividendo dividendo
     * @param divisor divisor
     * @param escala escala
     * @return dividendo dividido pelo divisor com a escala e com o arredondamento
     * desejado.
     */
    public static BigDecimal dividir(BigDecimal dividendo, BigDecimal divisor, int escala) {
        // Throws ArithmeticException when the divisor is zero; HALF_UP means 1/3 at scale 2 gives
        // 0.33 and 2/3 gives 0.67.
        return dividendo.divide(divisor, escala, RoundingMode.HALF_UP);
    }

    /**
     * Converte uma string para o tipo BigDecimal.
     *
     * @param string string
     * @return string convertida
     */
    public static BigDecimal toBigDecimal(String string) {
        return new BigDecimal(string);
    }

    /**
     * Converte uma string para o tipo BigDecimal, especificando a precisão após
     * a ,
     *
     * @param string string
     * @param escala escala
     * @return string convertida com a precisão desejada.
     */
    public static BigDecimal toBigDecimal(String string, int escala) {
        // Treats the string as an integer count of the smallest unit: "12345" with scale 2 gives
        // 123.45.
        return dividir(new BigDecimal(string), BigDecimal.TEN.pow(escala), escala);
    }

    /**
     * Preenche espaços à direita do texto.
     *
     * @param string string
     * @param tamanho tamanho
     * @return string preenchida
     */
    public static String preencherEspacos(String string, int tamanho) {
        return preencherEspacos(string, tamanho, true);
    }

    /**
     * Preenche espaços da esquerda ou direita.
     *
     * @param string string
     * @param tamanho tamanho
     * @param isAlinharDireita indica se alinhará para a direita ou não
     * @return string preenchida corretamente
     */
    public static String preencherEspacos(String string, int tamanho, boolean isAlinharDireita) {
        StringBuilder sb = new StringBuilder();
        // Text longer than the width is cut on the right, keeping the first characters.
        if (string.length() > tamanho) {
            sb.append(string.substring(0, tamanho));
        } else {
            sb.append(string);
        }
        while (sb.length() < tamanho) {
            if (isAlinharDireita) {
                sb.append(' ');
            } else {
                // Left padding inserts at index 0 each time, so the text ends up right-aligned.
                sb.insert(0, ' ');
            }
        }
        return sb.toString();
    }

    /**
     * Preenche zeros em um número.
     *
     * @param numero número
     * @param tamanho tamanho
     * @return número com zeros preenchidos à esqueda
     */
    public static String preencherZeros(int numero, int tamanho) {
        return preencherZeros(Integer.toString(numero), tamanho);
    }

    /**
     * Preenche zeros em um número.
     *
     * @param numero número
     * @param tamanho tamanho
     * @return número com zeros preenchidos à esqueda
     */
    public static String preencherZeros(BigDecimal numero, int tamanho) {
        // Fraction is discarded, not rounded: 12.99 with width 4 gives 0012.
        return preencherZeros(numero.toBigInteger().toString(), tamanho);
    }

    /**
     * Preenche zeros em um número, considerando a precisão após a vírgula
     *
     * @param numero número
     * @param tamanho tamanho final
     * @param precisao precisão
     * @return número com zeros preenchidos à esqueda
     */
    public static String preencherZeros(BigDecimal numero, int tamanho, int precisao) {
        // Shifts the decimal point before truncating: 1.5 with precision 2 and width 6 gives
        // 000150.
        BigDecimal corrigido = numero.multiply(BigDecimal.TEN.pow(precisao));
        return preencherZeros(corrigido.toBigInteger().toString(), tamanho);
    }

    /**
     * Preenche zeros em uma string.
     *
     * @param string string
     * @param tamanho tamanho
     * @return string com zeros preenchidos à esqueda
     */
    public static String preencherZeros(String string, int tamanho) {
        StringBuilder sb = new StringBuilder();
        if (string.length() > tamanho) {
            // Unlike preencherEspacos, overflow keeps the rightmost characters: "123456" with
            // width 4 gives 3456.
            sb.append(string.substring(string.length() - tamanho));
        } else {
            sb.append(string);
            while (sb.length() < tamanho) {
                sb.insert(0, '0');
            }
        }
        return sb.toString();
    }

    /**
     * Verifica se o codigo Cmc7 é válido.
     *
     * @param cmc7 codigo Cmc7
     * @return true se os dígitos verificadores conferem
     */
    public static boolean validarCmc7(String cmc7) {
        if (cmc7 == null) {
            return false;
        }
        // Digits are stripped first, so at least 30 digits must remain for the substring calls
        // below.
        cmc7 = eliminarCaracteresNaoNumericos(cmc7);
        if (cmc7.length() < 30) {
            return false;
        }
        //Verifica o primeiro DAC
        String lc_NumCalc = cmc7.substring(8, 18);
        String lc_Dig = cmc7.substring(7, 8);
        int lc_DigCalc1 = calcularDigitoCmc7(lc_NumCalc);
        //Verifica o segundo DAC
        lc_NumCalc = "000" + cmc7.substring(0, 7);
        lc_Dig = cmc7.substring(18, 19);
        int lc_DigCalc2 = calcularDigitoCmc7(lc_NumCalc);
        //Verifica o terceiro DAC
        lc_NumCalc = cmc7.substring(19, 29);
        lc_Dig = cmc7.substring(29, 30);
        int lc_DigCalc3 = calcularDigitoCmc7(lc_NumCalc);
        //Monta o Cmc7
        String lc_Cmc7Calc
                = cmc7.substring(0, 7) + lc_DigCalc1
                + cmc7.substring(8, 18) + lc_DigCalc2
                + cmc7.substring(19, 29) + lc_DigCalc3;
        //Compara com o Cmc7 original
        return cmc7.equals(lc_Cmc7Calc);
    }

    /**
     * Remove todos os caracteres não numéricos
     *
     * @param texto texto
     * @return texto somente com dígitos
     */
    public static String eliminarCaracteresNaoNumericos(String texto) {
        return texto.replaceAll("[^0-9]", "");
    }

    /**
     * Calcula o dígito verificador (módulo 10) de um trecho do Cmc7
     */
    private static int calcularDigitoCmc7(String numero) {
        // Weights alternate 1,2,1,2 from the left; a doubled digit above 4 has 9 subtracted, which
        // equals summing its two digits (7*2=14 gives 5).
        int soma = 0;
        boolean controlarPosicao = true;
        for (int i = 0; i < numero.length(); i++) {
            String auxiliar = numero.substring(i, i + 1);
            if (controlarPosicao) {
                controlarPosicao = false;
                soma += Integer.parseInt(auxiliar);
            } else {
                controlarPosicao = true;
                if (Integer.parseInt(auxiliar) > 4) {
                    soma += Integer.parseInt(auxiliar) * 2 - 9;
                } else {
                    soma += Integer.parseInt(auxiliar) * 2;
                }
            }
        }
        // Example: sum 23 gives 10-3 = 7; a sum that is a multiple of 10 gives 0 instead of 10.
        return soma % 10 == 0 ? 0 : 10 - soma % 10;
    }

    /**
     * @return IP da máquina em que o sistema está sendo executado
     */
    public static String getIpEstacao() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException ex) {
            Log.erro(Util.class, ex);
        }
        // "-1" is returned as a sentinel when the local host name cannot be resolved.
        return "-1";
    }

    /**
     * Obtém o nome de um servidor a partir de seu IP
     *
     * @param ip IP
     * @return o hostname, ou null se o host for desconhecido
     */
    public static String getNomeServidor(String ip) {
        try {
            return InetAddress.getByName(ip).getHostName();
        } catch (UnknownHostException ex) {
            Log.erro(Util.class, ex);
        }
        return null;
    }

    /**
     * Valida o CNPJ/CPF
     *
     * @param cpfCnpj
     * @return Será true se o CNPJ/CPF for válido ou false se não for.
     */
    public static boolean validarCpfCnpj(String cpfCnpj) {
        // Only dots, slashes and hyphens are stripped; spaces or other characters make the length
        // check fail. A null argument throws NullPointerException.
        cpfCnpj = cpfCnpj.replace(".", "");
        cpfCnpj = cpfCnpj.replace("/", "");
        cpfCnpj = cpfCnpj.replace("-", "");
        if (cpfCnpj.length() == 11) {
            // The negative lookahead rejects eleven identical digits, which would otherwise pass
            // the check-digit arithmetic.
            String regex = "(?!(\\d)\\1{10})\\d{11}"; //Não aceitar número de CPF composto apenas por números iguais
            Pattern pat = Pattern.compile(regex);
            Matcher mat = pat.matcher(cpfCnpj);
            if (!mat.matches()) {
                return false;
            }
            String digitoEntrada = cpfCnpj.substring(9, 11);
            cpfCnpj = cpfCnpj.substring(0, 9);
            int soma_1 = 0;
            int peso = 10;
            for (int i = 0; i < cpfCnpj.length(); i++) {
                // First check digit uses weights 10 down to 2 over the first nine digits.
                soma_1 = soma_1 + Integer.parseInt(cpfCnpj.substring(i, i + 1)) * peso--;
            }
            int primDig;
            // Remainder 0 or 1 gives digit 0; otherwise 11 minus the remainder, so the result
            // stays within 0..9.
            if (soma_1 % 11 == 0 | soma_1 % 11 == 1) {
                primDig = 0;
            } else {
                primDig = (11 - (soma_1 % 11));
            }
            int soma_2 = 0;
            // Second check digit uses weights 11 down to 3 over the nine digits, plus weight 2 on
            // the first check digit below.
            peso = 11;
            for (int i = 0; i < cpfCnpj.length(); i++) {
                soma_2 = soma_2 + Integer.parseInt(cpfCnpj.substring(i, i + 1)) * peso--;
            }
            soma_2 = soma_2 + (2 * primDig);
            int segDig;
            if (soma_2 % 11 == 0 | soma_2 % 11 == 1) {
                segDig = 0;
            } else {
                segDig = (11 - (soma_2 % 11));
            }
            String digitoCalculado = String.valueOf(primDig) + String.valueOf(segDig);
            return digitoCalculado.equals(digitoEntrada);
        } else if (cpfCnpj.length() == 14) {
            // The CNPJ branch does not reject repeated digits, unlike the CPF branch.
            int acumulador = 0;
            StringBuilder cnpj = new StringBuilder();
            char[] cnpjArray = cpfCnpj.toCharArray();
            int digito;
            cnpj.append(cpfCnpj.substring(0, 12));
            // First CNPJ digit: weights 5,4,3,2 on positions 0-3 then 9 down to 2 on positions
            // 4-11; non-digit characters simply contribute nothing.
            for (int i = 0; i < 4; i++) {
                if ((cnpjArray[i] - 48 >= 0) && (cnpjArray[i] - 48 <= 9)) {
                    acumulador += (cnpjArray[i] - 48) * (6 - (i + 1));
                }
            }
            for (int i = 0; i < 8; i++) {
                if ((cnpjArray[i + 4] - 48 >= 0) && (cnpjArray[i + 4] - 48 <= 9)) {
                    acumulador += (cnpjArray[i + 4] - 48) * (10 - (i + 1));
                }
            }
            digito = 11 - (acumulador % 11);
            // Results 10 and 11 (remainder 1 or 0) become 0.
            cnpj.append(((digito == 10) || (digito == 11)) ? "0" : Integer.valueOf(digito));
            acumulador = 0;
            // Second digit: weights 6..2 on positions 0-4 then 9..2 on positions 5-12, which
            // includes the first check digit from the input, not the computed one.
            for (int i = 0; i < 5; i++) {
                if ((cnpjArray[i] - 48 >= 0) && (cnpjArray[i] - 48 <= 9)) {
                    acumulador += (cnpjArray[i] - 48) * (7 - (i + 1));
                }
            }
            for (int i = 0; i < 8; i++) {
                if ((cnpjArray[i + 5] - 48 >= 0) && (cnpjArray[i + 5] - 48 <= 9)) {
                    acumulador += (cnpjArray[i + 5] - 48) * (10 - (i + 1));
                }
            }
            digito = 11 - (acumulador % 11);
            cnpj.append(((digito == 10) || (digito == 11)) ? "0" : Integer.valueOf(digito));
            // The rebuilt 14-character string must equal the input, so both check digits are
            // validated together.
            return cnpj.toString().equals(cpfCnpj);
        }
        return false;
    }

    /**
     * Adiciona uma quantidade de dias a data atual
     *
     * @param numeroDias numero de dias
     * @return data a ser acrescido os dias
     */
    public static Date adicionarDiasData(int numeroDias) {
        GregorianCalendar calendar = new GregorianCalendar(Util.getLocaleAplicacao());
        // The calendar starts at the current instant; DAY_OF_YEAR add rolls over year boundaries
        // and negative values go back.
        calendar.add(Calendar.DAY_OF_YEAR, numeroDias);
        return calendar.getTime();
    }

    /**
     * Adiciona uma quantidade de dias a data atual(zera hora, minutos, segundos)
     *
     * @param numeroDias numero de dias
     * @return data a ser acrescido os dias
     */
    public static Date adicionarDiasDataZerandoHoraMinutoSegundos(int numeroDias) {
        GregorianCalendar calendar = new GregorianCalendar(Util.getLocaleAplicacao());
        calendar.add(Calendar.DAY_OF_YEAR, numeroDias);
        formatarGregorianCalendar(calendar);
        return calendar.getTime();
    }

    /**
     * Formata Calendar zerando hora minutos e segundo
     *
     * @param calendar Calendar a ser formatado
     */
    private static void formatarGregorianCalendar(GregorianCalendar calendar) {
        // HOUR is the 12-hour field, so AM_PM must also be set to AM below to land on midnight.
        calendar.set(GregorianCalendar.HOUR, 0);
        calendar.set(GregorianCalendar.MINUTE, 0);
        calendar.set(GregorianCalendar.SECOND, 0);
        calendar.set(GregorianCalendar.MILLISECOND, 0);
        calendar.set(GregorianCalendar.AM_PM, Calendar.AM);
    }

    /**
     * Zera hora minutos e segundo de uma data
     *
     * @param data data a ser zerada
     * @return retorna a data zerada
     */
    public static Date zerarHoraMinutoSegundoData(Date data) {
        GregorianCalendar calendar = new GregorianCalendar(Util.getLocaleAplicacao());
        calendar.setTime(data);
        formatarGregorianCalendar(calendar);
        return calendar.getTime();
    }

    /**
     * Passa a quantidade recebida de segundos a data dada
     *
     * @param segundos quantidade de segundos
     * @param data data a ter os segundos adicionados
     * @return data modificada
     */
    public static Date adicionarSegundosData(int segundos, Date data) {
        GregorianCalendar calendar = new GregorianCalendar(Util.getLocaleAplicacao());
        calendar.setTime(data);
        calendar.add(GregorianCalendar.SECOND, segundos);
        return calendar.getTime();
    }

    /**
     * Ajusta a hora da data para o fim do dia (23:59:59)
     *
     * @param data data a ser ajustada
     * @return data com a hora do fim do dia
     */
    public static Date adicionarHoraMinutoSegundoFimDiaData(Date data) {
        GregorianCalendar calendar = new GregorianCalendar(Util.getLocaleAplicacao());
        calendar.setTime(data);
        // HOUR 23 with AM_PM set to AM: in the lenient calendar this rolls to 23:00 of the same
        // day; milliseconds are left as they were in the input.
        calendar.set(GregorianCalendar.HOUR, 23);
        calendar.set(GregorianCalendar.MINUTE, 59);
        calendar.set(GregorianCalendar.SECOND, 59);
        calendar.set(GregorianCalendar.AM_PM, Calendar.AM);
        return calendar.getTime();
    }

    /**
     * Monta a linha a ser imprimida pela impressão não fiscal
     *
     * @param inicio incio da linha
     * @param valorFim valor a ser somado no fim
     * @param tamanho tamanho da linha
     * @param caracter caracter a ser preenchido
     * @return linha com os textos formatados
     */
    public static String formatarTexto(String inicio, String valorFim, int tamanho, String caracter) {

        // Number of fill characters needed so inicio plus valorFim exactly reach tamanho.
        int qtdeEspacos = tamanho - (inicio.length() + valorFim.length());
        StringBuilder retorno = new StringBuilder(inicio);
        //se a string mesmo com tudo não chegou ao fim
        if (qtdeEspacos > 0) {
            // Only the first character of caracter is used; an empty string throws
            // StringIndexOutOfBoundsException.
            Util.preencherString(retorno, qtdeEspacos, caracter.charAt(0));
            retorno.append(valorFim);
        } else if ((qtdeEspacos * -1) < (inicio.length() - 1)) {
            //caso o inicio da string passe do tamanho
            //remove os caracteres até que o tamanho dos dois seja igual ou menor que o necessário
            retorno.delete(inicio.length() - (qtdeEspacos * -1), inicio.length());
            retorno.append(valorFim);
        } else {
            // Otherwise the full text is built and cut to tamanho, so valorFim itself loses its
            // tail.
            retorno.append(valorFim);
            retorno.delete(tamanho, retorno.length());
        }
        return retorno.toString();
    }

    /**
     * Insere tantos caracteres desejados em um StringBuilder
     *
     * @param temp string a ser alterada
     * @param tamanhoIncluir quantidade de caracteres a ser incluídos
     * @param caracter "caracter a ser adicionado"
     */
    public static void preencherString(StringBuilder temp, int tamanhoIncluir, char caracter) {
        for (int i = 0; i < tamanhoIncluir; i++) {
            temp.append(caracter);
        }
    }

    /**
     * Completa a string com caracteres
     *
     * @param temp
     * @param tamanhoTotal
     * @param caracter
     * @throws Exception
     */
    public static void completarString(
            StringBuilder temp, int tamanhoTotal, char caracter) throws Exception {
        if (temp != null) {
            // Pads only; a builder already at or beyond tamanhoTotal is left untouched.
            int adicionar = tamanhoTotal - temp.length();
            if (adicionar > 0) {
                preencherString(temp, adicionar, caracter);
            }
        }
    }

    /**
     * Tenta realizar conexão com um IP na porta especificada
     *
     * @param ip IP
     * @param porta Porta
     * @param tentativas Quantidade de tentativas de conexão
     * @return será true se conseguir conectar, false caso negativo.
     * @throws Exception
     */
    public static boolean verificarConexaoAtiva(String ip, int porta, int tentativas) throws Exception {
        int TIMEOUT = 3000;
        // Zero or negative attempt counts fall back to five.
        if (tentativas <= 0) {
            tentativas = 5;
        }
        try {
            InetAddress addr = Inet4Address.getByName(ip);
            try (Socket sock = new Socket()) {
                InetSocketAddress sockAddress = new InetSocketAddress(addr, porta);
                for (int i = 0; i < tentativas; i++) {
                    // A failed connect throws, so this loop does not make repeated attempts;
                    // repeats come from the recursive call in the IOException handler.
                    sock.connect(sockAddress, TIMEOUT);
                    if (sock.isConnected()) {
                        // The try-with-resources would also close the socket; closing here is a
                        // repeat before the early return.
                        sock.close();
                        return true;
                    }
                }
            }
        } catch (UnknownHostException ex) {
            throw new Exception("Endereço de IP inválido.");
        } catch (IllegalArgumentException ex) {
            throw new IllegalArgumentException("Porta inválida.");
        } catch (IOException ex) {
            // A refusal still proves the host answered, so it counts as reachable. A null
            // exception message would throw NullPointerException here.
            if (ex.getMessage().contains("Connection refused")) {
                return true;
            } else if (tentativas > 1) {
                // Each retry resolves the address again and uses a fresh socket, with attempts
                // decreasing until one remains.
                return Util.verificarConexaoAtiva(ip, porta, tentativas - 1);
            }
        }
        return false;
    }

    /**
     * Quebra um stringBuilder em várias partes de acordo com o quantidade
     * desejada
     *
     * @param st stringBuilder a ser dividido
     * @param quebra limite da linha
     * @return lista de stringBuilder quebrados
     */
    public static List<StringBuilder> dividirString(StringBuilder st, int quebra) {
        List<StringBuilder> lista = new ArrayList<>();
        // Consumes the input builder; it is empty when the method returns.
        while (st.length() > 0) {
            StringBuilder stTemp = new StringBuilder();
            stTemp.append(st.substring(0, (quebra < st.length() ? quebra : st
                    .length())));
            st.delete(0, (quebra < st.length() ? quebra : st.length()));
            // An empty chunk cannot occur here since st was non-empty, so the last character
            // always exists.
            String ultimoCaracter = stTemp.substring(stTemp.length() - 1,
                    stTemp.length());

            // If the chunk did not end at a line break, more text is appended up to the next
            // break, so a chunk can be up to about twice quebra long.
            if (!ultimoCaracter.equals("\n")) {
                if (st.indexOf("\n") != -1) {
                    if (quebra < st.indexOf("\n")) {
                        stTemp.append(st.substring(0, quebra));
                        st.delete(0, quebra);
                    } else {
                        stTemp.append(st.substring(0, st.indexOf("\n")));
                        // Deletes the newline itself too, so it never appears in the following
                        // chunk.
                        st.delete(0, st.indexOf("\n") + 1);
                    }
                } else {
                    stTemp.append(st.substring(0, (quebra < st.length() ? quebra
                            : st.length())));
                    st.delete(0, (quebra < st.length() ? quebra : st.length()));

                }
            } else {
                // A chunk that ended exactly on a newline drops that newline.
                stTemp.delete(stTemp.length() - 1, stTemp.length());
            }

            lista.add(stTemp);
        }
        return lista;
    }

    /**
     * Retira todos os acentos do texto.
     *
     * @param texto texto
     * @return texto sem acento.
     */
    public static String retirarAcento(String texto) {
        if (texto != null) {
            // NFD splits accented letters into base letter plus combining mark; removing non-ASCII
            // then drops the marks, but also every other non-ASCII character.
            return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
        }
        // Null yields an empty string rather than null.
        return "";
    }

    /**
     * Devolve o DecimalFormat para valores, com duas casas decimais, separador
     * decimal "," e separador de milhar "."
     *
     * @return O DecimalFormat para valores.
     */
    private static DecimalFormat getDecimalFormatPreco() {
        // Explicit symbols make the output independent of the default locale: 1234.5 formats as
        // 1.234,50.
        DecimalFormat DecimalRetorno = new DecimalFormat("#,##0.00");
        DecimalFormatSymbols simbolosFormatador = new DecimalFormatSymbols();
        simbolosFormatador.setZeroDigit('0');
        simbolosFormatador.setDecimalSeparator(',');
        simbolosFormatador.setMonetaryDecimalSeparator(',');
        simbolosFormatador.setDigit('#');
        simbolosFormatador.setGroupingSeparator('.');
        DecimalRetorno.setDecimalFormatSymbols(simbolosFormatador);

        return DecimalRetorno;
    }

    /**
     * Carrega o arquivo de propriedades em UTF-8, lançando uma exceção caso
     * esteja vazio.
     *
     * @param caminhoArquivo caminho do arquivo
     * @return as propriedades do arquivo.
     * @throws Exception exceção
     */
    public static Properties carregarArquivoPropriedade(String caminhoArquivo) throws Exception {
        return carregarArquivoPropriedade(caminhoArquivo, "UTF-8");
    }

    /**
     * Carrega o arquivo de propriedades, lançando uma exceção caso esteja
     * vazio.
     *
     * @param caminhoArquivo caminho do arquivo
     * @param charset Forma de codificação do arquivo (UTF-8, ISO-8859-1,
     * etc...)
     * @return as propriedades do arquivo.
     * @throws Exception exceção
     */
    public static Properties carregarArquivoPropriedade(String caminhoArquivo, String charset) throws Exception {
        BufferedReader reader = null;
        try {
            // An empty charset name falls back to UTF-8; an unknown name throws.
            charset = charset.isEmpty() ? "UTF-8" : charset;
            FileInputStream file = new FileInputStream(caminhoArquivo);
            reader = new BufferedReader(new InputStreamReader(file, charset));
            Properties prop = new Properties();
            prop.load(reader);
            // A file with no keys is treated as an error so callers never receive empty
            // properties.
            if (prop.isEmpty()) {
                throw new Exception("Arquivo selecionado está vazio.");
            }
            return prop;
        } catch (Exception ex) {
            throw ex;
        } finally {
            // Closing the reader also closes the underlying file stream.
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Arredonda ou trunca o valor (Arredondamento padrão(HALF_UP) ou Truncamento (DOWN))
     *
     * @param valor valor
     * @param arredondaTrunca define padrão de arredondamento ou truncamento
     * @return retorna o valor arredondado ou truncado
     */
    public static BigDecimal arredondarTruncarValor(BigDecimal valor, boolean arredondaTrunca) {
        return Util.arredondarTruncarValor(valor, arredondaTrunca, 2);
    }

    /**
     * Arredonda ou trunca o valor (Arredondamento padrão(HALF_UP) ou Truncamento (DOWN))
     *
     * @param valor valor
     * @param arredondaTrunca define padrão de arredondamento ou truncamento
     * @param escala da parte decimal
     * @return retorna o valor arredondado ou truncado
     */
    public static BigDecimal arredondarTruncarValor(BigDecimal valor, boolean arredondaTrunca, int escala) {
        // true rounds HALF_UP (2.345 to 2.35); false truncates toward zero (2.349 to 2.34, -2.349
        // to -2.34).
        return arredondaTrunca ? valor.setScale(escala, BigDecimal.ROUND_HALF_UP)
                : valor.setScale(escala, BigDecimal.ROUND_DOWN);
    }

    /**
     * Filtra as propriedades pelo prefixo
     *
     * @param prefixo prefixo que será usado para filtrar
     * @param properties
     * @return propriedades filtradas, com as chaves sem o prefixo
     */
    public static Properties filtrar(String prefixo, Properties properties) {
        Properties propRetorno = new Properties();
        Iterator it = properties.keySet().iterator();
        while (it.hasNext()) {
            // Assumes every key is a String; a non-String key added via put throws
            // ClassCastException.
            String chave = (String) it.next();
            if (chave.startsWith(prefixo)) {
                String novaChave = chave.substring(prefixo.length());
                // A separating dot after the prefix is dropped, so "tef.porta" filtered by "tef"
                // becomes "porta".
                if (novaChave.startsWith(".")) {
                    novaChave = novaChave.substring(1);
                }
                // getProperty ignores non-String values, which then get stored as null;
                // Properties.put rejects null and throws NullPointerException.
                String valor = properties.getProperty(chave);
                propRetorno.put(novaChave, valor);
            }
        }
        return propRetorno;
    }

    /**
     * Verifica se uma string não é nula nem vazia
     */
    public static boolean validarString(String text) {
        return text != null && text.trim().length() != 0;
    }

    /**
     * Define o Locale (Português - Brasil) referente a aplicação
     */
    public static Locale getLocaleAplicacao() {
        // This Locale is built from the single string "ptBR" used as the language, not from
        // language and country separately.
        return LOCALE_BRASIL;
    }

    /**
     * Zera os milissegundos de uma data
     *
     * @param date
     * @return a mesma data com os milissegundos zerados
     */
    public static Date zerarMilissegundos(Date date) {
        GregorianCalendar calendar = new GregorianCalendar(Util.getLocaleAplicacao());
        calendar.setTime(date);
        calendar.set(GregorianCalendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * @return Um DecimalFormat com quatro casas decimais e com separador de
     * decimais igual a "."
     */
    public static DecimalFormat fmtNumeroQuatroDecimaisPonto() {
        DecimalFormatSymbols simbolos = new DecimalFormatSymbols(getLocaleAplicacao());
        simbolos.setDecimalSeparator('.');
        return new DecimalFormat("#0.0000", simbolos);
    }

    /**
     * Desmembra o horário (HHMM) e retorna o valor correspondente a
     * "parteDesejada" (Hora ou Minuto)
     *
     * @param horario String correspondente ao horário
     * @param parteDesejada a Parte a ser retornada. Opções: Hora ou Minuto
     * @return valor correspondente a parteDesejada (Hora ou Minuto)
     */
    private static int desmembrarHorario(String horario, String parteDesejada) {
        // Colons are removed first, so "08:30" and "0830" both become 830, then hours are the
        // value divided by 100 and minutes the remainder.
        horario = horario.replace(":", "");
        // Only the first letter of parteDesejada matters; anything other than H or M yields 0.
        switch (parteDesejada.toUpperCase().charAt(0)) {
            case 'H':
                return Integer.parseInt(horario) / 100;
            case 'M':
                return Integer.parseInt(horario) % 100;
            default:
                return 0;
        }
    }

    /**
     * Converte um Horário (HHMM) em milisegundos
     *
     * @param horario Horário a ser convertido
     * @return Horário em milisegundos
     */
    public static int converterHorarioEmMilisegundos(String horario) {
        if (horario != null && !horario.isEmpty()) {
            int horas = desmembrarHorario(horario, "H");
            int minutos = desmembrarHorario(horario, "M");
            // Example: "01:30" gives (60+30)*60000 = 5,400,000 ms. Non-numeric input throws
            // NumberFormatException.
            return ((horas * 60) + minutos) * 60000;
        }
        return 0;
    }

    /**
     * Verifica se o horario é válido, isto é, se as horas variam entre 00 e 23 e os
     * minutos entre 00 e 59
     *
     * @param horario horário a ser validado
     * @return Retorna uma String vazia "" caso o horário seja válido, caso
     * contrário, retorna uma String de erro com a descrição do erro de
     * validação.
     */
    public static String validarHorario(String horario) {
        String msgErro = "";

        if (horario != null && !horario.isEmpty()) {
            Integer horas = desmembrarHorario(horario, "H");
            // Negative values can only come from input with a leading minus sign.
            if (horas.compareTo(0) < 0 || horas.compareTo(23) > 0) {
                // Both errors can be appended, so the message may describe hour and minute
                // problems at once.
                msgErro += "A hora " + horas + " é inválida. "
                        + "A hora deve ser entre 00 e 23";
            }

            Integer minutos = desmembrarHorario(horario, "M");
            if (minutos.compareTo(0) < 0 || minutos.compareTo(59) > 0) {
                msgErro += "O minuto " + minutos + " é inválido. "
                        + "O minuto deve ser entre 00 e 59";
            }

        }

        return msgErro;
    }

    /**
     * Converte o Date para LocalDate
     *
     * @param data data a ser convertida
     * @return data no formato LocalDate
     */
    public static LocalDate converterDateParaLocalDate(Date data) {
        Instant instant = data.toInstant();
        // Uses the JVM default zone, so the same Date can map to different local dates on machines
        // in different zones.
        ZonedDateTime zdt = instant.atZone(ZoneId.systemDefault());
        return zdt.toLocalDate();
    }

    /**
     * Converte o Date para LocalDateTime
     *
     * @param data data a ser convertida
     * @return data no formato LocalDateTime
     */
    public static LocalDateTime converterDateParaLocalDateTime(Date data) {
        Instant instant = data.toInstant();
        ZonedDateTime zdt = instant.atZone(ZoneId.systemDefault());
        return zdt.toLocalDateTime();
    }

    /**
     * Converte o Date para LocalTime
     *
     * @param data data a ser convertida
     * @return data no formato LocalTime
     */
    public static LocalTime converterDateParaLocalTime(Date data) {
        Instant instant = data.toInstant();
        ZonedDateTime zdt = instant.atZone(ZoneId.systemDefault());
        return zdt.toLocalTime();
    }
    
    /**
     * Remove zeros a esquerda de uma String retornando a String
     *
     * @param numero numero para ser removido os zeros
     * @return numero sem zeros a esquerda
     */
    public static String removerZerosAEsquerda(String numero) {
        try {
            if (Objects.nonNull(numero)) {
                //Regex que remove todos zeros a esquerda, exceto o ultimo caso
                //ou seja, dado "0000001" esse regex retorna "1"
                numero = numero.replaceFirst("^0+(?!$)", "");
            }
        } catch (Exception ex) {
            Log.erro(Util.class, ex);
        }
        return numero;
    }
}
