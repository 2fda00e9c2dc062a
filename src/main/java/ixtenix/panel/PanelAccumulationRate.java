package ixtenix.panel;

import com.stratadata.model3.wellinterp.LOCNode;
import com.stratadata.util.depth.DepthUnits;
import com.stratadata.util.depth.DepthUtils;

import java.awt.Color;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ixtenix.block.BlockProperties;
import ixtenix.block.ChartBlock;
import ixtenix.block.CorrelationPoint;
import ixtenix.block.ProjectBlock;
import ixtenix.block.SubBlockProperties;
import ixtenix.block.WellBlock;
import ixtenix.core.Chart;
import ixtenix.core.ChartProperties;
import ixtenix.core.PanelOcc;
import ixtenix.core.PanelTemplate;
import ixtenix.correlation.CorrelationType;
import ixtenix.graphics.SBGraphics;

import model3.AccumulationRateInterval;
import model3.LOC;
import model3.LOCNodePair;
import model3.ProjectAccumulationRateSummary;
import model3.TVDList;
import model3.WellInterp;

import util.FloatRange;
import util.SB;
import util.SBException;

/**
 * A panel that renders Accumulation Rate
 */
public class PanelAccumulationRate extends SBPanel
{
	/**
	 * The block that the panel represents data for.
	 */
	private final WellBlock block;

	/**
	 * The properties for this panel.
	 */
	private PanelAccumulationRateProperties props;
	
	/**
	 * When drawing the 'shading' style plot, the alpha value for the maximum
	 * shading that will be used (minimum shading will be used to draw
	 * accumulation rates of zero).
	 */
	private static final int MAX_ALPHA = 200;

	/**
	 * Small amount of padding used when drawing text in the panel.
	 */
	private static final float TEXT_PADDING = 1.5f;
	
	/**
	 * Minimum portion of panel width that bars can be drawn on.
	 */
	private static final float MIN_BANDWIDTH_PORTION	= 0.25f;
	
	/**
	 * Multiplier to apply to maximum rate when infinite rate calculations are present
	 * and auto calculated maximum rate is being used.
	 */
	private static final double INFINITE_RATE_MULTIPLIER = 2.0;
	
	private static final Logger LOGGER = Logger.getLogger(PanelAccumulationRate.class.getName());
	
	PanelAccumulationRate(WellBlock block, PanelTemplate template, PanelOcc occ) throws SQLException, SBException {
		// A null occurrence is replaced with a fresh one built from the template ID.
		super(template, occ != null ? occ : new PanelOcc(template.getID()));
		assert(template.getType()==PanelType.ACCUMRATE);
		this.block = block;
		// The cast requires accumulation-rate properties on the template; any other type throws
		// ClassCastException here.
		props = (PanelAccumulationRateProperties)template.getProperties();
	}

	/**
	 * Returns the block.
	 * @return the block
	 */
	@Override
	public ChartBlock getBlock() {
		return block;
	}

	/**
	 * Calculate how wide this panel is for the specified block. This is the
	 * width from the panel properties.
	 */
	@Override
	public float getWidth(BlockProperties bp) {
		// The width comes only from the panel properties and is the same for every block.
		return props.getWidth();
	}

	/**
	 * Get the object this panel represents at the specified location, if any.
	 */
	@Override
	public Object getObject(float x, float y, ChartProperties cp, BlockProperties bp, float zoom) {
		// The panel offers no selectable objects, so hit-testing always returns null.
		return null;
	}

