package br.com.pi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Classe utilitária com métodos para compactar e extrair arquivos.
 * 
 */
public final class ZipUtil {

	private ZipUtil() {
	}

	/**
	 * Compacta um caminho no formato zip, gerando o arquivo ".zip" ao lado dele.
	 * 
	 * @param caminho
	 *            caminho do arquivo/pasta a ser compactado.
	 * @return o arquivo zip gerado.
	 * @throws IOException
	 */
	public static File comprimir(File caminho) throws IOException {
		// Writes the zip next to the source: "dir/notas" becomes "dir/notas.zip". A path with no
		// parent gives a relative file in the working directory.
		File destino = new File(caminho.getParent(), caminho.getName() + ".zip");
		comprimir(destino, caminho);
		return destino;
	}

	/**
	 * Compacta uma lista de arquivos/caminhos em um arquivo.
	 * 
	 * @param destino
	 *            local onde o arquivo compactado será gerado.
	 * @param caminhos
	 *            lista de arquivos/caminhos a serem compactados.
	 * @throws IOException
	 */
	public static void comprimir(File destino, File... caminhos) throws IOException {
		try (OutputStream out = new FileOutputStream(destino)) {
			comprimir(out, caminhos);
			out.flush();
		}
	}

	/**
	 * Compacta uma lista de arquivos/caminhos.
	 * 
	 * @param destino
	 *            local onde o arquivo compactado será gerado.
	 * @param caminhos
	 *            lista de arquivos/caminhos a serem compactados.
	 * @throws IOException
	 */
	public static void comprimir(OutputStream destino, File... caminhos) throws IOException {
		// Closing the ZipOutputStream writes the central directory and also closes the stream
		// passed in.
		ZipOutputStream zout = new ZipOutputStream(destino);
		comprimir(zout, caminhos);
		zout.close();
	}

	/**
	 * Compacta uma lista de arquivos/caminhos.
	 * 
	 * @param destino
	 *            local onde o arquivo compactado será gerado.
	 * @param caminhos
	 *            lista de arquivos/caminhos a serem compactados.
	 * @throws IOException
	 */
	public static void comprimir(ZipOutputStream destino, File... caminhos) throws IOException {
		// Entries are named relative to "/", so a file "a.txt" becomes the entry "/a.txt" and a
		// folder adds its name as a prefix.
		zipar(destino, new File("/"), caminhos);
		destino.flush();
	} // ... comprimir()

	/**
	 * Compacta um stream de entrada num arquivo zip com o nome 'conteudo'.
	 * 
	 * @param destino
	 *            arquivo zip de destino.
	 * @param in
	 *            o stream de entrada a ser compactado.
	 * @throws IOException
	 */
	public static void comprimir(OutputStream destino, InputStream in) throws IOException {
		// Every call with this overload names the single entry "conteudo".
		comprimir(destino, in, "conteudo");
	}

	/**
	 * Compacta um stream de entrada num arquivo zip com o nome 'conteudo'.
	 * 
	 * @param destino
	 *            arquivo zip de destino.
	 * @param in
	 *            o stream de entrada a ser compactado.
	 * @throws IOException
	 */
	public static void comprimir(ZipOutputStream destino, InputStream in) throws IOException {
		comprimir(destino, in, "conteudo");
	}

	/**
	 * Compacta um stream de entrada num arquivo zip.
	 * 
	 * @param destino
	 *            arquivo zip de destino.
	 * @param in
	 *            o stream de entrada a ser compactado.
	 * @param nome
	 *            o nome do arquivo dentro do zip de destino.
	 * @throws IOException
	 */
	public static void comprimir(OutputStream destino, InputStream in, String nome)
			throws IOException {
		// Closing here also closes the caller's OutputStream.
		ZipOutputStream zout = new ZipOutputStream(destino);
		comprimir(zout, in, nome);
		zout.close();
	} // ... comprimir()

