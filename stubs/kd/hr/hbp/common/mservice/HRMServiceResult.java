// Stand-in for the platform model type HRMServiceResult.
package kd.hr.hbp.common.mservice;

public class HRMServiceResult {
}
