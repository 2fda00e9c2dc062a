package ixtenix.block;

import java.sql.SQLException;
import java.util.List;

import ixtenix.core.BlockTemplate;
import ixtenix.core.ChartManager;

import model3.Well;

import util.SBException;

/**
 * The panels of a block template over several wells (no single well).
 */
public class ProjectBlock extends WellBlock {

    private final List<Well> wells;

    public ProjectBlock(ChartManager m, BlockTemplate t, List<Well> wells, BlockProperties bp) throws SQLException, SBException {
        super(m, t, null, bp);
        this.wells = wells;
    }

    @Override
    public List<Well> getWells() {
        return wells;
    }
}