	/**
	 * Render this panel at the given location. Returns the X value of the right-bottom corner.
	 * @param g - the <code>SBGraphics</code> object to paint with
	 * @param x - the X coord to draw at
	 * @param y - the Y coord to draw at
	 * @param cp - the ChartProperties that this panel is associated with
	 * @param bp - the BlockProperties for the block this panel is in.
	 * @param mode - the mode to draw in. If set to HEADER_ONLY, then only
	 *               header is drawn, the graphic content is ignored.
	 *					 If set to NO_HEADER, then graphic content is shown, but no
	 *               header. If set to NORMAL, then header and graphic content are shown.
	 * @param cLines - the correlation points for this panel and block; not used by this panel.
	 * @return the X value of the right-bottom corner
	 */
	@Override
	public float draw(SBGraphics g, float x, float y, ChartProperties cp, BlockProperties bp, Chart.Mode mode, EnumMap<CorrelationType, HashSet<CorrelationPoint>> cLines) {
		final float captionHeight = SBPanel.getPanelCaptionHeight(cp, mode);
		final float subHeadingTop = captionHeight + y;
		final float top = y + this.getPanelHeaderHeight(cp, mode);
		final float base = y + this.getPanelHeaderHeight(cp, mode) + this.block.getHeight();
		double maxAccumRate = 0;
		List<AccumulationRateBand> bands = null;
		
		// Project blocks use intervals averaged over all their wells. Other blocks use the
		// consecutive LOC pairs of their single well, or the fixed template pairs when there is no
		// well.
		if(block instanceof ProjectBlock) {
			List<AccumulationRateInterval> accumulationRateIntervals = 
					ProjectAccumulationRateSummary.calculateAveragedNodes(block.getWells(), getInterpID(block), block.getProp().getUnits(), cp.ageFormat);
			maxAccumRate = getMaxAccumRateFromIntervals(accumulationRateIntervals);
			bands = buildRateBands(accumulationRateIntervals, bp, maxAccumRate);
			
		} else {
			List<LOCNodePair> pairs = getNodePairs();
			
			// Pairs are null when the well has no interpretation or LOC. In that case bands stay
			// null, the body is skipped, and the header reports a maximum of 0.
			if(pairs != null) {
				maxAccumRate = getMaxAccumRate(pairs);
				bands = buildRateBands(pairs, maxAccumRate, bp, cp);
			}
		}
		
		// Sub-blocks that start below the block's own minimum skip the header, so the caption is
		// drawn only once, on the part that starts at the block top.
		if ((mode == Chart.Mode.NORMAL || mode == Chart.Mode.HEADER_ONLY) && 
				(!((bp instanceof SubBlockProperties) && bp.getMin() > block.getProp().getMin()))) {
			// draw header.
			g.setColor(cp.foreground);
			g.setFontSize(cp.getFontSize());
			
			char units = block.getProp().getUnits();
			// The rate is divided by one Ma expressed in the chart's age format, so the value
			// matches the age unit named after the slash in the caption.
			double maxRate = maxAccumRate / cp.ageFormat.fromMa(1); 

			if (units == DepthUnits.F.getChar()) {
				// Rates are held in metres throughout, and they are converted to feet only for
				// this caption.
				maxRate = DepthUtils.convFromM(maxRate, DepthUnits.F);
			}
			
			String maxString = Double.toString(SB.roundToSignificantFigures(maxRate, 3));
			String caption = "Showing accum. rate up to " + maxString + " " +  DepthUnits.getUnits(units).getAbr() + "/" + cp.ageFormat.getDescr();
					
			g.drawStringBox(caption, caption, 
							x+TEXT_PADDING, subHeadingTop, props.getWidth()-2*TEXT_PADDING, 
							getMaxSubheaderStringHeight(cp), true, false, 5, null);
		}
		// draw body
		if ((mode == Chart.Mode.NORMAL || mode == Chart.Mode.NO_HEADER) && bands != null) {
			
			// Computed after the bands are built, because the width depends on the widest band
			// text.
			float maxBandWidth = calculateMaxBandWidth(bands, g, cp);
			
			if(props.getPlotStyle() == PanelAccumulationRateProperties.PlotStyle.SHADING) {
				drawAccumRateSemitransparentBands(bands, g, x, top, maxBandWidth);
			} else {
				drawAccumRateBands(bands, g, x, top, maxBandWidth, bp);
			}
			
			if(props.showText()) {
				drawAccumRateText(bands, g, x, top, base, cp, maxBandWidth);
			}
		}
		// The returned right edge uses the property width for every mode, including HEADER_ONLY.
		return x+props.getWidth();
	}
	
