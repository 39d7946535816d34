// Stand-in for the platform model type UserRoleBatchAssignBean.
package kd.hr.hbp.common.model.perm;

public class UserRoleBatchAssignBean {
}
