import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the screens' text with the phone's fonts, in the colour last set on the Graphics. Anchor
 * 20 centres the text on x and anchor 0 starts it at x; y is always the top of the text.
 */
public final class TextDrawer
{

    static Font FONT_PROMPT;

    static Font FONT_BODY;

    static Font FONT_SCORE;

    /**
     * The three fonts stay null until this runs.
     */
    static void init()
    {
        FONT_PROMPT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        FONT_BODY = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        FONT_SCORE = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    // style is added to the font's own style: 0 keeps it, Font.STYLE_BOLD or STYLE_ITALIC add to
    // it.
    static void drawText(Graphics g, String text, int x, int y, int anchor, int style, Font font)
    {
        if (style != 0)
        {
            // The styles are ORed: a plain font with STYLE_BOLD becomes bold. A new Font is
            // fetched on every such call.
            font = Font.getFont(font.getFace(), font.getStyle() | style, font.getSize());
        }
        g.setFont(font);
        if (anchor == 20)
        {
            // Text 60 pixels wide centred on x 120 starts at 90.
            x -= font.stringWidth(text) / 2;
        }
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
