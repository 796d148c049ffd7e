package br.com.pi.util;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Layout específico para converter 'String' para 'Date' e de 'Date' para
 * 'String' de forma não tolerante, o resultado esperado de uma formatação deve
 * ser fiel ao conteúdo, ex: '29-02-2003' falha na conversão, pois está
 * incoerente com o ano de 2003
 */
public final class SimpleDateFormatPi extends SimpleDateFormat
{

    /**
     * Construtor
     */
    public SimpleDateFormatPi(final String pattern)
    {
        super(pattern);
        // With lenient mode off, parse rejects out-of-range fields instead of rolling them over,
        // as with 29-02-2003.
        super.setLenient(false);
    }

    /**
     * Construtor
     */
    public SimpleDateFormatPi(final String pattern, final Locale locale)
    {
        super(pattern, locale);
        super.setLenient(false);
    }

    /**
     * Construtor
     */
    public SimpleDateFormatPi(final String pattern, final DateFormatSymbols formatSymbols)
    {
        super(pattern, formatSymbols);
        super.setLenient(false);
    }

    /**
     * Construtor
     */
    public SimpleDateFormatPi()
    {
        // Uses the default pattern and symbols of the default locale.
        super.setLenient(false);
    }
}
