// Stand-in for the platform type SignReqParam.
package kd.hr.hbp.common.model.econtract;

public class SignReqParam {
    private Long subjectId;
    private Long contractId;
    private String contractNo;
    private Long signerId;

    public SignReqParam(Long subjectId, Long contractId, String contractNo, Long signerId) {
        this.subjectId = subjectId;
        this.contractId = contractId;
        this.contractNo = contractNo;
        this.signerId = signerId;
    }

    public Long getSubjectId() {
        return subjectId;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public Long getSignerId() {
        return signerId;
    }
}
