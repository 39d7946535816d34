// Stand-in for the platform type HrApiResponse.
package kd.hr.hbp.common.api;

public class HrApiResponse<T> {
    private boolean success;
    private T data;

    public HrApiResponse(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
