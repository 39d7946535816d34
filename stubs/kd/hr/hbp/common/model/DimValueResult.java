// Stand-in for the platform type DimValueResult.
package kd.hr.hbp.common.model;

import java.util.*;

public class DimValueResult {
    private Map<String, Map<String, Boolean>> dimValues;

    public DimValueResult(Map<String, Map<String, Boolean>> dimValues) {
        this.dimValues = dimValues;
    }

    public Map<String, Map<String, Boolean>> getDimValues() {
        return dimValues;
    }
}
