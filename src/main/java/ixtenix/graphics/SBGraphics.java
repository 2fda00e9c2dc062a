/*
 * Wraps a Graphics2D to draw text, rectangles, lines, polygons and strokes in chart units, passing
 * sizes straight through as font sizes and stroke widths so that the caller's transform does the
 * scaling to pixels. Text is measured with one shared FontRenderContext, independent of the target
 * device. drawStringBox splits text into lines with lines and draws each one through drawString,
 * which centres, aligns or clips it. Methods that take a colour restore the previous colour
 * afterwards.
 */
package ixtenix.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws in chart units (mm, font sizes too) on a Graphics2D whose transform maps them to pixels.
 */
public class SBGraphics {

    /**
     * The null transform makes measurements come out in font units, that is chart units, whatever
     * transform the Graphics2D has.
     */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private final Graphics2D g;

    public SBGraphics(Graphics2D g) {
        this.g = g;
    }

    public Graphics2D getGraphics() {
        return g;
    }

    public void setColor(Color c) {
        g.setColor(c);
    }

    public Color getColor() {
        return g.getColor();
    }

    public void setFontSize(float size) {
        // deriveFont keeps the font's name and style and changes only the size.
        g.setFont(g.getFont().deriveFont(size));
    }

    public void setFont(String name, int style, float size) {
        // The font is made at size 1 and then derived, because the Font constructor takes an int
        // size, which would drop fractions such as 3.5.
        g.setFont(new Font(name, style, 1).deriveFont(size));
    }

    public void setFont(Font f) {
        g.setFont(f);
    }

    public Font getFont() {
        return g.getFont();
    }

    /**
     * Writes text word-wrapped (when wrap) in the box from its top, at most maxLines lines; altText when text needs more.
     */
    public void drawStringBox(String text, String altText, float x, float y, float w, float h, boolean wrap, boolean centre,
            int maxLines, Color background) {
        if (background != null) {
            fillRect(x, y, w, h, background);
        }
        // The line height is the font size itself, e.g. 3 for the default chart font.
        float lineHeight = g.getFont().getSize2D();
        // Counts the lines that fit, capped by maxLines and at least 1: e.g. h 10 and size 3 give
        // 3, maxLines 2 gives 2, and h 2 still gives 1.
        int n = Math.max(1, Math.min(maxLines, (int) (h / lineHeight)));
        List<String> lines = lines(text, w, wrap);
        // altText is wrapped the same way; it is not checked again, and only its first n lines are
        // drawn.
        if (lines.size() > n) {
            lines = lines(altText, w, wrap);
        }
        for (int i = 0; i < Math.min(n, lines.size()); i++) {
            // Each baseline sits one ascent below the box top plus one font size per line; with
            // force on, an overlong line is clipped to the box width.
            drawString(lines.get(i), x, y + stringHeightSB() + i * lineHeight, w, centre ? 0 : 1, true);
        }
    }

    private List<String> lines(String text, float w, boolean wrap) {
        List<String> lines = new ArrayList<>();
        String line = null;
        // Without wrap the whole text counts as one word, so it stays on one line.
        for (String word : wrap ? text.split(" ") : new String[]{text}) {
            // A word joins the current line unless the result would be wider than w; then the line
            // is closed and the word starts a new one, so a single word wider than w still gets a
            // line of its own.
            if (line != null && stringWidth(line + " " + word) > w) {
                lines.add(line);
                line = null;
            }
            line = line == null ? word : line + " " + word;
        }
        // The last line is added even for empty text, so the list is never empty.
        lines.add(line);
        return lines;
    }

    public void fillRect(float x, float y, float w, float h) {
        g.fill(new Rectangle2D.Float(x, y, w, h));
    }

    public void fillRect(float x, float y, float w, float h, Color c) {
        Color old = g.getColor();
        g.setColor(c);
        fillRect(x, y, w, h);
        g.setColor(old);
    }

    public void drawRect(float x, float y, float w, float h) {
        g.draw(new Rectangle2D.Float(x, y, w, h));
    }

    public void drawLine(float x1, float y1, float x2, float y2) {
        g.draw(new Line2D.Float(x1, y1, x2, y2));
    }

    public void fillPolygon(float[] xs, float[] ys, int n, Color c) {
        // Uses the first n points, so n must be at least 1 and no more than either array's length.
        GeneralPath p = createGeneralPath(xs[0], ys[0]);
        for (int i = 1; i < n; i++) {
            p.lineTo(xs[i], ys[i]);
        }
        p.closePath();
        Color old = g.getColor();
        g.setColor(c);
        g.fill(p);
        g.setColor(old);
    }

    public void drawShape(Shape s) {
        g.draw(s);
    }

    /** Draws s with its baseline at y. */
    public void drawString(String s, float x, float y) {
        g.drawString(s, x, y);
    }

    /**
     * Draws s in [x, x + width] (align 0 centred, 1 left at x) or right-aligned ending at x (align 2, box [x - width, x]).
     * Returns whether it fits; text that doesn't is drawn, clipped to the box, only when force.
     */
    public boolean drawString(String s, float x, float y, float width, int align, boolean force) {
        float w = stringWidth(s);
        boolean fits = w <= width;
        if (fits) {
            // align 0 centres the text in the width, 1 starts it at x, and any other value ends it
            // at x.
            drawString(s, align == 0 ? x + (width - w) / 2 : align == 1 ? x : x - w, y);
        } else if (force) {
            // The clip box spans the width, and vertically from two font sizes above the baseline
            // to one below, e.g. size 3 and baseline 10 give y 4 to 13.
            float left = align == 2 ? x - width : x;
            Shape clip = g.getClip();
            float size = g.getFont().getSize2D();
            g.clip(new Rectangle2D.Float(left, y - 2 * size, width, 3 * size));
            drawString(s, align == 2 ? x - w : x, y);
            // The old clip is restored, even when there was none.
            g.setClip(clip);
        }
        return fits;
    }

    public float stringWidth(String s) {
        return (float) g.getFont().getStringBounds(s, FRC).getWidth();
    }

    /** Width of s in SansSerif of the given size. */
    public static float stringWidth(String s, float fontSize) {
        return (float) new Font("SansSerif", Font.PLAIN, 1).deriveFont(fontSize).getStringBounds(s, FRC).getWidth();
    }

    /** Ascent of the current font. */
    public float stringHeightSB() {
        // The ascent of a capital X in this font; drawStringBox uses it as the baseline offset
        // from a box top.
        return g.getFont().getLineMetrics("X", FRC).getAscent();
    }

    /** Whether the rectangle meets the clip (always, without a clip). */
    public boolean isVisible(float x, float y, float w, float h) {
        Shape clip = g.getClip();
        // A null clip means everything can be drawn.
        return clip == null || clip.intersects(x, y, w, h);
    }

    public void setStroke(float width) {
        g.setStroke(new BasicStroke(width));
    }

    public void setDashStroke(float width) {
        // Dashes of 1 with gaps of 0.6 in chart units, not scaled by the width.
        g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[]{1f, 0.6f}, 0f));
    }

    public void setDotStroke(float width) {
        // Dots of 0.3 with gaps of 0.6.
        g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[]{0.3f, 0.6f}, 0f));
    }

    public static GeneralPath createGeneralPath(float x, float y) {
        GeneralPath p = new GeneralPath();
        p.moveTo(x, y);
        return p;
    }

    public static void appendLine(GeneralPath gp, float x, float y) {
        gp.lineTo(x, y);
    }
}
