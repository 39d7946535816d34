// Stand-in for the platform type UserBucaPermDataParam.
package kd.hr.hbp.common.model.perm;

import java.util.*;

public class UserBucaPermDataParam {
    private boolean includeSub;
    private boolean exclude;
    private Map<String, List<Object>> dimValues;

    public UserBucaPermDataParam(boolean includeSub, boolean exclude, Map<String, List<Object>> dimValues) {
        this.includeSub = includeSub;
        this.exclude = exclude;
        this.dimValues = dimValues;
    }

    public boolean isIncludeSub() {
        return includeSub;
    }

    public boolean isExclude() {
        return exclude;
    }

    public Map<String, List<Object>> getDimValues() {
        return dimValues;
    }
}
