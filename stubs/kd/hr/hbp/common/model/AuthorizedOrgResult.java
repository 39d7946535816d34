// Stand-in for the platform model type AuthorizedOrgResult.
package kd.hr.hbp.common.model;

public class AuthorizedOrgResult {
}
