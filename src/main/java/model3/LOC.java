/*
 * Converts depth to age or age to depth through interp. interp treats the chosen coordinate as x
 * and walks the nodes in their given order.
 */
package model3;

import com.stratadata.model3.wellinterp.LOCNode;

import java.util.List;

/** A line of correlation: nodes in depth order tying depths to ages, linear between them and beyond the ends. */
public class LOC {

    private final List<LOCNode> nodes;

    public LOC(List<LOCNode> nodes) {
        this.nodes = List.copyOf(nodes);
    }

    public List<LOCNode> getNodes() {
        return nodes;
    }

    public double getAge(double depth) {
        return interp(depth, true);
    }

    public double getDepth(double age) {
        return interp(age, false);
    }

    private double interp(double x, boolean fromDepth) {
        if (nodes.size() < 2) {
            // With one node, the result is that node's other coordinate for any x. With none, the
            // result is NaN.
            return nodes.isEmpty() ? Double.NaN : value(nodes.get(0), !fromDepth);
        }
        int i = 0;
        // The loop stops at the last segment, so x beyond either end extrapolates. E.g. for nodes
        // (100,10) and (200,20), depth 250 gives 10+150×10/100=25.
        while (i < nodes.size() - 2 && x > value(nodes.get(i + 1), fromDepth)) {
            i++;
        }
        LOCNode a = nodes.get(i), b = nodes.get(i + 1);
        double x0 = value(a, fromDepth), x1 = value(b, fromDepth), y0 = value(a, !fromDepth);
        // Equal x at both nodes would divide by zero, so the first node's y is returned instead.
        return x1 == x0 ? y0 : y0 + (x - x0) * (value(b, !fromDepth) - y0) / (x1 - x0);
    }

    private static double value(LOCNode n, boolean depth) {
        return depth ? n.getDepth() : n.getAge();
    }
}
