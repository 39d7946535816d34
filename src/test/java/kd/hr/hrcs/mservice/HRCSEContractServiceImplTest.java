package kd.hr.hrcs.mservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import esign.ESignServer;
import kd.hr.hbp.common.model.econtract.SignReqParam;
import kd.hr.hrcs.mservice.api.IHRCSEContractService;

import org.junit.Test;

public class HRCSEContractServiceImplTest {
    private final IHRCSEContractService service = TestData.load(IHRCSEContractService.class);

    @Test
    public void startsSigning() {
        SignReqParam request = new SignReqParam(1L, null, null, 10L);
        assertTrue(service.toSign(request).getUrl().endsWith("/sign/" + request.getContractNo() + "/10"));
        assertTrue(service.getHandSignUrl("11", request).getUrl().contains("/handsign/"));
        ESignServer.certify(12L);
        assertTrue(service.signNew(new SignReqParam(1L, null, "K1", 12L), "01").getUrl().contains("/handsign/K1/12"));
        assertFalse(service.sign(5L, 13L, "02").isSuccess());
        Map<String, Object> params = new HashMap<>();
        params.put("signerId", 10L);
        params.put("contractNos", Arrays.asList("K1", "K2"));
        assertTrue(service.getBatchSignUrl(params).getUrl().contains("K1,K2"));
    }

    @Test
    public void reportsStatus() {
        SignReqParam signer = new SignReqParam(2L, null, "S1", 20L);
        service.toSign(signer);
        service.toSign(new SignReqParam(2L, null, "S1", 21L));
        assertEquals("false", service.getAuthStatus(signer));
        ESignServer.certify(20L);
        assertTrue(service.authStatus(signer));
        ESignServer.signed("S1", 20L);
        assertTrue(service.signStatus(signer, "S1"));
        assertFalse(service.contractSignStatusNew(signer, "S1"));
        ESignServer.signed("S1", 21L);
        assertTrue(service.contractSignStatus(2L, "S1"));
        assertTrue(service.contSubjectExists(2L));
        assertFalse(service.contSubjectExistsNew(new SignReqParam(3L, null, null, null)));
        assertFalse(service.isUploadSignature(2L));
        ESignServer.uploadSignature(2L);
        assertTrue(service.isUploadSignatureNew(signer));
    }

    @Test
    public void cancelsAbolishesAndDownloads() {
        service.toSign(new SignReqParam(4L, null, "X1", 40L));
        service.toSign(new SignReqParam(4L, null, "X2", 40L));
        ESignServer.signed("X2", 40L);
        assertFalse(service.cancel(5L, "X1"));
        assertTrue(service.cancelNew(new SignReqParam(4L, null, null, null), "X1"));
        assertFalse(service.cancel(4L, "X2"));
        assertFalse(service.abolish("X1", new SignReqParam(4L, null, null, null)).isSuccess());
        assertTrue(service.abolish("X2", new SignReqParam(4L, null, null, null)).isSuccess());
        assertTrue(service.getPrevAndDown(4L, "X2").getUrl().endsWith("/X2"));
        assertFalse(service.getPrevAndDownNew(new SignReqParam(5L, null, null, null), "X2").isSuccess());
        assertTrue(service.isKDCloudSign("X2"));
    }
}
