// Stand-in for the platform model type AuthorizedOrgTeamResult.
package kd.hr.hbp.common.model;

public class AuthorizedOrgTeamResult {
}
