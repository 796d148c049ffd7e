/*
 * Checks the Metrica scaling helpers against fixed zoom factors and their rounding, then how they
 * apply to Swing components, and that null input gives null back.
 */
package br.com.pi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

/** Roda sob o Xvfb do README, com tela de 1280x1024: zoom 1,25 na largura e 4/3 na altura. */
public class MetricaTest {

  @Test
  public void escalaPelaTelaSobre1024x768() {
    assertEquals(1.25, Metrica.getZoomLargura(), 1e-9);
    assertEquals(1024.0 / 768.0, Metrica.getZoomAltura(), 1e-9);

    // Fonts follow the height zoom: 12 × 4/3 = 16. Widths and x use 1.25, heights and y use 4/3,
    // with halves rounded up: point x 10 × 1.25 = 12.5 gives 13, and y 30 × 4/3 = 40.
    assertEquals(16, Metrica.escalar(new Font("Dialog", Font.BOLD, 12)).getSize());
    assertEquals(new Dimension(125, 80), Metrica.escalar(new Dimension(100, 60)));
    assertEquals(new Point(13, 40), Metrica.escalar(new Point(10, 30)));
    assertEquals(new Rectangle(10, 4, 40, 12), Metrica.escalar(new Rectangle(8, 3, 32, 9)));

    // Plain scaling gives 8 × 1.25 = 10 and 6 × 4/3 = 8; the proportional method gives the same
    // 10×8 for this image.
    Image imagem = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
    Image escalada = Metrica.escalar(imagem);
    assertEquals(10, escalada.getWidth(null));
    assertEquals(8, escalada.getHeight(null));
    Image proporcional = Metrica.escalarProporcionalmente(imagem);
    assertEquals(10, proporcional.getWidth(null));
    assertEquals(8, proporcional.getHeight(null));
    assertEquals(10, Metrica.escalar(new ImageIcon(imagem)).getIconWidth());
    assertEquals(8, Metrica.escalarProporcionalmente(new ImageIcon(imagem)).getIconHeight());

    JLabel rotulo = new JLabel(new ImageIcon(imagem));
    rotulo.setBounds(8, 3, 32, 9);
    // On a label both the bounds and the icon are scaled; on the button below only the preferred
    // size changes and the bounds stay as set.
    Metrica.escalar(rotulo);
    assertEquals(new Rectangle(10, 4, 40, 12), rotulo.getBounds());
    assertEquals(10, rotulo.getIcon().getIconWidth());
    assertEquals(8, rotulo.getIcon().getIconHeight());

    JButton botao = new JButton("OK");
    botao.setBounds(8, 3, 32, 9);
    botao.setPreferredSize(new Dimension(100, 60));
    Metrica.escalar(botao);
    assertEquals(new Dimension(125, 80), botao.getPreferredSize());
    assertEquals(new Rectangle(8, 3, 32, 9), botao.getBounds());
  }

  @Test
  public void nuloVoltaNulo() {
    assertNull(Metrica.escalar((Font) null));
    assertNull(Metrica.escalar((Dimension) null));
    assertNull(Metrica.escalar((Point) null));
    assertNull(Metrica.escalar((Rectangle) null));
    assertNull(Metrica.escalar((Image) null));
    assertNull(Metrica.escalarProporcionalmente((Image) null));
  }
}
