// Stand-in for the platform type AuthorizedOrgTeamResult.
package kd.hr.hbp.common.model;

import java.util.*;

public class AuthorizedOrgTeamResult extends AuthorizedOrgResult {
    public AuthorizedOrgTeamResult(boolean hasAllOrgPerm, List<Long> ids) {
        super(hasAllOrgPerm, ids);
    }
}