	/**
	 * Compacta um stream de entrada num arquivo zip.
	 * 
	 * @param destino
	 *            arquivo zip de destino.
	 * @param in
	 *            o stream de entrada a ser compactado.
	 * @param nome
	 *            o nome do arquivo dentro do zip de destino.
	 * @throws IOException
	 */
	public static void comprimir(ZipOutputStream destino, InputStream in, String nome)
			throws IOException {
		// Leaves the zip stream open so more entries can be added; the caller must close it.
		ziparUmStream(destino, in, nome);
		destino.flush();
	}

	/**
	 * Compacta certos arquivos de uma pasta num zip.<br>
	 * Este método atua de forma semelhante ao comprimir(Arquivo,
	 * Arquivos...).<br>
	 * Porém, as entradas no zip são gravadas como caminhos relativos e não
	 * absolutos. Por exemplo:
	 * 
	 * <pre>
	 * <code>
	 * comprimirConteudo("Arquivo", "Pasta", "temp/arq1", "temp/nota2");
	 * // Gera o zip "Arquivo" com as entradas:
	 * //    temp/arq1, temp/nota2
	 * //
	 * // Ao invés de:
	 * //    arq1, nota2
	 * //
	 * // Como ocorreria no método comprimir(Arquivo, Arquivos...)
	 * </code>
	 * </pre>
	 * 
	 * @param destino
	 *            arquivo zip de destino.
	 * @param pasta
	 *            pasta onde os arquivos estão localizados.
	 * @param caminhosRelativosDeArquivos
	 *            paths relativos dos arquivos a serem compactados.
	 * @throws IOException
	 */
	public static void comprimirConteudo(File destino, File pasta, String... caminhosRelativosDeArquivos)
			throws IOException {
		try (OutputStream out = new FileOutputStream(destino)) {
			comprimirConteudo(out, pasta, caminhosRelativosDeArquivos);
			out.flush();
		}
	}

	/**
	 * Compacta certos arquivos de uma pasta num zip.<br>
	 * Este método atua de forma semelhante ao comprimir(OutputStream,
	 * Arquivos...).<br>
	 * Porém, as entradas no zip são gravadas como caminhos relativos e não
	 * absolutos. Por exemplo:
	 * 
	 * <pre>
	 * <code>
	 * comprimirConteudo(out, "Pasta", "temp/arq1", "temp/nota2");
	 * // Gera o zip com as entradas:
	 * //    temp/arq1, temp/nota2
	 * //
	 * // Ao invés de:
	 * //    arq1, nota2
	 * //
	 * // Como ocorreria no método comprimir(OutputStream, Arquivos...)
	 * </code>
	 * </pre>
	 * 
	 * @param destino
	 *            arquivo zip de destino.
	 * @param pasta
	 *            pasta onde os arquivos estão localizados.
	 * @param caminhosRelativosDeArquivos
	 *            paths relativos dos arquivos a serem compactados.
	 * @throws IOException
	 */
	public static void comprimirConteudo(OutputStream destino, File pasta, String... caminhosRelativosDeArquivos)
			throws IOException {
		ZipOutputStream zout = new ZipOutputStream(destino);
		comprimirConteudo(zout, pasta, caminhosRelativosDeArquivos);
		zout.close();
	}

	/**
	 * Compacta certos arquivos de uma pasta num zip.<br>
	 * Este método atua de forma semelhante ao comprimir(ZipOutputStream,
	 * Arquivos...).<br>
	 * Porém, as entradas no zip são gravadas como caminhos relativos e não
	 * absolutos. Por exemplo:
	 * 
	 * <pre>
	 * <code>
	 * comprimirConteudo(zout, "Pasta", "temp/arq1", "temp/nota2");
	 * // Gera o zip com as entradas:
	 * //    temp/arq1, temp/nota2
	 * //
	 * // Ao invés de:
	 * //    arq1, nota2
	 * //
	 * // Como ocorreria no método comprimir(ZipOutputStream, Arquivos...)
	 * </code>
	 * </pre>
	 * 
	 * @param destino
	 *            arquivo zip de destino.
	 * @param pasta
	 *            pasta onde os arquivos estão localizados.
	 * @param caminhosRelativosDeArquivos
	 *            paths relativos dos arquivos a serem compactados.
	 * @throws IOException
	 */
	public static void comprimirConteudo(ZipOutputStream destino, File pasta, String... caminhosRelativosDeArquivos)
			throws IOException {

		// Each relative path is resolved against the folder, and the entry keeps the path's own
		// parent, so "temp/arq1" stays "temp/arq1". A bare name with no parent gets a null parent
		// and is stored without a prefix.
		for (String caminho : caminhosRelativosDeArquivos) {
			File arqRelativo = new File(caminho);
			File pai = arqRelativo.getParentFile();
			File arqReal = new File(pasta, arqRelativo.getPath());
			zipar(destino, pai, arqReal);
		}

		destino.flush();
	}

