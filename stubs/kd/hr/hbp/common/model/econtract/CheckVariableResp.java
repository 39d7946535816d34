// Stand-in for the platform type CheckVariableResp.
package kd.hr.hbp.common.model.econtract;

public class CheckVariableResp {
    private String errCode;
    private String errMsg;

    public CheckVariableResp(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }
}
