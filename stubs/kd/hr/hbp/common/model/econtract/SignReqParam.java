// Stand-in for the platform model type SignReqParam.
package kd.hr.hbp.common.model.econtract;

public class SignReqParam {
}