	/**
	 * Extrai o conteúdo de um zip.
	 * 
	 * @param origem
	 *            o arquivo zip a ser extraído.
	 * @return o conteúdo do arquivo como um vetor de arquivos.
	 * @throws IOException
	 */
	public static File[] extrair(File origem) throws IOException {
		// Extracts into the folder holding the zip; a bare relative name is in the working directory.
		return extrair(origem, origem.getAbsoluteFile().getParentFile());
	}

	/**
	 * Extrai o conteúdo de um zip.
	 * 
	 * @param origem
	 *            o arquivo zip a ser extraído.
	 * @param pastaDestino
	 *            a pasta de destino.
	 * @return o conteúdo do arquivo como um vetor de arquivos.
	 * @throws IOException
	 */
	public static File[] extrair(File origem, File pastaDestino) throws IOException {
		try (FileInputStream in = new FileInputStream(origem)) {
			return extrair(in, pastaDestino);
		}
	}

	/**
	 * Extrai o conteúdo de um InputStream para um diretório.
	 * 
	 * @param origem
	 *            o stream de entrada.
	 * @param pastaDestino
	 *            o diretório de destino.
	 * @return o conteúdo do arquivo como um vetor de arquivos.
	 * @throws IOException
	 */
	public static File[] extrair(InputStream origem, File pastaDestino) throws IOException {
		// The target folder must already exist; it is never created here.
		if (!pastaDestino.exists()) {
			throw new FileNotFoundException(pastaDestino.getPath());
		}

		List<File> arquivos = new ArrayList<File>();
		ZipInputStream zin = new ZipInputStream(origem);
		ZipEntry ze = null;
		while ((ze = zin.getNextEntry()) != null) {
			// Converts the entry's separators to the OS form before building the target path.
			String nomeArquivo = ArquivoUtil.caminhoNoFormatoDoSO(ze.getName());
			File destino = new File(pastaDestino, nomeArquivo);
			// Rejects entries such as "../x" whose canonical path falls outside the target folder,
			// before anything is created or written.
			verificarDentroDaPasta(pastaDestino, destino, ze.getName());

			// Creates missing parents, since entries may arrive without their directory entries.
			if (!destino.getParentFile().exists()) {
				destino.getParentFile().mkdirs();
			}

			if (ze.isDirectory()) {
				destino.mkdirs();
			} else {
				try (FileOutputStream out = new FileOutputStream(destino)) {
					IOUtils.copy(zin, out);
					out.flush();
				}
				// Only regular files are returned; directory entries are created but not listed.
				arquivos.add(destino);
			}

			zin.closeEntry();
		}

		zin.close();

		// Order matches the order of entries in the zip stream.
		return arquivos.toArray(new File[0]);
	} // ... extrair()

	/**
	 * Extrai o "primeiro" arquivo para o diretório onde <b>origem</b> está
	 * localizado.
	 * 
	 * @param origem
	 *            o arquivo zip a ser extraído.
	 * @return o "primeiro" arquivo extraído.
	 * @throws IOException
	 */
	public static File extrairUm(File origem) throws IOException {
		return extrairUm(origem, origem.getAbsoluteFile().getParentFile());
	}

	/**
	 * Extrai o "primeiro" arquivo para o diretório especificado por
	 * <b>destino</b>.
	 * 
	 * @param origem
	 *            o arquivo zip a ser extraído.
	 * @return o "primeiro" arquivo extraído.
	 * @throws IOException
	 */
	public static File extrairUm(File origem, File destino) throws IOException {
		try (FileInputStream in = new FileInputStream(origem)) {
			return extrairUm(in, destino);
		}
	}

