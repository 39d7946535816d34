// Stand-in for the platform type UserRoleBatchAssignBean.
package kd.hr.hbp.common.model.perm;

import java.util.*;

public class UserRoleBatchAssignBean {
    private Long userId;
    private String roleId;
    private Date startDate;
    private Date endDate;
    private boolean isOneOff;
    private Map<Long, UserBucaPermDataParam> userOrgs;
    private Long sourcePk;

    public UserRoleBatchAssignBean(Long userId, String roleId, Date startDate, Date endDate, boolean isOneOff,
                                   Map<Long, UserBucaPermDataParam> userOrgs, Long sourcePk) {
        this.userId = userId;
        this.roleId = roleId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.isOneOff = isOneOff;
        this.userOrgs = userOrgs;
        this.sourcePk = sourcePk;
    }

    public Long getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public boolean isOneOff() {
        return isOneOff;
    }

    public Map<Long, UserBucaPermDataParam> getUserOrgs() {
        return userOrgs;
    }

    public Long getSourcePk() {
        return sourcePk;
    }
}