	/**
	 * Builds an array of rectangles for each interval in the template wells being used,
	 * with a width proportional to measured accumulation rate. These bands are relative
	 * to a column width of maxBandWidth.
	 * @param pairs List of LOCNodePairs describing step-changes in the call out for the
	 * template wells being used.
	 * @param maxAccumRate The maximum accumulation rate to use when calculating band widths.
	 * @param bp Block properties.
	 * @param cp Chart properties.
	 * @return An array of rectangles for each interval.
	 */
	private List<AccumulationRateBand> buildRateBands(List<LOCNodePair> pairs, double maxAccumRate, BlockProperties bp, ChartProperties cp) {
		List<AccumulationRateBand> bands = new ArrayList<>();
		FloatRange blockYRange = getBlockYAxisRange(bp);
		FloatRange blockScaleRange = new FloatRange(bp.getMin(), bp.getMax());
		char units = block.getProp().getUnits();
		FloatRange bandYRange = null;
		
		// essentialy we build a list of rectangles, one for each step-interval between LOCNodePairs
		// which have a width proportional to the average accumulation rate of that interval. The mapping
		// between accumulation rate and band width depends on the max allowed accumulation rate (either
		// automatic, or user defined), and the maximum actual accumulation rate in the template wells.
		for(LOCNodePair pair : pairs) {				
			// In MD sub-block mode the pair is clipped in depth to the sub-block before scaling.
			// Otherwise it is scaled first and then clipped in Y to the block's range, which also
			// covers age-scaled blocks.
			if (bp instanceof SubBlockProperties && bp.getScaleType() == BlockProperties.ScaleType.MD) {  // Sub Block Mode
				FloatRange pairDepthRange = new FloatRange((float) pair.getTopDepth(), (float) pair.getBaseDepth());

				if (blockScaleRange.overlapsThisRange(pairDepthRange)) {// Make Sure Pair is in Block Range
					pairDepthRange = blockScaleRange.getOverlappingRange(pairDepthRange); //Adjust Block Depth to Fit in Sub-Block

					float bandTop = block.scaleDepth(pairDepthRange.getMin(), true);
					float bandBase = block.scaleDepth(pairDepthRange.getMax(), true);
					bandYRange = new FloatRange(bandTop, bandBase);
				} else {
					continue; //Skip node pair if not in the block range
				}
			} else {  // Full Block Mode
				float bandTop = block.scaleDepth((float) pair.getTopDepth(), true);
				float bandBase = block.scaleDepth((float) pair.getBaseDepth(), true);
				bandYRange = new FloatRange(bandTop, bandBase);
				// Bands wholly outside the visible range are dropped, so the list can hold fewer
				// bands than pairs.
				if (blockYRange.overlapsThisRange(bandYRange)) { // Check if the band is in block
						bandYRange = blockYRange.getOverlappingRange(bandYRange); // Find the height that will be visible in the panel
				} else {
					continue; //Skip node pair is not in blocks range
				}
			}
			
			// arbitrarily set percentage to 100% if bands actual width is larger than max calculated width
			// (this will happen if user sets maximum to lower value than maximum in template wells)
			double percentage;
			TVDList tvdList = null;
			// If the TVD list cannot be read, the failure is logged and the rate and text are
			// computed with a null TVD list rather than dropping the band.
			try {
				if (block.getWell() != null) {
					tvdList = block.getWell().getTVDlist(false);
				}
			} catch (SQLException e) {
				LOGGER.log(Level.WARNING, "Error getting TVD List: ", e);
			} 
			double accumRate = pair.getAccumRate(tvdList);
						
			if(accumRate > maxAccumRate) {
				percentage = 1.0;
			} else {
				// Worked example: a rate of 3.0 against a maximum of 6.0 gives 0.5, which is half
				// of maxBandWidth, or alpha 100 in shading style.
				percentage = accumRate / maxAccumRate;
			}
			
			String text = pair.getAccumRateString(units, cp.ageFormat, tvdList);
			bands.add(new AccumulationRateBand(bandYRange, percentage, text));
		}
		
		return bands;
	}
	/**
	 * Builds an array of rectangles for each interval in the project accumulation rate summary that gets generated,
	 * with a width proportional to measured accumulation rate. These bands are relative
	 * to a column width of maxBandWidth.
	 * @param intervals List of accumulation rate intervals from the project summary.
	 * @param bp Block properties.
	 * @param maxAccumRate The maximum accumulation rate to use when calculating band widths.
	 * @return An array of rectangles for each interval.
	 */
	private List<AccumulationRateBand> buildRateBands(List<AccumulationRateInterval> intervals, BlockProperties bp,  double maxAccumRate) {
		List<AccumulationRateBand> bands = new ArrayList<>();
		FloatRange blockYRange = getBlockYAxisRange(bp);
		FloatRange blockScaleRange = new FloatRange(bp.getMin(), bp.getMax());
		FloatRange bandYRange = null;
		
		for(AccumulationRateInterval interval : intervals) {				
			if (bp instanceof SubBlockProperties && bp.getScaleType() == BlockProperties.ScaleType.MD) {  // Sub Block Mode
				FloatRange pairDepthRange = new FloatRange(interval.getDepthRange().getMin(), interval.getDepthRange().getMax());

				if (blockScaleRange.overlapsThisRange(pairDepthRange)) {// Make Sure Pair is in Block Range
					pairDepthRange = blockScaleRange.getOverlappingRange(pairDepthRange); //Adjust Block Depth to Fit in Sub-Block

					float bandTop = block.scaleDepth(pairDepthRange.getMin(), true);
					float bandBase = block.scaleDepth(pairDepthRange.getMax(), true);
					bandYRange = new FloatRange(bandTop, bandBase);
				} else {
					continue; //Skip node pair if not in the block range
				}
			} else {  // Full Block Mode
				float bandTop = block.scaleDepth(interval.getDepthRange().getMin(), true);
				float bandBase = block.scaleDepth(interval.getDepthRange().getMax(), true);
				bandYRange = new FloatRange(bandTop, bandBase);
				if (blockYRange.overlapsThisRange(bandYRange)) { // Check if the band is in block
						bandYRange = blockYRange.getOverlappingRange(bandYRange); // Find the height that will be visible in the panel
				} else {
					continue; //Skip node pair is not in blocks range
				}
			}
			
			// arbitrarily set percentage to 100% if bands actual width is larger than max calculated width
			// (this will happen if user sets maximum to lower value than maximum in template wells)
			double percentage;
			double accumRate = interval.getAccumulationRate();
						
			if(accumRate > maxAccumRate) {
				percentage = 1.0;
			} else {
				percentage = accumRate / maxAccumRate;
			}
			
			String text = interval.getAccumRateString();
			bands.add(new AccumulationRateBand(bandYRange, percentage, text));
		}
		
		return bands;
	}
	/**
	 * There are 2 methods to render bands, this one is used when 
	 * rendering with semitransparent shading
	 * @param bands List of bands (each of which have a 'percentage') of how 
	 * wide the blocks appear.
	 * @param g SBGraphics.
	 * @param x The X pos of the panel.
	 * @param top The Y pos of the top of the panel body.
	 * @param maxBandWidth The maximum width of the panel in pixels.
	 */
	private void drawAccumRateSemitransparentBands(List<AccumulationRateBand> bands, SBGraphics g, float x, float top, float maxBandWidth) {
		Color fillColor = props.getFillColour();
		
		for(AccumulationRateBand band : bands) {
			// Negative rates are shaded by their size, so -0.5 gets the same alpha as 0.5.
			final double percent = Math.abs(band.percent);
			final int alpha;
			
			if(percent >= 1.0) {
				alpha = MAX_ALPHA;
			} else {
				// Worked example: with MAX_ALPHA 200, a percent of 0.25 gives alpha 50. A zero
				// rate gives alpha 0, which is a fully transparent fill.
				alpha = (int)Math.round(MAX_ALPHA * percent);
			}

			final Color c = new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), alpha);
			g.setColor(c);
			// In shading style every band fills the full maxBandWidth, and only the alpha carries
			// the rate.
			g.fillRect(x, top + band.yAxisRange.getMin(), maxBandWidth, band.yAxisRange.getMax() - band.yAxisRange.getMin());
		}
	}

	/**
	 * There are 2 methods to render bands, this one is used when not
	 * rendering with semitransparent shading
	 * @param bands List of bands (each of which have a 'percentage') of how 
	 * wide the blocks appear.
	 * @param g SBGraphics.
	 * @param x The X pos of the panel.
	 * @param top The Y pos of the top of the panel body.
	 * @param maxBandWidth The maximum width of the panel in pixels.
	 */
	private void drawAccumRateBands(List<AccumulationRateBand> bands, SBGraphics g, float x, float top, float maxBandWidth, BlockProperties bp) {
		g.setColor(props.getFillColour());		
		for(AccumulationRateBand band : bands) {	
			float bandWidth, offset = 0.0f;
			
			// arbitrarily set percentage to 100% if bands actual width is larger than max calculated width
			// (this will happen if user sets maximum to lower value than maximum in template wells)
			if(band.percent >= 1.0) {
				// A full-width bar needs no offset, for any style.
				bandWidth = maxBandWidth;
			} else {
				bandWidth = (float)(maxBandWidth * band.percent);
				
				if (props.getPlotStyle() != PanelAccumulationRateProperties.PlotStyle.BARS_LEFT) {
					// Centres the bar for any style other than BARS_LEFT. With maxBandWidth 60 and
					// percent 0.25, the bar is 15 wide at offset 22.5.
					offset = (maxBandWidth - bandWidth) / 2;
				}
			}
					
			g.fillRect(x + offset, top + band.yAxisRange.getMin(), bandWidth, band.yAxisRange.getMax() - band.yAxisRange.getMin());
		}
	}
	
	/**
	 * Draws the text alongside each band.
	 * @param bands List of bands (each of which have a 'percentage') of how 
	 * wide the blocks appear.
	 * @param g SBGraphics.
	 * @param x The X pos of the panel.
	 * @param top The Y pos of the top of the panel body.
	 * @param base The Y pos of the base of the panel body.
	 * @param cp Chart properties.
	 * @param maxBandWidth The maximum width of the panel in pixels.
	 */
	private void drawAccumRateText(List<AccumulationRateBand> bands, SBGraphics g, float x, float top, float base, ChartProperties cp, float maxBandWidth) {
		g.setColor(cp.foreground);
		g.setFontSize(cp.getFontSize());
		
		for(AccumulationRateBand band : bands) {
			// The band's vertical midpoint plus half the string height puts the text baseline so
			// that the text sits centred on the band.
			float textYPos = top + band.yAxisRange.getMin() + (band.yAxisRange.getMax() - band.yAxisRange.getMin()) * 0.5f + g.stringHeightSB() * 0.5f;
			float textXPos = x + maxBandWidth + TEXT_PADDING;
			
			if(props.getPlotStyle() == PanelAccumulationRateProperties.PlotStyle.SHADING) {
				float width = g.stringWidth(band.text);				
				textXPos = x + (maxBandWidth * 0.5f) - (width * 0.5f);
			}
			
			// Text whose lower half would reach the body base is skipped, so labels on bands near
			// the bottom are not drawn past the panel.
			if((textYPos + g.stringHeightSB() / 2.0) < base) {
				g.drawString(band.text, textXPos, textYPos);
			}
		}
	}
		
	/**
	 * Gets the maximum accumulation rate that bands will be drawn relative to.
	 * If automatic mode is set, this is calculated as the maximum from all wells.
	 * If manual mode is set, this is the user-defined maximum from the panel properties.
	 * @param pairs Pairs for each of the selected template wells.
	 * @return Maximum accumulation rate of all wells, in meters/unit time.
	 */
	private double getMaxAccumRate(List<LOCNodePair> pairs) {
		if(props.useAutoAccumulationRate()) {
			return findMaxAccumRate(pairs);
		} else {
			double maxRate = props.getAccumRateMax();
			
			if(props.getAccumRateUnits() == PanelAccumulationRateProperties.AccumRateUnits.FEET) {
				// A manual maximum entered in feet is converted to metres, because rates are
				// compared in metres. The infinite-rate doubling is never applied to a manual
				// maximum.
				maxRate = DepthUtils.convToM(maxRate, DepthUnits.F);
			}
			
			return maxRate;
		}
	}
	/**
	 * Gets the maximum accumulation rate that bands will be drawn relative to.
	 * If automatic mode is set, this is calculated as the maximum from all wells, using the interval summary
	 * list.
	 * If manual mode is set, this is the user-defined maximum from the panel properties.
	 * @param intervals Intervals for each of the selected wells.
	 * @return Maximum accumulation rate of all wells, in meters/unit time.
	 */
	private double getMaxAccumRateFromIntervals(List<AccumulationRateInterval> intervals) {
		if(props.useAutoAccumulationRate()) {
			return findMaxAccumRateFromIntervals(intervals);
		} else {
			double maxRate = props.getAccumRateMax();
			
			if(props.getAccumRateUnits() == PanelAccumulationRateProperties.AccumRateUnits.FEET) {
				// Same feet-to-metres conversion as for node pairs, so both paths compare rates in
				// metres.
				maxRate = DepthUtils.convToM(maxRate, DepthUnits.F);
			}
			
			return maxRate;
		}
	}
	
	/**
	 * Finds the maximum accumulation rate between a set of <code>LOCNodePair</code>s.
	 * @param pairs The list of pairs.
	 * @return The maximum accumulation rate found in the accumulation rates of the
	 * list of pairs.
	 */
	private double findMaxAccumRate(List<LOCNodePair> pairs) {
		double maxRate = 0.0d;
		boolean infPresent = false;
		
		for(LOCNodePair pair : pairs) {						
			double accumRate = pair.getAccumRate(getBlock().getTVDList());
			
			// Infinite rates are kept out of the running maximum so that one infinite interval
			// does not squash every finite band to zero width.
			if(Double.isInfinite(accumRate)) {
				infPresent = true;
			} else if(accumRate > maxRate) {
				maxRate = accumRate;
			}
		}
		
		/* If any rate is infinite, the max here is set to double the maximum
		 * finite rate, so infinite accumulation rate bands are capped at full width
		 * while the finite ones use at most half of it. */
		if(infPresent) {
			// With any infinite rate, the finite maximum is doubled: a finite maximum of 4.0
			// becomes 8.0, so a finite band at 4.0 gets 0.5 and an infinite band, being above 8.0,
			// is capped at 1.0. If every rate is infinite, the maximum stays 0 and every such band
			// is drawn at full width.
			maxRate = maxRate * INFINITE_RATE_MULTIPLIER;
		}

		return maxRate;
	}
	/**
	 * Finds the maximum accumulation rate between a set of <code>AccumulationRateInterval</code>s.
	 * @param intervals The list of intervals.
	 * @return The maximum accumulation rate found in the accumulation rates of the
	 * list of intervals.
	 */
	private double findMaxAccumRateFromIntervals(List<AccumulationRateInterval> intervals) {
		double maxRate = 0.0d;
		boolean infPresent = false;
		
		for(AccumulationRateInterval interval : intervals) {						
			double accumRate = interval.getAccumulationRate();
			
			if(Double.isInfinite(accumRate)) {
				infPresent = true;
			} else if(accumRate > maxRate) {
				maxRate = accumRate;
			}
		}
		
		/* If any rate is infinite, the max here is set to double the maximum
		 * finite rate, so infinite accumulation rate bands are capped at full width
		 * while the finite ones use at most half of it. */
		if(infPresent) {
			// Same doubling as for node pairs: a finite maximum of 3.0 becomes 6.0 when any
			// interval rate is infinite.
			maxRate = maxRate * INFINITE_RATE_MULTIPLIER;
		}

		return maxRate;
	}
	
	/**
	 * Bands are drawn as a percentage of this maximum width, which is usually
	 * the width of the panel. If 'show text' is enabled, the maximum width will
	 * be reduced to provide some space on the right hand side of the panel for
	 * drawing the band's accumulation rate text.
	 * @param bands List of bands to be drawn.
	 * @param g SBGraphics.
	 * @param cp Chart properties.
	 * @return The maximum band width.
	 */
	private float calculateMaxBandWidth(List<AccumulationRateBand> bands, SBGraphics g, ChartProperties cp) {
		g.setFontSize(cp.getFontSize());
		
		// In shading style the text is drawn centred over the bands, so no column is reserved for
		// it.
		if(!props.showText() || props.getPlotStyle() == PanelAccumulationRateProperties.PlotStyle.SHADING) {
			return props.getWidth();
		}
		
		float longestText = 0.0f;
		
		for(AccumulationRateBand band : bands) {
			final float width = g.stringWidth(band.text);
			
			if(width > longestText) {
				longestText = width;
			}
		}
		
		// The right-hand text column is sized to the longest band text. With width 100, longest
		// text 40 and padding 1.5, bars get 97 - 40 = 57.
		float maxBandWidth = props.getWidth() - longestText - TEXT_PADDING * 2.0f;
		
		// Don't make bandwidth too small.
		if(maxBandWidth < (MIN_BANDWIDTH_PORTION * props.getWidth())) {
			// Worked example: with width 100 and longest text 90, the result would be 7, so it is
			// raised to 25.
			maxBandWidth = MIN_BANDWIDTH_PORTION * props.getWidth();
		}
		
		return maxBandWidth;
	}
	
	/**
	 * The Y axis on a chart can be based on either depth or age. This method
	 * returns a FloatRange representing the minimum/maximum values for the
	 * given scale.
	 * @param bp BlockProperties containing the scale type.
	 * @return FloatRange for current block.
	 */
	private FloatRange getBlockYAxisRange(BlockProperties bp) {
		float blockTop, blockBase;
		
		// Age-scaled blocks map their limits through the block properties, while depth-scaled
		// blocks map them through the well block.
		if (bp.getScaleType() == BlockProperties.ScaleType.AGE)
		{
			blockTop = bp.scaleAge(bp.getMin());
			blockBase = bp.scaleAge(bp.getMax());
		}
		else
		{
			blockTop = block.scaleDepth(bp.getMin());
			blockBase = block.scaleDepth(bp.getMax());
		}
		
		return new FloatRange(blockTop, blockBase);
	}
	
	/**
	 * Gets the node pairs for use in drawing bands. If the block has a well,
	 * the LOC of its well interpretation is used. If not, fixed template pairs are used.
	 * @return the node pairs, or null if the well has no interpretation or LOC.
	 */
	private List<LOCNodePair> getNodePairs() {
		List<LOCNodePair> pairs = null;
		
		if(block.getWell() == null) {
			pairs = buildTemplateLocPairs();
		} else if(getWellInterp() != null && getWellInterp().getLOC() != null) {
			final LOC loc = getWellInterp().getLOC();
			pairs = buildLOCNodePairList(loc);
		}
		
		return pairs;
	}
	
	/**
	 * Converts the passed-in well LOC to a list of LOCNodePairs which
	 * encode the step-change parameters of the LOC.
	 * @param loc The list of nodes to convert to pairs.
	 * @return A list of NodePairs representrng the LOC.
	 */
	private List<LOCNodePair> buildLOCNodePairList(LOC loc) {
		LOCNode lastNode = null;
		List<LOCNodePair> pairs = new ArrayList<>();
				
		// Consecutive nodes form one pair each, so n nodes give n-1 pairs. A LOC with zero or one
		// node gives an empty list, and therefore no bands and a maximum of 0.
		for(LOCNode thisNode : loc.getNodes()) {
			if(lastNode == null) {
				lastNode = thisNode;
				continue;
			}
			
			pairs.add(new LOCNodePair(lastNode, thisNode));
			
			lastNode = thisNode;
		}

		return pairs;
	}
	
	/**
	 * Build LOCNodePairs for the template wells, using fixed example
	 * depth and age values.
	 * @return A list of LOCNodePair objects, which each describe the
	 * paramters of a step.
	 */
	private List<LOCNodePair> buildTemplateLocPairs() {
		List<LOCNodePair> list= new ArrayList<>();
		
		// Each template pair starts where the previous one ends, so the five bands cover depths 0
		// to 100 without gaps.
		list.add(buildTemplatePair(0d, 1d, 20d, 40d));
		
		list.add(buildTemplatePair(20d, 40d, 30d, 85d));

		list.add(buildTemplatePair(30d, 85d, 50d, 95d));
		
		list.add(buildTemplatePair(50d, 95d, 60d, 120d));
		
		list.add(buildTemplatePair(60d, 120d, 100d, 300d));
		
		return list;
	}

	/**
	 * Builds a LOCNodePair from the supplied values.
	 * @param topDepth
	 * @param topAge
	 * @param baseDepth
	 * @param baseAge
	 * @return The created LOCNodePair.
	 */
	private LOCNodePair buildTemplatePair(double topDepth, double topAge, double baseDepth, double baseAge) {
		final LOCNode top = new LOCNode(topDepth, topAge, 1);
		final LOCNode base = new LOCNode(baseDepth, baseAge, 1);
		return new LOCNodePair(top, base);
	}
	
	/**
	 * The Y range is relative to the top of the panel body and is added to top when drawing. The
	 * percent is a fraction of maxBandWidth, capped at 1.0 when built.
	 */
	private class AccumulationRateBand {
		FloatRange yAxisRange;
		double percent;
		String text;
		
		public AccumulationRateBand(FloatRange yAxisRange, double percent, String text) {
			super();
			this.yAxisRange = yAxisRange;
			this.percent = percent;
			this.text = text;
		}
	}

	/**
	 * Get the well interp for this well
	 * @return the well interp for this well, or null if unknown
	 */
	private WellInterp getWellInterp() {
		if (block.getWell() == null)
			return null;
		try {
			// A failed lookup is printed and treated as no interpretation, so the panel draws a
			// header only.
			return block.getWell().getInterp(getInterpID(block));
		} catch (SBException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Get the tooltip to display at depth y
	 * @param x the x position to get the tooltip for in chart visual coordinates (resolution dependent).
	 * @param y the y position to get the tooltip for in chart visual coordinates (resolution dependent).
	 */
	@Override
	public String getTooltip(float x, float y, ChartProperties cp, BlockProperties bp, float zoom) {
		final float depth = block.getDepth(y, bp);
		final char units = block.getProp().getUnits();
		// Uses the single-well or template pairs even for project blocks, not the averaged
		// intervals drawn there.
		final List<LOCNodePair> pairs = getNodePairs();
		TVDList tvdList = null;
		try {
			if (block.getWell()  != null) {
				tvdList = this.getBlock().getWell().getTVDlist(false);
			}
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "Error getting TVD List: ", e);
		}
		
		if(pairs != null) {
			for(LOCNodePair pair : pairs) {
				// The top is exclusive and the base inclusive, so a depth on a boundary belongs to
				// the upper pair. A depth equal to the first top matches nothing and gives no
				// tooltip.
				if(depth > pair.getTopDepth() && depth <= pair.getBaseDepth()) {
					return pair.getAccumRateString(units, cp.ageFormat, tvdList);
				}
			}
		}
		
		return null;
	}

	/**
	 * Get the properties associated with this panel.
	 * @return PanelProperties
	 */
	@Override
	public PanelProperties getProperties() {
		return props;
	}
	
	/**
	 * Returns the caption for this panel type.
	 * @return the caption
	 */
	@Override
	protected String getCaption()
	{
		return "Accumulation Rate";
	}
	
	/**
	 * Set what properties are associated with this panel. Can only pass
	 * accumulation rate panel properties.
	 * @param prop
	 */
	@Override
	public void setProperties(PanelProperties prop) {
		// A null argument also fails the instanceof test and throws.
		if (!(prop instanceof PanelAccumulationRateProperties))
			throw new IllegalArgumentException("Attempt to set PanelAccumulationRate properties to " + prop);
		props = (PanelAccumulationRateProperties)prop;
	}
}
