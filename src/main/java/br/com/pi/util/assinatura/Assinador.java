package br.com.pi.util.assinatura;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Signs XML documents with an enveloped XML-DSig signature, using one private key and its X.509
 * certificate loaded from a JKS keystore.
 */
public class Assinador {
	public static final String TIPO_KEYSTORE_JKS = "JKS";
	public static final String TIPO_KEYSTORE_PKCS12 = "PKCS12";

	public static final String NOME_CERTIFICADO = "CertificadoDigital.jks";

	public static final String PROP_URI_METODO_CANONICALIZACAO = "br.com.pi.nfe.servico.URI_METODO_CANONICALIZACAO";
	public static final String PROP_URI_METODO_ASSINATURA = "br.com.pi.nfe.servico.URI_METODO_ASSINATURA";
	public static final String PROP_URI_ALGORITMO_TRANSFORMACAO = "br.com.pi.nfe.servico.URI_ALGORITMO_TRANSFORMACAO";
	public static final String PROP_URI_METODO_DIGEST = "br.com.pi.nfe.servico.URI_METODO_DIGEST";
	public static final String PROP_URI_REFERENCIA = "br.com.pi.nfe.servico.URI_REFERENCIA";

	/**
	 * Shared DOM signature factory used to build every signature part.
	 */
	protected static final XMLSignatureFactory FACTORY = XMLSignatureFactory.getInstance("DOM");
	private static final char[] SENHA_CERTIFICADO = "<SENHA_DO_KEYSTORE>".toCharArray();

	protected X509Certificate certificado;
	protected PrivateKey chavePrivada;

	/**
	 * Defaults: inclusive C14N, RSA-SHA1, SHA-1 digest, and enveloped plus C14N transforms, in
	 * that order; configurar or the setters can replace them.
	 */
	private String metodoCanonicalizacao = CanonicalizationMethod.INCLUSIVE;
	private String metodoAssinatura = SignatureMethod.RSA_SHA1;
	private String[] algoritmoTransformacao = { Transform.ENVELOPED, CanonicalizationMethod.INCLUSIVE };
	private String metodoDigest = DigestMethod.SHA1;
	/**
	 * Starts as null; assinarDocumento overwrites it with "#" plus the Id of the signed element.
	 */
	private String uriReferencia;

	/**
	 * Construtor básico.
	 * 
	 * @param privateKey
	 *            A chave privada.
	 * @param certificate
	 *            O certificado correspondente.
	 */
	Assinador(PrivateKey privateKey, X509Certificate certificate) {
		this.chavePrivada = privateKey;
		this.certificado = certificate;
	}

	/**
	 *
	 * @return O certificado utilizado para assinar.
	 */
	public X509Certificate getCertificado() {
		return this.certificado;
	}

	/**
	 *
	 * @return A chave privada utilizada para assinar.
	 */
	protected PrivateKey getChavePrivada() {
		return this.chavePrivada;
	}

	/**
	 *
	 * @return O método de canonicalização que está sendo utilizado. Por padrão é
	 *         usado o
	 *         http://www.w3.org/TR/2001/REC-xml-c14n-20010315 - INCLUSIVE (
	 *         {@link javax.xml.crypto.dsig.CanonicalizationMethod#INCLUSIVE} ).
	 */
	public String getMetodoCanonicalizacao() {
		return metodoCanonicalizacao;
	}

	/**
	 * Configura qual será o método de canonicalização que será usado.
	 * 
	 * @param canonalizationMethod
	 *            O URI do método.
	 */
	public void setMetodoCanonicalizacao(String canonalizationMethod) {
		this.metodoCanonicalizacao = canonalizationMethod;
	}

	/**
	 *
	 * @return O método de assinatura que está sendo utilizado. Por padrão é
	 *         utilizado o
	 *         http://www.w3.org/2000/09/xmldsig#rsa-sha1.(
	 *         {@link javax.xml.crypto.dsig.SignatureMethod#RSA_SHA1} )
	 */
	public String getMetodoAssinatura() {
		return metodoAssinatura;
	}

