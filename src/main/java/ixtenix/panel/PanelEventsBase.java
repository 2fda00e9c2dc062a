/*
 * Lays out and draws event labels for an events panel. setData gets the groups from the subclass,
 * measures depth strings and label widths, and fills chartObjects and chartObjects2 through
 * addEvents. It then computes adjusted label top positions and passes them to moveSamplePositions,
 * either within depth sections or within the panel's range. drawEvents draws one group per call
 * from those arrays: an arrow or tick at the true depth, a connector to the moved label, an
 * optional age string, and one text line per event. setData must run before drawEvents for the
 * same data, because the position arrays are index-parallel to the two lists. Static helpers give
 * the type, ID, text and colour for the four accepted payload kinds: composite standard events,
 * well events, event pairs and template events.
 */
package ixtenix.panel;

import com.stratadata.model3.Discipline;
import com.stratadata.model3.event.EventType;

import java.awt.Color;
import java.awt.Font;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import ixtenix.block.BlockProperties;
import ixtenix.block.CorrelationPoint;
import ixtenix.core.Chart;
import ixtenix.core.ChartProperties;
import ixtenix.core.PanelOcc;
import ixtenix.core.PanelTemplate;
import ixtenix.correlation.CorrelationType;
import ixtenix.correlation.EventLine;
import ixtenix.graphics.SBGraphics;
import ixtenix.util.ChartObject;

import model3.CompositeStandardEvent;
import model3.Sample;
import model3.WellEvent;

import org.apache.commons.lang3.StringUtils;

import util.SB;
import util.SBException;
import util.exception.StackError;

public abstract class PanelEventsBase extends SBPanelHTML {

    /**
     * Panel settings read throughout; getProperties returns this same object, and
     * getPropertiesClass names its type.
     */
    PanelEventsProperties p;
    
    /**
     * Gap, in chart units, between the arrow and the connector; arrowHeight is the vertical size
     * of the base and top arrowheads.
     */
    final static float indent = 1;
    final static float arrowHeight = 0.6F;
    
    /**
     * Width kept for the depth string in each column. calcTickIndent sets each to the widest depth
     * string on that side, or 0 when depths are hidden, and drawEvents steps past it before
     * writing event text.
     */
    float leftTickIndent = indent;
    float rightTickIndent = indent;
    
    float commentIndent = 2f;
	/**
	 * Set by setData only in two-column mode, when the widest base and non-base labels plus both
	 * tick indents and 15 units of margin fit inside one column.
	 */
	boolean separate = false;
    
    /**
     * Label top positions after adjustment, index-parallel to chartObjects and chartObjects2.
     * drawEvents reads them by the index i it is given, and a null movedPositions2 makes it use
     * the first array even for base events.
     */
    float[] movedPositions;
	float[] movedPositions2 = null;
	/**
	 * Room each label group takes, event count times font size, parallel to the position arrays;
	 * used as per-item sizes when no sections are given.
	 */
	float[] symbolSizes;
	float[] symbolSizes2;
	
	List<ChartObject> chartObjects;
	List<ChartObject> chartObjects2;

	
	
    PanelEventsBase(PanelTemplate template, PanelOcc panelOcc) {
		super(template, panelOcc);
	}

