// Stand-in for the platform type SignRespParam.
package kd.hr.hbp.common.model.econtract;

public class SignRespParam {
    private boolean success;
    private String url;

    public SignRespParam(boolean success, String url) {
        this.success = success;
        this.url = url;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }
}
