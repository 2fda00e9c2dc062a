package ixtenix.core;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import ixtenix.block.ChartBlock;
import ixtenix.block.ChartBlockBase;
import ixtenix.block.CorrelationPoint;
import ixtenix.correlation.CorrelationTemplate;
import ixtenix.correlation.CorrelationType;
import ixtenix.correlation.EventLine;
import ixtenix.graphics.SBGraphics;
import ixtenix.panel.SBPanel;

import model3.SBdb;

import util.SBException;

/**
 * A chart: blocks laid out by ChartLayout and drawn with their captions.
 */
public class Chart {

  public enum Mode { NORMAL, HEADER_ONLY, NO_HEADER }

  private final ChartProperties cp;
  private final List<ChartBlockBase> blocks = new ArrayList<>();
  private CorrelationTemplate correlationTemplate;
  private ChartLayout layout;

  public Chart(ChartProperties cp) {
    this.cp = cp;
  }

  public ChartProperties getProp() {
    return cp;
  }

  public void addBlock(ChartBlockBase b) {
    blocks.add(b);
    layout = null;
  }

  /** Its event lines are passed to every panel as EVENT correlation points. */
  public void setCorrelationTemplate(CorrelationTemplate ct) {
    correlationTemplate = ct;
  }

  public ChartLayout getLayout() {
    if (layout == null) {
      layout = new ChartLayout(blocks, cp);
    }
    return layout;
  }

  public void draw(SBGraphics g, Mode mode) {
    layout = new ChartLayout(blocks, cp);
    drawBlocks(g, mode);
    drawKey(g);
  }

  /** Draws the blocks at the positions of the current layout. */
  private void drawBlocks(SBGraphics g, Mode mode) {
    EnumMap<CorrelationType, HashSet<CorrelationPoint>> cLines = new EnumMap<>(CorrelationType.class);
    if (correlationTemplate != null) {
      HashSet<CorrelationPoint> points = new HashSet<>();
      for (EventLine line : correlationTemplate.getLines()) {
        points.add(new CorrelationPoint(line, Float.NaN));
      }
      cLines.put(CorrelationType.EVENT, points);
    }
    for (ChartBlockBase b : blocks) {
      ChartLayout.Position p = layout.getPosition(b);
      g.setFont(cp.font, Font.PLAIN, cp.getFontSize());
      b.draw(g, p.x(), p.y(), cp, mode, cLines);
      if (cp.plotBlockCaptions) {
        g.setColor(cp.foreground);
        g.setFont(cp.font, Font.BOLD, cp.getFontSize());
        float top = cp.blockCapTop ? p.y() - cp.blockCapHeight : p.y() + ChartLayout.fullHeight(b, cp);
        g.drawString(b.getName(), p.x(), top + (cp.blockCapHeight + g.stringHeightSB()) / 2, b.getWidth(cp), 0, true);
      }
    }
  }

  /** Writes the visible key below the blocks, a line a text: its number, then the text. */
  private void drawKey(SBGraphics g) {
    List<String> key = cp.getKeyData().getTexts();
    g.setColor(cp.foreground);
    g.setFont(cp.font, Font.PLAIN, cp.getFontSize());
    for (int i = 0; cp.keyIsVisible() && i < key.size(); i++) {
      g.drawString("*" + (i + 1) + " " + key.get(i), 0, layout.getHeight() + (i + 2) * cp.getFontSize());
    }
  }

  /** The chart drawn (NORMAL) at pixelsPerUnit pixels a mm on the background colour, with a 2 mm margin. */
  public BufferedImage drawImage(float pixelsPerUnit) {
    layout = new ChartLayout(blocks, cp);
    BufferedImage img = image(layout.getHeight(), pixelsPerUnit, null, g -> drawBlocks(g, Mode.NORMAL));
    int lines = cp.keyIsVisible() ? cp.getKeyData().getTexts().size() : 0;
    return lines == 0 ? img : image(layout.getHeight() + (lines + 1) * cp.getFontSize(), pixelsPerUnit, img, this::drawKey);
  }

  /** An image of the chart's width and height mm, over its margin: the background, under (if any) at the top, drawing. */
  private BufferedImage image(float height, float pixelsPerUnit, BufferedImage under, Consumer<SBGraphics> drawing) {
    BufferedImage img = new BufferedImage((int) Math.ceil((layout.getWidth() + 4) * pixelsPerUnit),
            (int) Math.ceil((height + 4) * pixelsPerUnit), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(cp.background);
    g.fillRect(0, 0, img.getWidth(), img.getHeight());
    g.drawImage(under, 0, 0, null);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    g.scale(pixelsPerUnit, pixelsPerUnit);
    g.translate(2, 2);
    drawing.accept(new SBGraphics(g));
    g.dispose();
    return img;
  }

  /** Copies the well data of the panels of every block with a well into ws; returns the data types filled. */
  public Set<Integer> fillWorkspaceWellData(SBdb ws) throws SQLException, SBException {
    Set<Integer> types = new TreeSet<>();
    for (ChartBlockBase b : blocks) {
      if (b instanceof ChartBlock cb && cb.getWell() != null) {
        for (SBPanel p : cb.getPanels()) {
          p.fillWorkspaceWellData(ws, types);
        }
      }
    }
    return types;
  }
}
