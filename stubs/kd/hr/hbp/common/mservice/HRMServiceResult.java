// Stand-in for the platform type HRMServiceResult.
package kd.hr.hbp.common.mservice;

public class HRMServiceResult {
    private boolean success;
    private Object data;

    public HRMServiceResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
