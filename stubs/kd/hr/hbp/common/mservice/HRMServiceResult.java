// Stand-in for the platform model type HRMServiceResult: a service call's success, message and data.
package kd.hr.hbp.common.mservice;

public class HRMServiceResult {
    private final boolean success;
    private final String message;
    private final Object data;

    public HRMServiceResult(boolean success, String message, Object data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