	/**
	 * Draws group i. The payload is a list of events sharing one type, and an empty list draws
	 * nothing. i must index the position array that setData built for the list this group came
	 * from.
	 */
	void drawEvents(SBGraphics g, ChartProperties cp, Chart.Mode mode, float x, float y, int i, ChartObject chartObject, char units, HashSet<CorrelationPoint> cLines) throws SQLException, SBException {
		List events = (List) chartObject.getO();
	
		if (events.isEmpty())
			return;
		EventType type = getEventType(events.get(0));
		
		EventLine[] correlated = null;
		// Marks each event that has a correlation line with the same event ID and type; event
		// pairs match on ID alone. If nothing matches, the array is dropped so later code treats
		// null as uncorrelated.
		if (cLines != null && !cLines.isEmpty()) {
			correlated = new EventLine[events.size()];
			boolean hasCorrelation = false;
			for (int j = 0;j < events.size();++ j)
				for (CorrelationPoint cp2 : cLines) {
					EventLine eLine = (EventLine) cp2.line();
					if (eLine.getEventID() == getEventID(events.get(j)) && 
						(eLine.getEventType() == type || (events.get(j) instanceof PanelEvents.EventPair))) {
						hasCorrelation = true;
						correlated[j] = eLine;
					}
				}
			if (!hasCorrelation)
				correlated = null;
		}
	
		// True depth of the event on screen, below the panel header; the label itself goes at the
		// moved position instead.
		float yPos = chartObject.getyPos() + y + getPanelHeaderHeight(cp, mode);
		
		Color colour = cp.foreground;
		// Only a lone correlated event tints the marker; in larger groups each text line gets its
		// own colour further down.
		if (correlated != null && correlated.length == 1)
			colour = correlated[0].getStyle().getColour();
		g.setColor(colour);
		
		
		// Non-base events always use the left side; base events go to the right edge of the column
		// only in two-column mode.
		boolean left = p.singleColumn() || type != EventType.BASE;
		boolean list2 = (type == EventType.BASE && (movedPositions2 != null));
		float xPos = left ? x : x + p.columnWidth;
		float[] xP = new float[3];
		float[] yP = new float[3];
		
		xP[0] = xPos;
		// The arrow spans 2 units toward the text, and xPos moves to its far end so the later
		// lines continue from there.
		xP[1] = xP[2] = left ? (xPos+=2) : (xPos-=2);
		
		yP[0] = yPos;
		// For BASE the apex row is yPos minus arrowHeight, for TOP yPos plus it; e.g. yPos 50
		// gives 49.4 or 50.6.
		switch(type) {
		case BASE:
			yP[1] = yPos - arrowHeight;
			yP[2] = yPos;
			break;
		case TOP:
			yP[1] = yPos + arrowHeight;
			yP[2] = yPos;
			break;
		// An unknown type trips the assertion when assertions are on; otherwise it falls through
		// and is drawn like SINGLE, as a flat tick with no triangle.
		default:
			assert(false);
		case SINGLE:
			g.drawLine(xP[0], yPos, xP[1], yPos);
			yP = null;
			break;
		}
        if (yP != null) {
            g.fillPolygon(xP, yP, 3, g.getColor());
		}
		// Short horizontal stub of length indent from the arrow to the start of the connector.
		g.drawLine(xP[2], yPos, left ? (xPos += indent) : (xPos -= indent), yPos);
	
        float movedPos = (list2 ? movedPositions2[i]: movedPositions[i]) + y + getPanelHeaderHeight(cp, mode);
        
        float fontSize = cp.getFontSize(p.fontSize);
        // Height of the label block: one font step per extra event plus one text height. For
        // example, 3 events at font size 10 with text height 8 give 28.
        float symbolSize = (events.size() - 1) * fontSize + g.stringHeightSB();
                
        float l1, l2;
        // Bracket ends: a BASE block is anchored by its bottom l1, TOP and SINGLE by their top, so
        // the connector meets the edge nearest the event.
        switch(type) {
		case BASE:
			l1 = movedPos + symbolSize;
			l2 = l1 - symbolSize;
			break;
		case TOP:
		case SINGLE:
			l1 = movedPos;
			l2 = movedPos + symbolSize;
			break;
		default:
			assert(false);
			l1 = l2 = 0;
			break;
        }
        // Connector from the true depth to the label block; SINGLE aims at the block's middle, the
        // other types at l1.
        g.drawLine(xPos, yPos, left ? (xPos+=1.5F) : (xPos-=1.5F), type == EventType.SINGLE ? movedPos+symbolSize/2 : l1);
		g.drawLine(xPos, l1, xPos, l2);
        
        if (p.showDepths()) {
        	// Baseline for the age string: the bottom line of a base block, the first line
        	// otherwise.
        	float depthPos = movedPos;
        	switch(type) {
        		case BASE:
        			depthPos = movedPos + symbolSize;
        			break;
        		case TOP:
        		case SINGLE:
        			depthPos = movedPos + g.stringHeightSB();
        			break;
        		default:
        			assert(false);
        	}
	    	String depthString = getDepthString(events.get(0), cp);
	    	// Bold age text flags a group with any correlated event.
	    	g.setFont(g.getFont().deriveFont(correlated != null ? Font.BOLD : Font.PLAIN));
	    	if (left) {
	    		// After drawing, xPos skips the widest depth string in this column, so all event
	    		// texts in the column start at the same x.
	    		g.drawString(depthString, (xPos+=0.5F), depthPos, x + p.columnWidth - xPos, 1, true);
	    		xPos += leftTickIndent;
	    	}
	    	else {
	    		g.drawString(depthString, (xPos-=0.5F), depthPos, xPos - x, 2, true);
	    		xPos -= rightTickIndent;
	    	}
        }
        
        // Text descriptors
        xPos = left ? xPos+1 : xPos-1;
        // Each event gets its own line, starting one text height below the block top and stepping
        // down by the font size.
        float yPosText = movedPos + g.stringHeightSB();
        for (int j = 0;j < events.size();++j) {
        	Object o = events.get(j);
        	if (correlated != null && correlated[j] != null) {
        		g.setColor(getEventColor(o, cp, correlated[j].getStyle().getColour()));
        		g.setFont(g.getFont().deriveFont(Font.BOLD));
        	}
        	else {
	        	g.setColor(getEventColor(o, cp));
	    		g.setFont(g.getFont().deriveFont(Font.PLAIN));
        	}
    		// When drawString returns false, the full text goes into the chart key via putText,
    		// and an asterisk is drawn in its place, followed by the key number if the key is
    		// visible.
    		if (!g.drawString(getEventString(o, cp, false), xPos, yPosText, left ? x + p.columnWidth - xPos : xPos-x, left ? 1 : 2, false)) {
    			int key = cp.getKeyData().putText(getEventString(o, cp, false));
    			g.drawString("*" + (cp.keyIsVisible() ? key : ""), xPos, yPosText, left ? x + p.columnWidth - xPos : xPos - x, left ? 1 : 2, true);
    		}
    		// Comments go in a separate column to the right of the main column, whichever side the
    		// event text used.
    		if (p.showCommentsColumn) {
    			String comment = getEventString(o, cp, true);
    			if (StringUtils.isNotBlank(comment)) {
			        if (left) {
			            // Dotted leader from the event text to the comments column
			            Color lastColor = g.getColor();
		            	float fontMiddle = g.stringHeightSB()/2;
			            g.setColor(Color.lightGray);
			            g.setDotStroke(0.1f);
			            g.drawLine(xPos + commentIndent + g.stringWidth(getEventString(o, cp, false)), yPosText - fontMiddle, 
			                       x + p.columnWidth + commentIndent / 2, yPosText - fontMiddle);
			            g.setColor(lastColor);
			            // The dotted stroke is replaced with a solid 0.1 stroke so that later
			            // lines are not dotted.
			            g.setStroke(0.1f);
			        }
			        if (!g.drawString(comment, x + p.columnWidth + commentIndent, yPosText, p.commentsColumnWidth, 1, false)) {
		    			int key = cp.getKeyData().putText(comment);
		    			g.drawString("*" + (cp.keyIsVisible() ? key : ""), x + p.columnWidth + commentIndent, yPosText);
		    		}
		        }
    		}
	        yPosText += fontSize;
        }
	}
	
