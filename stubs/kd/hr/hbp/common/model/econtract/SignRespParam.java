// Stand-in for the platform model type SignRespParam.
package kd.hr.hbp.common.model.econtract;

public class SignRespParam {
}
