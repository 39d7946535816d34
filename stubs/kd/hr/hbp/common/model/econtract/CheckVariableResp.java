// Stand-in for the platform model type CheckVariableResp: a check's error code ("0" when fine) and message.
package kd.hr.hbp.common.model.econtract;

public class CheckVariableResp {
    private final String errCode;
    private final String errMsg;

    public CheckVariableResp(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