	/**
	 * Offset as a fraction of font size: at font size 10, BASE gives 0.5, TOP gives 7, and SINGLE
	 * or any other type gives 3.
	 */
	float getEvTypeOffset(EventType type, float fontSize) {
		float offset;
		switch (type) {
		case BASE:
			offset = 0.05f * fontSize;
			break;
		case TOP:
			offset = 0.7f * fontSize;
			break;
		case SINGLE:
		default:
			offset = 0.3f * fontSize;
		}
		return offset;
	}
	
	/**
	 * Distance from a group's depth to the top of its label block. A BASE block sits wholly above
	 * the depth, a TOP block starts at it, and a SINGLE block straddles it; e.g. 3 events at font
	 * size 10 give 15 for SINGLE.
	 */
	float getEvTypeOffset(ChartObject co, float fontSize, SBGraphics g) {
		List list = (List) co.getO();
		EventType type = getEventType(list);
		
		switch (type) {
		case BASE:
			return (list.size() - 1) * fontSize + g.stringHeightSB();
		case TOP:
			return 0f;
		case SINGLE:
			return list.size() * fontSize / 2f;
		default:
			throw new IllegalArgumentException("Unrecognised event type");
		}
	}
	
	/**
	 * Subclass hooks: getChartObjects returns the groups to lay out, addEvents receives them
	 * during setData, and gethPosition gives the upper bound used when no sections are given.
	 */
	abstract List<ChartObject> getChartObjects(ChartProperties cp) throws SBException, SQLException;
	abstract void addEvents(ChartProperties cp, List<ChartObject> compositeList) throws SBException, SQLException;

