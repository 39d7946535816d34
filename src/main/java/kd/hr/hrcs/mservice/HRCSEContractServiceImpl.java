/*
 * Maps the e-contract service interface onto static calls into ESignServer. Signing requests go
 * through start() and return a signing URL. Status, download, cancel and abolish requests pass a
 * contract number and subject id straight through. The overloads that take bare ids wrap the id in
 * a SignReqParam built by subject() and delegate to their "New" counterparts. start() writes the
 * contract number it gets back into the caller's SignReqParam, so anyone still holding that
 * request object sees the new number after a signing call.
 */
package kd.hr.hrcs.mservice;

import static esign.ESignServer.*;

import java.util.*;

import kd.hr.hbp.common.model.econtract.*;
import kd.hr.hrcs.mservice.api.IHRCSEContractService;

public class HRCSEContractServiceImpl implements IHRCSEContractService {
    public SignRespParam toSign(SignReqParam signReqParam) {
        // The success flag is always true here. The URL is for the request's own signer, with
        // hand-sign mode off.
        return new SignRespParam(true, start(signReqParam, signReqParam.getSignerId(), false));
    }

    public SignRespParam getHandSignUrl(String userId, SignReqParam signReqParam) {
        // userId is parsed with Long.valueOf, so a non-numeric string throws NumberFormatException
        // before any signing starts. This is the one entry point that always asks for hand-sign
        // mode.
        return new SignRespParam(true, start(signReqParam, Long.valueOf(userId), true));
    }

    public SignRespParam sign(Long contractId, Long signerId, String urlType) {
        // The request carries only the contract id (second argument) and the signer id (fourth
        // argument); the other fields stay null.
        return signNew(new SignReqParam(null, contractId, null, signerId), urlType);
    }

    public SignRespParam signNew(SignReqParam signReqParam, String urlType) {
        // Only the exact string "01" turns hand-sign mode on. "1", "02" or a null urlType all give
        // false, because "01".equals(null) is false.
        String url = start(signReqParam, signReqParam.getSignerId(), "01".equals(urlType));
        // Unlike toSign, the success flag here is the signer's certification status, not whether a
        // URL was produced.
        return new SignRespParam(isCertified(signReqParam.getSignerId()), url);
    }

    public SignRespParam getPrevAndDown(Long preSubjectId, String contractNo) {
        return getPrevAndDownNew(subject(preSubjectId), contractNo);
    }

    public SignRespParam getPrevAndDownNew(SignReqParam signReqParam, String contractNo) {
        String url = downloadUrl(contractNo, signReqParam.getSubjectId());
        // Success is simply whether downloadUrl returned a non-null URL.
        return new SignRespParam(url != null, url);
    }

    public boolean cancel(Long subjectId, String contractNo) {
        return cancelNew(subject(subjectId), contractNo);
    }

    public boolean cancelNew(SignReqParam signReqParam, String contractNo) {
        // Passes the states "signing" and "cancelled" to changeState and returns its boolean
        // unchanged.
        return changeState(contractNo, signReqParam.getSubjectId(), "signing", "cancelled");
    }

    public boolean authStatus(SignReqParam signReqParam) {
        // Round-trips through text: getAuthStatus yields "true" or "false", and parseBoolean turns
        // it back into a boolean.
        return Boolean.parseBoolean(getAuthStatus(signReqParam));
    }

    public String getAuthStatus(SignReqParam signReqParam) {
        return String.valueOf(isCertified(signReqParam.getSignerId()));
    }

    public boolean signStatus(SignReqParam signReqParam, String contractNo) {
        return hasSigned(contractNo, signReqParam.getSignerId());
    }

    public boolean contractSignStatus(Long subjectId, String contractNo) {
        return contractSignStatusNew(subject(subjectId), contractNo);
    }

    public boolean contractSignStatusNew(SignReqParam signReqParam, String contractNo) {
        // The request object is not used; the answer depends only on the contract number.
        return isCompleted(contractNo);
    }

    public boolean contSubjectExists(Long subjectId) {
        return contSubjectExistsNew(subject(subjectId));
    }

    public boolean contSubjectExistsNew(SignReqParam signReqParam) {
        return hasContract(signReqParam.getSubjectId());
    }

    public boolean isUploadSignature(Long subjectId) {
        return isUploadSignatureNew(subject(subjectId));
    }

    public boolean isUploadSignatureNew(SignReqParam signReqParam) {
        return hasSignature(signReqParam.getSubjectId());
    }

    public SignRespParam abolish(String preContNo, SignReqParam signReqParam) {
        // Uses the states "completed" and "abolished". The response carries changeState's result
        // and no URL.
        return new SignRespParam(changeState(preContNo, signReqParam.getSubjectId(), "completed", "abolished"), null);
    }

    public boolean isSupportMergeSign() {
        return true;
    }

    public SignRespParam getBatchSignUrl(Map<String, Object> params) {
        // params must hold "signerId" as a Long and "contractNos" as a List; a value of another
        // type for "signerId" throws ClassCastException. The List cast is unchecked, so its
        // element type is not verified here.
        return new SignRespParam(true, batchSignUrl((Long) params.get("signerId"), (List<String>) params.get("contractNos")));
    }

    private static SignReqParam subject(Long subjectId) {
        return new SignReqParam(subjectId, null, null, null);
    }

    /**
     * Order matters: the contract number returned by startSigning is stored first, so the
     * following signUrl call builds the URL for that number rather than the one the caller passed
     * in.
     */
    private static String start(SignReqParam signReqParam, Long signerId, boolean handSign) {
        signReqParam.setContractNo(startSigning(signReqParam.getContractNo(), signReqParam.getSubjectId(), signerId));
        return signUrl(signReqParam.getContractNo(), signerId, handSign);
    }
}
