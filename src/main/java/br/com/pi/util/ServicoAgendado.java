package br.com.pi.util;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Representa um serviço agendado.
 */
public class ServicoAgendado {

    /**
     * Not synchronized; two threads calling iniciar together may both schedule the task.
     */
    private Boolean status = false;
    private Integer intervalo;
    private final Runnable processo;
    private ScheduledThreadPoolExecutor executor;

    public ServicoAgendado(Runnable runnable, Integer intervalo){
        this.intervalo = intervalo;
        
        processo = runnable;
        // Single thread, so the immediate run and the periodic runs never overlap each other.
        executor = new ScheduledThreadPoolExecutor(1);
    }

    /**
     * Inicia a execução do serviço, executando-o imediatamente e depois a cada
     * intervalo (em segundos), se ainda não estiver em execução
     */
    public void iniciar(){
        try {
            if(status == false){
                // The first periodic run waits one full interval, in seconds; a null interval
                // throws here and is only logged.
                executor.scheduleAtFixedRate(processo, intervalo, intervalo, TimeUnit.SECONDS);

                // This extra run makes the task execute at once, before the first scheduled one.
                executor.execute(processo);

                status = true;
            }
        } catch (Exception ex) {
            Log.erro(this, ex);
        }
    }

    /**
     * Tenta paralisar o executor da 'thread'
     */
    public void parar(){
        try {
            if(status == true){
                // After shutdown the executor takes no new tasks, so a new one is left ready for a
                // later iniciar.
                executor.shutdown();
                executor = new ScheduledThreadPoolExecutor(1);
                status = false;
            }
        } catch (Exception ex) {
            Log.erro(this, ex);
        }
    }

    /**
     * Informa o estado da 'thread'
     *
     * @return Status da execução
     */
    public Boolean getStatus() {
        return status;
    }

    /**
     * Processo que será repetido
     *
     * @return Processo
     */
    public Runnable getProcesso()
    {
        return processo;
    }

    /**
     * Intervalo entre execuções
     *
     * @return Intervalo
     */
    public Integer getIntervalo() {
        return intervalo;
    }

    /**
     * Define o intervalo entre execuções
     *
     * @param intervalo
     *            Intervalo entre execuções
     */
    public void setIntervalo(Integer intervalo) {
        // Only affects the next successful iniciar; a schedule already running keeps its old
        // interval.
        this.intervalo = intervalo;
    }

}
