/*
 * Writes text to the file at the path given to the constructor: abrir creates or truncates it and
 * opens a buffered writer, escreverLinha adds text, and fechar flushes and closes it. Calls must
 * follow that order, and another abrir is needed after fechar.
 */
package br.com.pi.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public final class Arquivo {

  private File file;

  private BufferedWriter out;

  private String caminho;

  public Arquivo(String nomeArquivo) {
    this.caminho = nomeArquivo;
  }

  public void abrir(String encoding)
          throws FileNotFoundException, UnsupportedEncodingException {
    this.file = new File(this.caminho);
    this.out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.file), encoding));
  }

  public void abrir() throws FileNotFoundException {
    this.file = new File(this.caminho);
    this.out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.file)));
  }

  public void escreverLinha(String linha) throws IOException {
    // Writes the text exactly as given; no line separator is added.
    this.out.write(linha);
  }

  public void fechar() throws IOException {
    this.out.flush();
    this.out.close();
    this.out = null;
  }

  public File getFile() {
    return this.file;
  }
}
