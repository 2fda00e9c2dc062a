/*
 * Holds the accumulation rate panel's settings as seven property items, each created non-nullable
 * with a default. The constructor registers them in the inherited items list so they take part in
 * the properties string, and each getter unwraps one item's current value.
 */
package ixtenix.panel;

import java.awt.Color;
import java.util.List;

/**
 * Settings of the accumulation rate panel.
 */
public class PanelAccumulationRateProperties extends BasicPanelProperties {

	/**
	 * Kept in the properties string by constant name, so renaming a constant stops stored strings
	 * from reading back.
	 */
	public enum PlotStyle { SHADING, BARS_LEFT, BARS_CENTRED }

	public enum AccumRateUnits { METRES, FEET }

	private final PanelPropertyItem<Float> width = PanelPropertyItem.nonNullable("Width", 30f);
	private final PanelPropertyItem<PlotStyle> plotStyle = PanelPropertyItem.nonNullable("Plot style", PlotStyle.BARS_LEFT);
	private final PanelPropertyItem<Boolean> showText = PanelPropertyItem.nonNullable("Show text", true);
	/**
	 * Written as eight-digit ARGB hex: this default becomes "#ff4682b4".
	 */
	private final PanelPropertyItem<Color> fillColour = PanelPropertyItem.nonNullable("Fill colour", new Color(70, 130, 180));
	/**
	 * When true, useAutoAccumulationRate returns true and accumRateMax is still kept with its own
	 * value.
	 */
	private final PanelPropertyItem<Boolean> autoMax = PanelPropertyItem.nonNullable("Automatic maximum", true);
	/** The manual maximum rate, per Ma, in accumRateUnits. */
	private final PanelPropertyItem<Double> accumRateMax = PanelPropertyItem.nonNullable("Maximum rate", 100d);
	private final PanelPropertyItem<AccumRateUnits> accumRateUnits = PanelPropertyItem.nonNullable("Rate units", AccumRateUnits.METRES);

	public PanelAccumulationRateProperties() {
		super(PanelType.ACCUMRATE);
		// Items join the list in this order, after any the base class already added.
		items.addAll(List.of(width, plotStyle, showText, fillColour, autoMax, accumRateMax, accumRateUnits));
	}

	public float getWidth() {
		return width.getValue();
	}

	public PlotStyle getPlotStyle() {
		return plotStyle.getValue();
	}

	public boolean showText() {
		return showText.getValue();
	}

	public Color getFillColour() {
		return fillColour.getValue();
	}

	public boolean useAutoAccumulationRate() {
		return autoMax.getValue();
	}

	public double getAccumRateMax() {
		return accumRateMax.getValue();
	}

	public AccumRateUnits getAccumRateUnits() {
		return accumRateUnits.getValue();
	}
}
