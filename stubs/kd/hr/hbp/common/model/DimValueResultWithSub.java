// Stand-in for the platform type DimValueResultWithSub.
package kd.hr.hbp.common.model;

import java.util.*;

public class DimValueResultWithSub extends DimValueResult {
    public DimValueResultWithSub(Map<String, Map<String, Boolean>> dimValuesWithSub) {
        super(dimValuesWithSub);
    }
}
