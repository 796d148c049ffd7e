/*
 * Checks that Assinador creates its certificate by running the copied script, signs an XML
 * document with an enveloped XML signature, and leaves a result that verifies against the
 * certificate's own public key. One signer is reused for three signings: the root twice, then a
 * named element after configurar changes the digest, signature and transform algorithms. Each
 * result goes through validar. Two failure cases close the file: a tag name absent from the
 * document, and a folder with neither certificate nor script.
 */
package br.com.pi.util.assinatura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Roda sob o xvfb-run/dbus-run-session do README: o script do certificado abre no gnome-terminal. */
public class AssinadorTest {

  private static final String RSA_SHA256 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";

  @Rule
  public TemporaryFolder pasta = new TemporaryFolder();

  /**
   * Namespace awareness is required for getElementsByTagNameNS in validar to find the Signature
   * element; the infNFe Id NFe1 is what the reference URI must point at.
   */
  private static Document nfe() throws Exception {
    DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
    fabrica.setNamespaceAware(true);
    String xml = "<NFe><infNFe Id=\"NFe1\"><ide><nNF>123</nNF></ide></infNFe></NFe>";
    return fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
  }

  /**
   * Asserts that exactly one Signature element exists, so signing the same document twice must
   * leave one signature rather than add a second.
   */
  private static XMLSignature validar(Document doc, Assinador assinador) throws Exception {
    NodeList assinaturas = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
    assertEquals(1, assinaturas.getLength());
    DOMValidateContext contexto =
        new DOMValidateContext(assinador.getCertificado().getPublicKey(), assinaturas.item(0));
    contexto.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
    XMLSignature assinatura = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(contexto);
    assertTrue(assinatura.validate(contexto));
    return assinatura;
  }

  @Test
  public void geraOCertificadoAssinaEValida() throws Exception {
    // The space in the folder name exercises path handling when the script runs; the script is
    // copied from the certificado folder, relative to the working directory.
    File certificados = pasta.newFolder("pasta com espaco");
    File script = new File(certificados, "gerar-certificado-digital.sh");
    Files.copy(new File("certificado/gerar-certificado-digital.sh").toPath(), script.toPath());

    // With only the script present, creating the instance must leave NOME_CERTIFICADO in that
    // folder.
    Assinador assinador = Assinador.criarInstancia(certificados.getPath());
    assertTrue(new File(certificados, Assinador.NOME_CERTIFICADO).exists());

    Document doc = nfe();
    assinador.assinarDocumento(doc.getDocumentElement());
    XMLSignature assinatura = validar(doc, assinador);
    // Signing the root references the infNFe Id, so the URI is #NFe1.
    assertEquals("#NFe1", ((Reference) assinatura.getSignedInfo().getReferences().get(0)).getURI());

    assinador.assinarDocumento(doc.getDocumentElement());
    validar(doc, assinador);

    Properties props = new Properties();
    props.setProperty(Assinador.PROP_URI_METODO_DIGEST, DigestMethod.SHA256);
    props.setProperty(Assinador.PROP_URI_METODO_ASSINATURA, RSA_SHA256);
    // Transform properties carry numeric suffixes; .1 is expected first in the reference, which
    // the check on transformacoes.get(0) relies on.
    props.setProperty(Assinador.PROP_URI_ALGORITMO_TRANSFORMACAO + ".1", Transform.ENVELOPED);
    props.setProperty(Assinador.PROP_URI_ALGORITMO_TRANSFORMACAO + ".2", CanonicalizationMethod.INCLUSIVE);
    assinador.configurar(props);
    Document outro = nfe();
    assinador.assinarDocumento(outro.getDocumentElement(), "infNFe");
    assinatura = validar(outro, assinador);
    assertEquals(RSA_SHA256, assinatura.getSignedInfo().getSignatureMethod().getAlgorithm());
    assertEquals(DigestMethod.SHA256,
        ((Reference) assinatura.getSignedInfo().getReferences().get(0)).getDigestMethod().getAlgorithm());
    List<?> transformacoes = ((Reference) assinatura.getSignedInfo().getReferences().get(0)).getTransforms();
    assertEquals(Transform.ENVELOPED, ((Transform) transformacoes.get(0)).getAlgorithm());
    Element infNFe = (Element) outro.getElementsByTagName("infNFe").item(0);
    assertEquals("NFe1", infNFe.getAttribute("Id"));

    Document semOElemento = nfe();
    // An unknown tag name must fail with NullPointerException before any Signature element is
    // added to the document.
    try {
      assinador.assinarDocumento(semOElemento.getDocumentElement(), "naoExiste");
      fail("assinou outro elemento");
    } catch (NullPointerException esperada) {
      assertEquals(0, semOElemento.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").getLength());
    }
  }

  /**
   * An empty temporary root holds neither the certificate nor the script.
   */
  @Test(expected = CertificadoNaoEncontradoException.class)
  public void semCertificadoNemScript() throws Exception {
    Assinador.criarInstancia(pasta.getRoot().getPath());
  }
}
