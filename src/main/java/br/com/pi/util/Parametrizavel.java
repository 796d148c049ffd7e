package br.com.pi.util;

import java.util.Properties;

/**
 * Interface para objetos configurados por parâmetros
 */
public interface Parametrizavel
{
    /**
     * Define os parâmetros
     */
    void setParametros(Properties param);
}