	abstract float gethPosition(ChartProperties cp, BlockProperties bp) throws SBException;
	
	
	@Override
	public float getWidth(BlockProperties bp) {
		return p.panelWidth();
	}
	
	@Override
	public PanelEventsProperties getProperties() {
		return p;
	}
	
	@Override
	protected Class<? extends PanelProperties> getPropertiesClass() {
		return PanelEventsProperties.class;
	}
	
	/**
	 * Rebuilds all layout state and must run before drawEvents. g may be null, in which case
	 * widths and text height are estimated from the font size.
	 */
	void setData(ChartProperties cp, BlockProperties bp, double[][] sections, SBGraphics g) throws SQLException, SBException {
		chartObjects2 = null;
		chartObjects = null;
		List<ChartObject> compositeList = getChartObjects(cp);
		
		// Find longest left/right tick
		calcTickIndent(true, cp, g, compositeList);
		
		if (!getProperties().singleColumn())
			calcTickIndent(false, cp, g, compositeList);
		
		float fontSize = cp.getFontSize(p.fontSize);
		separate = false;
        if (!p.singleColumn()) {
        	float maxLeft = 0;
        	float maxRight = 0;
        	// The loop stops once the two widest labels already exceed the panel width, since
        	// separate can then no longer be set.
        	for (ChartObject co : compositeList) {
        		String strg = getEventString(co.getO(), cp, false);
        		EventType type = getEventType(co.getO());
        		float width = SBGraphics.stringWidth(strg, fontSize);
        		if (type == EventType.BASE) {
        			if (width > maxRight)
        				maxRight = width;
        		}
        		else {
        			if (width > maxLeft)
        				maxLeft = width;
        		}
        		if (maxLeft + maxRight > getProperties().panelWidth())
        			break;
        	}
        	// Check they will fit if piled either L&R, not just stacked L&R with a middle axis
            float extra = leftTickIndent + rightTickIndent + 15;
        	if (!(maxLeft + maxRight > getProperties().panelWidth()) && maxRight + maxLeft + extra < p.columnWidth)
        		separate = true;
        }

        // Both lists are created empty just before addEvents, and their sizes are read straight
        // after it to size the position arrays.
        chartObjects = new LinkedList();
        chartObjects2 = new LinkedList();
		addEvents(cp, compositeList);
		
		movedPositions = new float[chartObjects.size()];
		symbolSizes = new float[chartObjects.size()];
		symbolSizes2 = null;
		// Local class so the offset can capture fontSize and g; without g, a text height of 0.8
		// times the font size is assumed. For example, a BASE group of 2 at font size 10 with no g
		// has offset 18, so a group at yPos 100 gets a moved top of 82.
		class SymbolOffsetter {
			float getOffset(ChartObject co) {
				List list = (List) co.getO();
				EventType type = getEventType(list);
				
				switch (type) {
				case BASE:
					return (list.size() - 1) * fontSize + (g != null ? g.stringHeightSB() : fontSize * 0.8f);
				case TOP:
					return 0;
				case SINGLE:
					return ((list.size() - 1) * fontSize + (g != null ? g.stringHeightSB() : fontSize * 0.8f)) / 2f;
				default:
					throw new IllegalArgumentException("Unrecognised event type");
				}
			}
		}

		SymbolOffsetter offsetter = new SymbolOffsetter();
		for (int i = 0;i < chartObjects.size();++i) {
			movedPositions[i] = chartObjects.get(i).getyPos() - offsetter.getOffset(chartObjects.get(i));
			symbolSizes[i] = ((List)chartObjects.get(i).getO()).size() * fontSize;
		}
		// Only the second list is sorted, by ChartObject's natural order, before its positions are
		// computed so the arrays follow that order. An empty second list sets movedPositions2 to
		// null.
		if (chartObjects2.size() > 0) {
			Collections.sort(chartObjects2);
			movedPositions2 = new float[chartObjects2.size()];
			symbolSizes2 = new float[chartObjects2.size()];
			for (int i = 0;i < chartObjects2.size();++i) {
				movedPositions2[i] = chartObjects2.get(i).getyPos() - offsetter.getOffset(chartObjects2.get(i));
				symbolSizes2[i] = ((List)chartObjects2.get(i).getO()).size() * fontSize;
			}
		}
		else
			movedPositions2 = null;
		
		// Each row of sections holds a screen position at index 0 and a depth at index 1. Objects
		// are taken in list order into the section whose next boundary depth they do not exceed,
		// so the lists must run in ascending depth. Objects deeper than the last boundary keep
		// their positions.
		if (sections != null) {
			for (int it = 0;it < 2;++it) {
				int pos = 0;
				List<ChartObject> list;
				float[] positions;
				if (it == 0) {
					list = chartObjects;
					positions = movedPositions;
				}
				else {
					if (chartObjects2 == null || chartObjects2.isEmpty())
						break;
					list = chartObjects2;
					positions = movedPositions2;
				}
				for (int j = 0;j < sections.length - 1;++j) {
					// Find the set of samples in this section
					int k;
					for (k = pos;k < list.size();++k) {
						if (list.get(k).getDepth() > sections[j+1][1])
							break;
					}
			        
					// Move the sample positions in the section, if any samples were found
					if (k - pos > 0) {
						float[] section = Arrays.copyOfRange(positions, pos, k);
						float pos1 = (float) sections[j][0];
						float pos2 = (float) sections[j+1][0];
						// Labels stay 1.8 font sizes inside both section boundaries; boundaries at
						// 100 and 200 with font size 10 allow 118 to 182.
						moveSamplePositions(k - pos, section, fontSize, Math.min(pos1, pos2) + fontSize*1.8f, Math.max(pos1, pos2) - fontSize*1.8f);
						// moveSamplePositions works on the copy, which is then written back into
						// the same slice of the full array.
						System.arraycopy(section, 0, positions, pos, k - pos);
					}
					pos = k;
				}				
			}
		}
		else if (symbolSizes != null && symbolSizes.length > 0) {
	        // Without sections, labels are placed between gethPosition and the scaled block
	        // maximum, less the last label's size so that its height fits above that maximum.
	        float hPosition = gethPosition(cp, bp);
			
			float lastSymbolSize = symbolSizes[symbolSizes.length - 1];
			float lPosition = getBlock().scale(bp.getMax(), bp.getScaleType()) - lastSymbolSize;
			if (movedPositions.length > 0) {
				moveSamplePositions(movedPositions.length, movedPositions, symbolSizes, hPosition, lPosition);
			}
			// The second list uses its own last symbol size for its lower bound.
			if (movedPositions2 != null) {
				float lastSymbolSize2 = symbolSizes2[symbolSizes2.length - 1];
				float lPosition2 = getBlock().scale(bp.getMax(), bp.getScaleType()) - lastSymbolSize2;
				
				moveSamplePositions(movedPositions2.length, movedPositions2, symbolSizes2, hPosition, lPosition2);
			}
		}
	}
	
