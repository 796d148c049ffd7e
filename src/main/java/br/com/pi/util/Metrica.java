package br.com.pi.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Define a métrica do Layout para a resolução da máquina atual, partindo de um
 * layout fixo inicial além de escalar Imagens, Fontes, Bounds do Componente,
 * Dimension, Point e Rectangle
 */
public final class Metrica
{
    // Padrão 1024 x 768
    private final static int LARGURA_PADRAO = 1024;
    /**
     * The factors are screen size over this 1024 x 768 base; for example, a 1920 x 1080 screen
     * gives 1.875 for width and 1.40625 for height.
     */
    private final static int ALTURA_PADRAO = 768;

    /**
     * Zero means not yet computed; the getters compute it lazily, and this is not synchronized.
     */
    private static double zoomAltura = 0;
    private static double zoomLargura = 0;
    private static Dimension tela;

    /**
     * Inicializar as configurações de métrica. Necessário chama-lo somente
     * sozinho após uma mudança de resolução.
     */
    private static void inicializar()
    {
        tela = Toolkit.getDefaultToolkit().getScreenSize();
        // Screen size is read once; a later change of resolution is not picked up, because the
        // factors are never zero again.
        zoomLargura = tela.getWidth() / LARGURA_PADRAO;
        zoomAltura = tela.getHeight() / ALTURA_PADRAO;
    }

    /**
     * Informa o zoom baseado na altura MAX do layout e o valor a escalar.
     *
     * @return Zoom da tela
     */
    public static double getZoomAltura()
    {
        if (zoomAltura == 0)
        {
            inicializar();
        }

        return zoomAltura;
    }

    /**
     * Informa o zoom baseado na largura MAX do layout e o valor a escalar.
     *
     * @return Zoom da tela
     */
    public static double getZoomLargura()
    {
        if (zoomLargura == 0)
        {
            inicializar();
        }

        return zoomLargura;
    }

    /**
     * Informa a Imagem escalada.
     *
     * @param imagem
     *            a escalar
     * @return Imagem tratada
     */
    public static Image escalar(final Image imagem)
    {
        if (Objects.nonNull(imagem))
        {
            return getBufferedImage(getZoomLargura(), getZoomAltura(), imagem);
        }
        return null;
    }

    /**
     * Informa a Imagem escalada.
     *
     * @param imagem
     *            a imagem a ser escalada
     * @return Imagem corrigida
     */
    private static BufferedImage getBufferedImage(final double zoomLargura, final double zoomAltura, final Image imagem)
    {
        // Width and height scale on their own axes, so the aspect ratio changes unless both
        // factors match.
        final int largura = (int) Math.round(imagem.getWidth(null) * zoomLargura);
        final int altura = (int) Math.round(imagem.getHeight(null) * zoomAltura);

        final BufferedImage buffer = new BufferedImage(largura, altura, BufferedImage.TYPE_INT_ARGB);
        final Graphics g = buffer.getGraphics();
        // Draws the whole source stretched into the new size; an image still loading reports width
        // -1, and then building the buffer throws.
        g.drawImage(imagem, 0, 0, largura, altura, 0, 0, imagem.getWidth(null), imagem.getHeight(null), null);

        return buffer;
    }

    /**
     * Informa a Imagem escalada proporcionalmente ao zoom.
     *
     * @param imagem
     *            a escalar
     * @return Imagem tratada
     */
    public static Image escalarProporcionalmente(final Image imagem)
    {
        if (Objects.nonNull(imagem))
        {
            // Uses the smaller factor on both axes so the image keeps its proportions and fits on
            // both; at 1920 x 1080 that is 1.40625.
            final double zoom = Math.min(getZoomLargura(), getZoomAltura());
            return getBufferedImageProporcionalmente(zoom, zoom, imagem);
        }
        return null;
    }

    /**
     * Informa a Imagem escalada de forma proporcionalmente ao zoom.
     *
     * @param imagem
     *            a imagem a ser escalada
     * @return Imagem corrigida
     */
    private static BufferedImage getBufferedImageProporcionalmente(final double zoomLargura, final double zoomAltura, final Image imagem)
    {
        final int largura = (int) Math.round(imagem.getWidth(null) * zoomLargura);
        final int altura = (int) Math.round(imagem.getHeight(null) * zoomAltura);

        final BufferedImage buffer = new BufferedImage(largura, altura, BufferedImage.TYPE_INT_ARGB);
        final Graphics g = buffer.getGraphics();
        g.drawImage(imagem, 0, 0, largura, altura, 0, 0, imagem.getWidth(null), imagem.getHeight(null), null);

        return buffer;
    }

