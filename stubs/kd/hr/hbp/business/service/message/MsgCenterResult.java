// Stand-in for the platform model type MsgCenterResult: one message's consume outcome.
package kd.hr.hbp.business.service.message;

public class MsgCenterResult {
    private final boolean success;
    private final String message;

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