	/**
	 * Sets the tick indent for one side to the widest depth string among that side's events.
	 */
	private void calcTickIndent(boolean left, ChartProperties cp, SBGraphics g, List<ChartObject> compositeList) throws SQLException {
		if (!p.showDepths()) {
			if (left)
				leftTickIndent = 0;
			else
				rightTickIndent = 0;
			return;
		}
		
		float maxWidth = 0;
		try {
			for (ChartObject co : compositeList) {
				// In two-column mode the left column holds non-base events, the right column base events
				if (!getProperties().singleColumn() && (!left || getEventType(co.getO()) == EventType.BASE) &&
					(left || getEventType(co.getO()) != EventType.BASE))
					continue;
				
            	String strg = getDepthString(co.getO(), cp);
        		float width;
        		// Without graphics, the width comes from the static measure at the panel font
        		// size.
        		if (g == null)
        			width = SBGraphics.stringWidth(strg, cp.getFontSize(p.fontSize));
        		else
        			width = g.stringWidth(strg);
        		
	            if (maxWidth < width)
	            	maxWidth = width;
	        }
			
			if (left)
				leftTickIndent = maxWidth;
			else
				rightTickIndent = maxWidth;
		} catch (SBException e) {
			StackError.showStackError("Error getting events: ", e);
		}
	}
	