	/**
	 * Extrai o "primeiro" arquivo do stream de entrada para o diretório
	 * especificado por <b>destino</b>.<br>
	 * Note que se o destino for um arquivo o primeiro arquivo será extraído como
	 * esse arquivo. Caso contrário será extraído dentro do diretório.
	 * 
	 * @param origem
	 *            o stream de entrada.
	 * @param destino
	 *            o diretório de destino.
	 * @return o "primeiro" arquivo retirado do ZIP.
	 * @throws IOException
	 */
	public static File extrairUm(InputStream origem, File destino) throws IOException {
		File arquivo = null;
		// An existing file as target is overwritten with the first entry's bytes. Otherwise the
		// whole zip is extracted and only the first file is returned.
		if (destino.isFile()) {
			arquivo = destino;
			FileOutputStream out = new FileOutputStream(destino);
			extrairUm(origem, out);
			out.close();
		} else {
			File[] arquivos = extrair(origem, destino);
			// A zip holding only directories also counts as empty here.
			if (arquivos.length == 0) {
				throw new IOException("Arquivo compactada vazio: " + origem);
			}
			arquivo = arquivos[0];
		}

		return arquivo;
	} // ... extrairUm()

	/**
	 * Extrai o primeiro arquivo encontrado no stream de entrada para o
	 * OutputStream especificado.
	 * 
	 * @param origem
	 *            o stream de entrada.
	 * @param destino
	 *            o stream de saída.
	 * @throws IOException
	 */
	public static void extrairUm(InputStream origem, OutputStream destino) throws IOException {
		ZipInputStream zin = new ZipInputStream(origem);
		// The returned entry is ignored; with an empty zip nothing is copied and no error is
		// raised.
		zin.getNextEntry();
		IOUtils.copy(zin, destino);
		destino.flush();
		zin.closeEntry();
		// Also closes the caller's InputStream.
		zin.close();
	}

	/**
	 * Compacta os caminhos num zip, recursivamente para pastas. As entradas são
	 * gravadas relativas a <b>pai</b>.
	 * 
	 * @throws IOException
	 */
	private static void zipar(ZipOutputStream zout, File pai, File... caminhos) throws IOException {
		for (File caminho : caminhos) {
			// The entry path is built from the parent plus the name, so nesting keeps folder
			// names: "/" + "docs" + "a.txt" gives "/docs/a.txt".
			File entrada = new File(pai, caminho.getName());

			if (caminho.isDirectory()) {
				// listFiles returns null for an unreadable folder, which would throw at the length
				// check.
				File[] conteudo = caminho.listFiles();

				if (conteudo.length != 0) {
					zipar(zout, entrada, conteudo);
				} else {
					// An empty folder still gets its own entry so it is recreated on extraction.
					ziparUmaPastaVazia(zout, entrada.getPath());
				}
			} else {
				try (FileInputStream fis = new FileInputStream(caminho)) {
					ziparUmStream(zout, fis, entrada.getPath());
				}
			}
		}
	} // ... zipar()

	private static void ziparUmStream(ZipOutputStream zout, InputStream in, String nome) throws IOException {
		ZipEntry ze = new ZipEntry(nome);
		zout.putNextEntry(ze);
		IOUtils.copy(in, zout);
		zout.flush();
		zout.closeEntry();
	}

	private static void verificarDentroDaPasta(File pasta, File destino, String nomeEntrada) throws IOException {
		File base = pasta.getCanonicalFile();
		File alvo = destino.getCanonicalFile();
		// Path.startsWith compares whole name parts, so "/tmp/ab" is not inside "/tmp/a".
		if (!alvo.toPath().startsWith(base.toPath())) {
			throw new IOException("Entrada do zip fora da pasta de destino: " + nomeEntrada);
		}
	}

	private static void ziparUmaPastaVazia(ZipOutputStream zout, String nome) throws IOException {
		// The trailing "/" is what marks a zip entry as a directory.
		ZipEntry ze = new ZipEntry(nome + "/");
		zout.putNextEntry(ze);
		zout.flush();
		zout.closeEntry();
	}
}
