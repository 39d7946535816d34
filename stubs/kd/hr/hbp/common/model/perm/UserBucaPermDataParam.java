// Stand-in for the platform model type UserBucaPermDataParam.
package kd.hr.hbp.common.model.perm;

public class UserBucaPermDataParam {
}
