package kd.hr.hrcs.mservice.api;

import java.util.Map;

import kd.bos.exception.KDBizException;
import kd.hr.hbp.common.model.econtract.SignReqParam;
import kd.hr.hbp.common.model.econtract.SignRespParam;

/**
 * Most deprecated methods take a subject or contract id; their *New replacements take a
 * SignReqParam instead.
 */
public interface IHRCSEContractService {

    /**
     * 发起签署
     * @param signReqParam 请求参数
     * @return 返回参数
     */
    SignRespParam toSign(SignReqParam signReqParam);
    /**
     * 发起手签签署 手签 成功后不会立即写状态,需要合同主动配合调用签署状态查询
     * @param signReqParam 请求参数
     * @return 返回参数
     */
    SignRespParam getHandSignUrl(String userId,SignReqParam signReqParam);

    /**
     * 查询控制参数（是否有认证，跳转签署的跳转地址）
     * @param contractId
     * @param signerId
     * @param urlType "01":手签, "02":跳转签署 （默认：02）
     * @return
     */
    @Deprecated
    SignRespParam sign(Long contractId, Long signerId,String urlType);

    /**
     * Replaces the deprecated sign. The urlType values documented there, "01" and "02", apply here
     * too.
     */
    SignRespParam signNew(SignReqParam signReqParam, String urlType);
    /**
     * 获取前置合同下载地址
     * @param contractNo
     * @return
     */
    @Deprecated
    SignRespParam getPrevAndDown(Long preSubjectId,String contractNo);

    /**
     * Replaces getPrevAndDown, with the subject id moved into SignReqParam.
     */
    SignRespParam getPrevAndDownNew(SignReqParam signReqParam, String contractNo);

    /**
     * Superseded by cancelNew, which takes a SignReqParam.
     */
    @Deprecated
    boolean cancel(Long subjectId, String contractNo);

    boolean cancelNew(SignReqParam signReqParam, String contractNo);
    /**
     * 查询用户认证状态
     * @param signReqParam
     * @return
     */
    @Deprecated
    boolean authStatus(SignReqParam signReqParam);
    /**
     * 查询用户认证状态
     * @param signReqParam
     * @return
     */
    String getAuthStatus(SignReqParam signReqParam);

    /**
     * 查询发起人是否签署完成
     * @param signReqParam
     * @return
     */
    boolean signStatus(SignReqParam signReqParam,String contractNo);

    /**
     * 查询用户合同签署情况
     * @param subjectId
     * @return
     */
    @Deprecated
    boolean contractSignStatus(Long subjectId, String contractNo);

    boolean contractSignStatusNew(SignReqParam signReqParam, String contractNo);

    /**
     * 判断合同主体是否存在(是否已经生成合同)
     * @param subjectId 合同主体id
     * @return
     */
    @Deprecated
    boolean contSubjectExists(Long subjectId);

    boolean contSubjectExistsNew(SignReqParam signReqParam);
    /**
     * 判断合同主体签名是否已经上传
     * @param subjectId
     * @return
     */
    @Deprecated
    boolean isUploadSignature(Long subjectId);

    boolean isUploadSignatureNew(SignReqParam signReqParam);

    /**
     * 作废合同
     * @param preContNo
     * @param signReqParam
     */
    default SignRespParam abolish(String preContNo,SignReqParam signReqParam) {
        // Implementations that cannot void a contract inherit this exception, so callers must
        // handle KDBizException.
        throw new KDBizException("not supported");
    }

    default boolean isKDCloudSign(String contractNo){
        // Without an override, every contract number counts as a cloud signing contract.
        return true;
    }


    /**
     * 是否支持合并签署
     * @return true 支持 false 不支持
     */
    default boolean isSupportMergeSign(){
        // Defaults to unsupported, as getBatchSignUrl throws unless overridden. Override
        // both together.
        return false;
    }

    /**
     * 获取合并签署链接
     * @param params
     * @return
     */
    default SignRespParam getBatchSignUrl(Map<String, Object> params) {
        // Must be overridden wherever isSupportMergeSign returns true, or merge signing fails at
        // run time.
        throw new KDBizException("not supported");
    }
}
