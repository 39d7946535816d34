// Stand-in for the platform model type SignRespParam: a signing call's success, url and message.
package kd.hr.hbp.common.model.econtract;

public class SignRespParam {
    private final boolean success;
    private final String url;
    private final String message;

    public SignRespParam(boolean success, String url, String message) {
        this.success = success;
        this.url = url;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }
}
