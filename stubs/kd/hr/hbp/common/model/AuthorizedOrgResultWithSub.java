// Stand-in for the platform type AuthorizedOrgResultWithSub.
package kd.hr.hbp.common.model;

import java.util.*;

public class AuthorizedOrgResultWithSub extends AuthorizedOrgResult {
    private Map<Long, Boolean> hasPermOrgsWithSub;

    public AuthorizedOrgResultWithSub(boolean hasAllOrgPerm, Map<Long, Boolean> hasPermOrgsWithSub) {
        super(hasAllOrgPerm, new ArrayList<>(hasPermOrgsWithSub.keySet()));
        this.hasPermOrgsWithSub = hasPermOrgsWithSub;
    }

    public Map<Long, Boolean> getHasPermOrgsWithSub() {
        return hasPermOrgsWithSub;
    }
}