	/**
	 * Configura qual é o método de assinatura que será usado.
	 * 
	 * @param signatureMethod
	 *            O URI do método.
	 */
	public void setMetodoAssinatura(String signatureMethod) {
		this.metodoAssinatura = signatureMethod;
	}

	/**
	 *
	 * @return Os algoritmos de transformação. Por padrão são utilizados
	 *         http://www.w3.org/2000/09/xmldsig#enveloped-signature (
	 *         {@link javax.xml.crypto.dsig.Transform#ENVELOPED} ) e
	 *         http://www.w3.org/TR/2001/REC-xml-c14n-20010315 (
	 *         {@link javax.xml.crypto.dsig.CanonicalizationMethod#INCLUSIVE} ).
	 */
	public String[] getAlgoritmoTransformacao() {
		// Returns the internal array itself; changes to it affect later signatures.
		return algoritmoTransformacao;
	}

	/**
	 * Confiura qual é o algoritmo de transformação que será usado.
	 * 
	 * @param transformAlgorithm
	 *            O URI do método.
	 */
	public void setAlgoritmoTransformacao(String[] transformAlgorithm) {
		this.algoritmoTransformacao = transformAlgorithm;
	}

	/**
	 *
	 * @return O método de digest que está sendo utilizado. Por padrão é utilizado
	 *         http://www.w3.org/2000/09/xmldsig#sha1.(
	 *         {@link javax.xml.crypto.dsig.DigestMethod#SHA1} )
	 */
	public String getMetodoDigest() {
		return metodoDigest;
	}

	/**
	 * Configura qual será o método de digest que será usado.
	 * 
	 * @param digestMethod
	 *            O URI do método.
	 */
	public void setMetodoDigest(String digestMethod) {
		this.metodoDigest = digestMethod;
	}

	/**
	 *
	 * @return A URI de referência do documento (referência "#").
	 */
	public String getUriReferencia() {
		return uriReferencia;
	}

	/**
	 * Configura qual será a referência '#' do documento.<br>
	 * Ao assinar, ela é substituída pelo atributo Id do elemento que está sendo
	 * assinado.<br>
	 * 
	 * @param uriReferencia
	 *            A referência.
	 */
	public void setUriReferencia(String uriReferencia) {
		this.uriReferencia = uriReferencia;
	}

	/**
	 * Usa as propriedades para configurar as constantes de assinatura do sistema.
	 * Quando utilizar esse método várias constantes como método de canonização,
	 * métodos de digest, método de assinatura, algoritmo de transformação serão
	 * configurados de acordo com as propriedades. Use as constantes
	 * {@link #PROP_URI_ALGORITMO_TRANSFORMACAO}, {@link #PROP_URI_METODO_ASSINATURA}
	 * , {@link #PROP_URI_METODO_CANONICALIZACAO},
	 * {@link #PROP_URI_METODO_DIGEST} e {@link #PROP_URI_REFERENCIA}.
	 * 
	 * @param props
	 *            As propriedades.
	 */
	public void configurar(Properties props) {
		List<String> transforms = null;
		// Keys are read in sorted order, so several transform keys keep the order of their names.
		for (String chave : new TreeSet<>(props.stringPropertyNames())) {
			String valor = props.getProperty(chave);
			if (PROP_URI_METODO_CANONICALIZACAO.equals(chave)) {
				this.setMetodoCanonicalizacao(valor);
			} else if (PROP_URI_METODO_DIGEST.equals(chave)) {
				this.setMetodoDigest(valor);
			} else if (PROP_URI_METODO_ASSINATURA.equals(chave)) {
				this.setMetodoAssinatura(valor);
			} else if (PROP_URI_REFERENCIA.equals(chave)) {
				this.setUriReferencia(valor);
			} else if (chave.startsWith(PROP_URI_ALGORITMO_TRANSFORMACAO)) {
				if (transforms == null)
					transforms = new ArrayList<>();
				transforms.add(valor);
			}
		}

		// Transforms are replaced only when at least one transform key exists; otherwise the
		// current list stays.
		if (transforms != null)
			this.setAlgoritmoTransformacao(transforms.toArray(new String[0]));
	}

