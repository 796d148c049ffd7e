package br.com.pi.util;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Classe para Tratar valor para DataBase, exibição ou arquivo
 */
public final class TratarValorExportacao {

    /**
     * Retorna a String Completada com espaços a esquerda.
     *
     * @param valor
     *            valor a ser normalizado
     * @param tamanho
     *            tamanho da String para poder completar
     * @return Retorna uma String
     */
    public static String tratarValor(final String valor, final int tamanho) {
        if (valor == null) {
            // A null value becomes all spaces, padded to the size given.
            return Util.preencherEspacos("", tamanho);
        }
        return Util.preencherEspacos(valor, tamanho);
    }

    /**
     * Retorna a String Completada com zeros a esquerda.
     *
     * @param valor
     *            valor a ser normalizado
     * @param tamanho
     *            tamanho da String para poder completar
     * @return Retorna uma String
     */
    public static String tratarValor(final Integer valor, final int tamanho) {
        if (valor == null) {
            // A null value becomes all zeros, padded to the size given.
            return Util.preencherZeros(0, tamanho);
        }
        return Util.preencherZeros(valor, tamanho);
    }

    /**
     * Retorna a String Completada com zeros a esquerda.
     *
     * @param valor
     *            Valor a ser convertido
     * @param tamanho
     *            tamanho da String para poder completar
     * @return Retorna uma String com um BigDecimal convertido
     */
    public static String tratarValor(BigDecimal valor, final int tamanho) {
        if (valor == null) {
            return Util.preencherZeros(0, tamanho);
        }
        // ROUND_UP rounds away from zero: 1.23451 becomes 1.2346, and -1.23451 becomes -1.2346.
        valor = valor.setScale(4, BigDecimal.ROUND_UP);
        return Util.preencherZeros(valor, tamanho, 4);
    }

    /**
     * Retorna a String Completada com zeros a esquerda.
     *
     * @param valor
     *            Valor a ser convertido
     * @param tamanho
     *            tamanho da String para poder completar
     * @param arredondaTrunca
     *            verdadeiro para arredondar, falso para truncar <br>
     * @return Retorna uma String com um BigDecimal convertido
     */
    public static String tratarValor(final BigDecimal valor, final int tamanho, final boolean arredondaTrunca) {
        if (arredondaTrunca) {
            return tratarValor(valor, tamanho);
        }
        if (valor == null) {
            return Util.preencherZeros(0, tamanho);
        }
        // ROUND_DOWN truncates toward zero: 1.23459 becomes 1.2345.
        BigDecimal valorTruncado = valor.setScale(4, BigDecimal.ROUND_DOWN);
        return Util.preencherZeros(valorTruncado, tamanho, 4);
    }

    /**
     * Retorna a String Completada com zeros a esquerda.
     *
     * @param valor
     *            Valor a ser convertido
     * @param tamanho
     *            tamanho da String para poder completar
     * @return Retorna uma String com um BigDecimal convertido
     */
    public static String tratarValorPreco(BigDecimal valor, final int tamanho) {
        if (valor == null) {
            return Util.preencherZeros(0, tamanho);
        }
        // Rounded to 2 places but formatted with 4 decimals; for example, 1.231 becomes 1.24 and
        // is written as 1.2400, padded as the formatter pads.
        valor = valor.setScale(Util.ESCALA_PRECO, BigDecimal.ROUND_UP);
        return Util.preencherZeros(valor, tamanho, 4);
    }

    /**
     * Retorna a String Completada com zeros a esquerda.
     *
     * @param valor
     *            Valor a ser convertido
     * @param tamanho
     *            tamanho da String para poder completar
     * @param arredondaTrunca
     *            verdadeiro para arredondar, falso para truncar em 2 casas
     *            decimais <br>
     *
     * @return Retorna uma String com um BigDecimal convertido
     */
    public static String tratarValorPreco(final BigDecimal valor, final int tamanho, final boolean arredondaTrunca) {
        if (arredondaTrunca) {
            return tratarValorPreco(valor, tamanho);
        }
        if (valor == null) {
            return Util.preencherZeros(0, tamanho);
        }
        // Truncated to 2 places and still written with 4 decimals, so the last two digits are
        // zeros.
        BigDecimal valorTruncado = valor.setScale(Util.ESCALA_PRECO, BigDecimal.ROUND_DOWN);
        return Util.preencherZeros(valorTruncado, tamanho, 4);
    }