    /**
     * Informa a ImageIcon escalada proporcionalmente ao zoom.
     *
     * @param imagem
     *            a escalar
     * @return ImageIcon tratada
     */
    public static ImageIcon escalarProporcionalmente(final ImageIcon imagem)
    {
        // A null icon throws; a null image inside it also fails, because ImageIcon rejects a null
        // image.
        return new ImageIcon(escalarProporcionalmente(imagem.getImage()));
    }

    /**
     * Informa uma ImageIcon escalada.
     *
     * @param imagem
     *            a escalar
     * @return ImageIcon tratada
     */
    public static ImageIcon escalar(final ImageIcon imagem)
    {
        return new ImageIcon(escalar(imagem.getImage()));
    }

    /**
     * Informa a fonte escalada.
     *
     * @param fonte
     *            a escalar
     * @return Font tratada
     */
    public static Font escalar(final Font fonte)
    {
        if (fonte != null)
        {
            // Font size follows the height factor only; for example, 12 at factor 1.40625 rounds
            // to 17.
            final int tamanho = (int) Math.round(fonte.getSize() * getZoomAltura());
            return new Font(fonte.getName(), fonte.getStyle(), tamanho);
        }
        return fonte;
    }

    /**
     * Informa a Dimension escalada.
     *
     * @param dimensao
     *            a escalar
     * @return Dimension tratada
     */
    public static Dimension escalar(final Dimension dimensao)
    {
        if (dimensao != null)
        {
            final int largura = (int) Math.round(dimensao.getWidth() * getZoomLargura());
            final int altura = (int) Math.round(dimensao.getHeight() * getZoomAltura());
            return new Dimension(largura, altura);
        }
        return dimensao;
    }

    /**
     * Informa o Point escalado.
     *
     * @param ponto
     *            a escalar
     * @return Point tratado
     */
    public static Point escalar(final Point ponto)
    {
        if (ponto != null)
        {
            final int x = (int) Math.round(ponto.getX() * getZoomLargura());
            final int y = (int) Math.round(ponto.getY() * getZoomAltura());

            return new Point(x, y);
        }
        return ponto;
    }

    /**
     * Informa o Rectangle escalado.
     *
     * @param retangulo
     *            a escalar
     * @return Rectangle tratado
     */
    public static Rectangle escalar(final Rectangle retangulo)
    {
        if (retangulo != null)
        {
            final int x = (int) Math.round(retangulo.getX() * getZoomLargura());
            final int y = (int) Math.round(retangulo.getY() * getZoomAltura());
            final int largura = (int) Math.round(retangulo.getWidth() * getZoomLargura());
            final int altura = (int) Math.round(retangulo.getHeight() * getZoomAltura());
            return new Rectangle(x, y, largura, altura);
        }
        return retangulo;
    }

    /**
     * Escala qualquer componente baseado na métrica. As imagens são tratadas de
     * forma específica no caso dos componentes 'JLabel'
     *
     * @param comp
     *            Componente a ser escalado
     */
    public static void escalar(final Component comp)
    {
        try
        {
            final Font fonte = comp.getFont();

            if (fonte != null)
            {
                comp.setFont(escalar(fonte));
            }

            final Rectangle bounds = comp.getBounds();

            // A component with a preferred size has only that scaled and keeps its bounds;
            // otherwise its bounds are scaled, location included.
            if (comp.isPreferredSizeSet())
            {
                comp.setPreferredSize(escalar(comp.getPreferredSize()));
            }
            else
            {
                comp.setBounds(escalar(bounds));
            }

            if (comp instanceof JLabel)
            {
                final JLabel label = (JLabel) comp;
                final Icon icone = label.getIcon();

                // Only ImageIcon icons are rescaled, on both axes and not proportionally; other
                // Icon types keep their size.
                if (icone instanceof ImageIcon)
                {
                    final ImageIcon imagem = (ImageIcon) icone;
                    if (imagem != null)
                    {
                        final Image imagemEscalada = escalar(imagem.getImage());
                        label.setIcon(new ImageIcon(imagemEscalada));
                    }
                }
            }
        }
        catch (final Throwable e)
        {

        }
    }

    /**
     * Manual demo that opens a window; it uses an absolute local image path.
     */
    public static void main(final String[] arg)
    {
        final JFrame frame = new JFrame();
        frame.setLayout(null);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        final Image imgReal = new ImageIcon("/home/usuario/Logo_PI_Custom.jpg").getImage();
        final Image img = escalar(imgReal);

        final JLabel label = new JLabel();
        label.setIcon(new ImageIcon(img));
        label.setBorder(BorderFactory.createLineBorder(Color.GREEN));
        label.setBounds(100, 100, 350, 200);

        label.setBounds(escalar(label.getBounds()));

        frame.getContentPane().add(label);
        frame.pack();
        frame.setVisible(true);

        frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
    }
}
