// Stand-in for the platform model type AuthorizedStructResult.
package kd.hr.hbp.common.model;

public class AuthorizedStructResult {
}