    /**
     * Retorna a String Completada com zeros a esquerda.
     *
     * @param valor
     *            Valor a ser convertido
     * @param tamanho
     *            tamanho da String para poder completar
     * @return Retorna uma String com um BigDecimal convertido
     */
    public static String tratarValorPrecoDuasCasas(BigDecimal valor, final int tamanho) {
        if (valor == null) {
            return Util.preencherZeros(0, tamanho);
        }
        // Rounded up to 2 places and written with 2 decimals; for example, 1.231 gives 1.24.
        valor = valor.setScale(2, BigDecimal.ROUND_UP);
        return Util.preencherZeros(valor, tamanho, 2);
    }

    /**
     * Retorna a String Completada com zeros a esquerda.
     *
     * @param valor
     *            Valor a ser convertido
     * @param tamanho
     *            tamanho da String para poder completar
     * @param arredondaTrunca
     *            verdadeiro para arredondar, falso para truncar em 2 casas
     *            decimais<br>
     *
     * @return Retorna uma String com um BigDecimal convertido
     */
    public static String tratarValorPrecoDuasCasas(final BigDecimal valor, final int tamanho, final boolean arredondaTrunca) {
        if (arredondaTrunca) {
            return tratarValorPrecoDuasCasas(valor, tamanho);
        }
        if (valor == null) {
            return Util.preencherZeros(0, tamanho);
        }
        BigDecimal valorTruncado = valor.setScale(2, BigDecimal.ROUND_DOWN);
        return Util.preencherZeros(valorTruncado, tamanho, 2);
    }

    /**
     * Retorna a String Completada com zeros a esquerda.
     *
     * @param valor
     *            Valor a ser convertido
     * @param tamanho
     *            tamanho da String para poder completar
     * @return Retorna uma String com um BigDecimal convertido
     */
    public static String tratarValorQuantidade(BigDecimal valor, final int tamanho) {
        if (valor == null) {
            return Util.preencherZeros(0, tamanho);
        }
        // Quantities keep 3 places, rounding away from zero; for example, 2.0001 becomes 2.001.
        valor = valor.setScale(Util.ESCALA_QTDE, BigDecimal.ROUND_UP);
        return Util.preencherZeros(valor, tamanho, Util.ESCALA_QTDE);
    }

    /**
     * Retorna a data formatada, ou zeros se a data for nula.
     *
     * @param valor
     *            Valor a ser convertido
     * @param tamanho
     *            tamanho da String de zeros para data nula
     * @return Retorna uma String com um Date convertido
     */
    public static String tratarValor(final Date valor, final int tamanho) {
        if (valor == null) {
            return Util.preencherZeros(0, tamanho);
        }
        // The size is used only for the null case; a real date's length depends on the fixed
        // date-time pattern.
        return Util.FORMATO_DATA_HORA_MINUTO_SEGUNDO.format(valor);
    }

    /**
     * Retorna "S" se o Boolean for verdadeiro, "N" se for falso ou nulo.
     *
     * @param valor
     *            Valor a ser convertido
     * @param tamanho
     *            tamanho da String para poder completar
     * @return Retorna uma String "N" ou "S"
     */
    public static String tratarValor(final Boolean valor, final int tamanho) {
        // The size is ignored; the result is always one character, and null counts as false.
        if (valor == null) {
            return "N";
        }
        return valor ? "S" : "N";
    }

    /**
     * Retorna a String Completada com espaços a esquerda.
     *
     * @param valor
     *            valor a ser convertido
     * @param tamanho
     *            tamanho da String para poder completar
     * @return Retorna uma String convertida
     */
    public static String tratarValor(final char valor, final int tamanho) {
        // A single character padded with spaces, the same as the String version.
        return Util.preencherEspacos(Character.toString(valor), tamanho);
    }

}
