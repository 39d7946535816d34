// Stand-in for the platform type AuthorizedStructResult.
package kd.hr.hbp.common.model;

import java.util.*;

public class AuthorizedStructResult extends AuthorizedOrgResult {
    public AuthorizedStructResult(boolean hasAllOrgPerm, List<Long> ids) {
        super(hasAllOrgPerm, ids);
    }
}