	/**
	 * Executa a assinatura de um documento XML.<br>
	 * É assinado o filho de <b>doc</b> com o nome informado ou, se o nome for
	 * <b>null</b>, o primeiro filho que tiver atributo Id; esse Id é usado como
	 * referência.
	 * 
	 * @param doc
	 *            O documento que deverá ser assinado.
	 * @param name
	 *            O nome do elemento a ser assinado, ou <b>null</b>.
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidAlgorithmParameterException
	 * @throws MarshalException
	 * @throws XMLSignatureException
	 * @throws NullPointerException
	 *             Quando a <b>tag</b> de referência não é encontrada.
	 */
	public void assinarDocumento(Node doc, String name) throws NoSuchAlgorithmException,
			InvalidAlgorithmParameterException, MarshalException, XMLSignatureException, NullPointerException {
		Element element = null;
		// Normalizes before signing so adjacent text nodes are merged the same way the digest will
		// see them.
		doc.getOwnerDocument().normalizeDocument();
		NodeList children = doc.getChildNodes();

		// When nothing matches, element ends as null and nothing is signed.
		for (int i = 0; i < children.getLength(); ++i) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				element = (Element) child;
				Boolean buscaPorNome = name != null;
				Boolean isElementoBuscado;
				if (buscaPorNome) {
					isElementoBuscado = element.getNodeName().equals(name);
				} else {
					// Without a name, the first element child carrying an "Id" attribute is
					// chosen.
					isElementoBuscado = ((element.getAttributes().getNamedItem("Id") != null));
				}
				if (isElementoBuscado) {
					break;
				}
				element = null;
			}
		}

		if (element != null) {
			// Documento já assinado:
			for (Node sibling = element.getNextSibling(); sibling != null; sibling = sibling.getNextSibling())
				if (sibling.getNodeName().equals("Signature")) {
					return;
				}

			// Marks "Id" as an ID attribute so the "#id" reference can be resolved during signing.
			element.setIdAttribute("Id", true);
			// Throws NullPointerException if the chosen element has no "Id" attribute.
			this.setUriReferencia("#" + element.getAttributes().getNamedItem("Id").getTextContent());
			// The signature is added as a child of doc, so it ends up next to the signed element.
			DOMSignContext context = new DOMSignContext(this.getChavePrivada(), doc);
			this.getSignature().sign(context);
		} else {
			throw new NullPointerException("O id de referência não foi encontrado no documento XML.");
		}
	} // ... assinarDocumento()

	/**
	 * Executa a assinatura de um documento XML.<br>
	 * 
	 * @param doc
	 *            O documento que deverá ser assinado.
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidAlgorithmParameterException
	 * @throws MarshalException
	 * @throws XMLSignatureException
	 * @throws NullPointerException
	 *             Quando a <b>tag</b> de referência não é encontrada.
	 */
	public void assinarDocumento(Node doc) throws NoSuchAlgorithmException, InvalidAlgorithmParameterException,
			MarshalException, XMLSignatureException, NullPointerException {
		assinarDocumento(doc, null);
	}

	/**
	 * Monta a assinatura XML com as configurações atuais e o certificado.
	 * 
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidAlgorithmParameterException
	 */
	protected XMLSignature getSignature() throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
		DigestMethod digest = FACTORY.newDigestMethod(getMetodoDigest(), null);
		List<Transform> transforms = new ArrayList<Transform>();
		// Transforms are applied in array order, so the enveloped transform must come before
		// canonicalization.
		for (String nome : this.getAlgoritmoTransformacao()) {
			transforms.add(FACTORY.newTransform(nome, (TransformParameterSpec) null));
		}

		Reference reference = FACTORY.newReference(getUriReferencia(), digest, transforms, null, null);

		CanonicalizationMethod c14n = FACTORY.newCanonicalizationMethod(getMetodoCanonicalizacao(),
				(C14NMethodParameterSpec) null);

		SignatureMethod method = FACTORY.newSignatureMethod(getMetodoAssinatura(), null);

		SignedInfo signedInfo = FACTORY.newSignedInfo(c14n, method, Collections.singletonList(reference));

		KeyInfoFactory kiFactory = FACTORY.getKeyInfoFactory();

		List<Object> x509Content = new ArrayList<>();

		// Only the signing certificate is embedded, with no chain.
		x509Content.add(this.getCertificado());

		X509Data data = kiFactory.newX509Data(x509Content);

		KeyInfo keyInfo = kiFactory.newKeyInfo(Collections.singletonList(data));

		return FACTORY.newXMLSignature(signedInfo, keyInfo);

	}

	/**
	 * Cria uma instância de <b>Assinador</b> a partir do certificado armazenado
	 * no <b>KeyStore</b> JKS <i>CertificadoDigital.jks</i> da pasta informada.<br>
	 * Se o arquivo não existir, é executado o script de geração de um
	 * certificado padrão.<br>
	 * 
	 * @param pasta
	 *            A pasta onde está o arquivo de certificado.
	 * @return Uma instância do assinador.
	 * @throws KeyStoreException
	 * @throws NoSuchAlgorithmException
	 * @throws CertificateException
	 * @throws IOException
	 * @throws UnrecoverableEntryException
	 * @throws CertificadoNaoEncontradoException
	 * @throws CertificadoInvalidoException
	 */
	public static Assinador criarInstancia(String pasta)
			throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException,
			UnrecoverableEntryException, CertificadoNaoEncontradoException, CertificadoInvalidoException,
			InvalidAlgorithmParameterException, Exception {
		String caminhoArquivo = pasta + File.separatorChar + NOME_CERTIFICADO;
		File arquivo = new File(caminhoArquivo);

		//
		// Se o certificado não existir, gera um certificado padrão:
		//
		if (!arquivo.exists()) {
			// Runs an external script and waits for it; if the script makes no keystore, opening
			// the file below throws CertificadoNaoEncontradoException.
			gerarCertificadoPadrao(pasta);
		}

		InputStream is = null;
		KeyStore ks;

		try {
			is = new FileInputStream(caminhoArquivo);
		} catch (FileNotFoundException excecao) {
			String msg = "Certificado '" + NOME_CERTIFICADO + "' não encontrado.";
			throw new CertificadoNaoEncontradoException(msg, excecao);
		}

		// Abre o keystore:
		//
		try {
			// Always opens as JKS, never as TIPO_KEYSTORE_PKCS12.
			ks = KeyStore.getInstance(TIPO_KEYSTORE_JKS);
		} catch (NullPointerException excecao) {
			throw new CertificadoInvalidoException("Certificado inválido:", excecao);
		}
		try {
			ks.load(is, SENHA_CERTIFICADO);
		} finally {
			is.close();
		}

		Enumeration<String> aliases = ks.aliases();
		// Uses the first alias only; an empty keystore throws NoSuchElementException here.
		String alias = aliases.nextElement();

		// The cast fails if the first alias holds only a certificate rather than a key entry.
		KeyStore.PrivateKeyEntry pkEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(alias,
				new KeyStore.PasswordProtection(SENHA_CERTIFICADO));
		X509Certificate cert = (X509Certificate) pkEntry.getCertificate();
		PrivateKey privateKey = pkEntry.getPrivateKey();

		return new Assinador(privateKey, cert);

	} // ... criarInstancia()

	private static void gerarCertificadoPadrao(String caminhoPasta) throws Exception {
		String[] cmd;
		// Picks the shell script on Linux and the batch file otherwise, each run in a new titled
		// terminal window.
		if (System.getProperty("os.name").toUpperCase().contains("LINUX")) {
			String[] cmdLinux = { "gnome-terminal", "--wait", "-t", "Geração do Certificado Digital", "--",
					"sh", caminhoPasta + File.separatorChar + "gerar-certificado-digital.sh", caminhoPasta };
			cmd = cmdLinux;
		} else {
			String[] cmdWindows = { "cmd", "/c", "start", "Geração do Certificado Digital", "/wait",
					caminhoPasta + File.separatorChar + "gerar-certificado-digital.bat ", caminhoPasta };
			cmd = cmdWindows;
		}
		// With --wait (gnome-terminal) and /wait (start) the launcher returns only when the script
		// ends, so waitFor waits for the keystore to be written.
		Runtime.getRuntime().exec(cmd).waitFor();
	}
}
