// Stand-in for the platform type MsgCenterResult.
package kd.hr.hbp.business.service.message;

public class MsgCenterResult {
    private boolean success;
    private String message;

    public MsgCenterResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
