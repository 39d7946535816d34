// Stand-in for the platform model type SignReqParam: who signs which contract of which subject.
package kd.hr.hbp.common.model.econtract;

public class SignReqParam {
    private final Long subjectId;
    private final Long contractId;
    private String contractNo;
    private final Long signerId;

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