	@Override
	public boolean drawsLines(CorrelationType corrType) {
		switch (corrType) {
		case EVENT:
	        return true;
	    default:
        	return false;
		}
	}
	
	/**
	 * A list is typed by its first element; an empty list or an unknown object raises
	 * IllegalArgumentException.
	 */
	static EventType getEventType(Object o) {
		if (o instanceof List && !((List)o).isEmpty())
			// Only the type is required and it will be the same for the entire list
			o = ((List)o).get(0);
		
		if (o instanceof CompositeStandardEvent)
			return ((CompositeStandardEvent)o).getType();
		else if (o instanceof WellEvent)
			return ((WellEvent)o).getTypeObj();
		else if (o instanceof PanelEvents.EventPair)
			return EventType.SINGLE;
		else if (o instanceof TemplateEvent)
			return ((TemplateEvent)o).type;
		else
			throw new IllegalArgumentException("Unrecognised object: " + o);
	}
	
	/**
	 * Same list rule as getEventType; an event pair is identified by its first event, and every
	 * template event has ID 0.
	 */
	static int getEventID(Object o) {
		if (o instanceof List && !((List)o).isEmpty())
			o = ((List)o).get(0);
		
		if (o instanceof CompositeStandardEvent)
			return ((CompositeStandardEvent)o).getEvID();
		else if (o instanceof WellEvent)
			return ((WellEvent)o).getEvent().getEvID();
		else if (o instanceof PanelEvents.EventPair) {
			WellEvent event = ((PanelEvents.EventPair)o).e1;
			return event.getEvent().getEvID();
		}
		else if (o instanceof TemplateEvent)
			return 0;
		else
			throw new IllegalArgumentException("Unrecognised object: " + o);
	}
	
	/**
	 * The base version only formats the composite-standard age of a CompositeStandardEvent. Well
	 * and template events raise SBException here, which calcTickIndent catches.
	 */
	protected String getDepthString(Object o, ChartProperties cp) throws SBException {
		if (o instanceof WellEvent)
			throw new SBException("Attempt to getDepthString for WellEvent in PanelEventsBase");
		else if (o instanceof TemplateEvent)
			throw new SBException("Attempt to getDepthString for TemplateEvent in PanelEventsBase");
		else if (o instanceof CompositeStandardEvent) {
			CompositeStandardEvent event = (CompositeStandardEvent)o;
			float age = (float)p.getCmpStd().getAge(event.getCSU());
			return "" + SB.getAgeFloat(age, cp.ageFormat);
		}
		else
			throw new IllegalArgumentException("Unrecognised object: " + o);
	}
	
	/**
	 * Returns 0, not null, when there is no composite standard, when ages are hidden, or when the
	 * event has no composite equivalent.
	 */
	Double getCmpStdAge(ChartProperties cp, WellEvent event) {
		if (p.getCmpStd() != null && p.showCmpStdAge) {
			CompositeStandardEvent cmpStdEv = p.getCmpStd().getEvent(event.getEvent().getEvID(), event.getTypeObj());
			if (cmpStdEv != null) {
				return p.getCmpStd().getAge(cmpStdEv.getCSU());
			}
		}
		return 0D;
	}
	
	/**
	 * Builds a bracketed age prefix with a trailing space. It gives "(A) " from event1, "(A - B) "
	 * when event2 also matches, "(B) " when only event2 matches, or an empty string.
	 */
	String getCmpStdAgeString(ChartProperties cp, WellEvent event1, WellEvent event2) {
		if (p.getCmpStd() != null && p.showCmpStdAge) {
			String str = "";
			CompositeStandardEvent cmpStdEv = p.getCmpStd().getEvent(event1.getEvent().getEvID(), event1.getTypeObj());
			if (cmpStdEv != null) {
				float age = (float) p.getCmpStd().getAge(cmpStdEv.getCSU());
				str = "(" + SB.getAgeFloat(age, cp.ageFormat);
			}
			if (event2 != null) {
				cmpStdEv = p.getCmpStd().getEvent(event2.getEvent().getEvID(), event2.getTypeObj());
				if (cmpStdEv != null) {
					float age = (float) p.getCmpStd().getAge(cmpStdEv.getCSU());
					String s = "" + SB.getAgeFloat(age, cp.ageFormat);
					if (str.isEmpty())
						str = "(";
					else
						str += " - ";
					str += s;
				}
			}
			if (!str.isEmpty())
				str += ") ";
			return str;
		}
		return "";
	}
	
