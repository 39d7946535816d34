// Stand-in for the platform model type CheckVariableResp.
package kd.hr.hbp.common.model.econtract;

public class CheckVariableResp {
}
