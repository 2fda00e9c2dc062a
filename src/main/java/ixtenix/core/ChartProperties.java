package ixtenix.core;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import util.AgeFormat;

/**
 * Settings of a chart, in chart units (mm; font sizes too).
 */
public class ChartProperties {

  public enum FontSizeExtended {
    SMALL(0.8f), MEDIUM(1f), LARGE(1.25f);

    final float factor;

    FontSizeExtended(float factor) {
      this.factor = factor;
    }
  }

  /** The chart key: texts that didn't fit where they belong, written there as "*n". */
  public static class KeyData {

    private final List<String> texts = new ArrayList<>();

    /** Returns the text's 1-based number; the same text keeps its number. */
    public int putText(String s) {
      if (!texts.contains(s)) {
        texts.add(s);
      }
      return texts.indexOf(s) + 1;
    }

    public List<String> getTexts() {
      return texts;
    }
  }

  public Color foreground = Color.BLACK, background = Color.WHITE;
  public String font = "SansSerif";
  public float fontSize = 3f;
  public AgeFormat ageFormat = AgeFormat.MA;
  public boolean correctDepths = false, plotBlockCaptions = true, blockCapTop = true, showKey = true;
  public float blockCapHeight = 6f, blankPanel = 5f, panelCaptionHeight = 6f, panelHeaderHeight = 22f;

  private final KeyData keyData = new KeyData();

  public float getFontSize() {
    return fontSize;
  }

  public float getFontSize(FontSizeExtended s) {
    return fontSize * s.factor;
  }

  public float getFontSizeSmall() {
    return getFontSize(FontSizeExtended.SMALL);
  }

  public float getPanelHeaderHeight() {
    return panelHeaderHeight;
  }

  public KeyData getKeyData() {
    return keyData;
  }

  public boolean keyIsVisible() {
    return showKey;
  }
}
