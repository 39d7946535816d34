// Stand-in for the platform model type AuthorizedOrgResultWithSub.
package kd.hr.hbp.common.model;

public class AuthorizedOrgResultWithSub {
}