	/**
	 * commentPart selects the event's comment instead of its label; template events have no
	 * comment and return an empty string.
	 */
	public String getEventString(Object o, ChartProperties cp, boolean commentPart) throws SBException {
		if (o instanceof WellEvent) {
			WellEvent event = (WellEvent)o;
			if (commentPart)
				return event.getComments();
			else
				return getCmpStdAgeString(cp, event, null) + 
						 event.toString(p.showType(), true, false, getBlock().getProp().getUnits(), false, p.abrs, p.eventNames);
		}
		else if (o instanceof PanelEvents.EventPair) {
			// A pair is labelled from its first event with the type hidden, prefixed with the ages
			// of e2 then e1. Comments are joined with a slash when e2 has one.
			WellEvent event1 = ((PanelEvents.EventPair)o).e1;
			if (commentPart) {
				String s = event1.getComments();
				if (StringUtils.isNotBlank(((PanelEvents.EventPair)o).e2.getComments()))
					s += "/" + ((PanelEvents.EventPair)o).e2.getComments(); 
				return s;
			}
			else {
				return getCmpStdAgeString(cp, ((PanelEvents.EventPair)o).e2, event1) + 
						event1.toString(false, true, false, getBlock().getProp().getUnits(), false, p.abrs, p.eventNames);
			}
		}
		else if (o instanceof CompositeStandardEvent) {
			CompositeStandardEvent cse = (CompositeStandardEvent)o;
			
			if (commentPart)
				return cse.getComments();
			else
				return cse.toString(p.showType(), false, false, p.abrs, p.eventNames);
		}
		else if (o instanceof TemplateEvent) {
			TemplateEvent te = (TemplateEvent)o;
			if (commentPart)
				return "";
			else {
				if (p.showType())
					return WellEvent.getType(te.type.getChar()) + " " + te.eventString;
				else
					return te.eventString;
			}
		}
		else
			throw new IllegalArgumentException("Unrecognised object: " + o);
	}
	
	Color getEventColor(Object o, ChartProperties cp) {
		return getEventColor(o, cp, null);
	}
	
	/**
	 * A correlation colour overrides the discipline or foreground colour, and confidence shading
	 * is then applied to whichever was chosen; template events use neither.
	 */
	Color getEventColor(Object o, ChartProperties cp, Color corrColour) {
		if (o instanceof PanelEvents.EventPair)
			o = ((PanelEvents.EventPair)o).e1;
		if (o instanceof WellEvent) {
			WellEvent event = (WellEvent)o;

			Color c = corrColour != null ? corrColour : 
					 (p.useColours() ? p.getColor(event.getDiscIDTaxon()) : cp.foreground);
			c = p.confidence ? getConfidenceColor(event.getConfidence(), c) : c;
			return c;
		}
		else if (o instanceof CompositeStandardEvent) {
			CompositeStandardEvent cse = (CompositeStandardEvent)o;
			
			Color c = corrColour != null ? corrColour : 
				 (p.useColours() ? p.getColor(cse.getDisc()) : cp.foreground);
			c = p.confidence ? getConfidenceColor(cse.getConfidence(), c) : c;
			return c;
		}
		else if (o instanceof TemplateEvent) {
			return p.useColours() ? p.getColor(((TemplateEvent)o).disc) : cp.foreground;
		}
		else
			throw new IllegalArgumentException("Unrecognised object: " + o);
	}
	
	/**
	 * Plain holder for template rows; its type, display text and discipline drive getEventType,
	 * getEventString and getEventColor.
	 */
	static class TemplateEvent {
		EventType type;
		String eventString;
		Sample sample;
		Discipline disc;
		
		TemplateEvent(EventType type, String eventString, Sample sample, Discipline disc) {
			this.type = type;
			this.eventString = eventString;
			this.sample = sample;
			this.disc = disc;
		}
	}
}
