/*
 * Checks the e-contract service together with the in-memory ESignServer: the sign URL type, merge
 * signing, the status of one signer against that of the whole contract, and cancel against
 * abolish. Calls made straight on ESignServer (certify, signed) set up the state that the service
 * then reads.
 */
package kd.hr.hrcs.mservice;

import static org.junit.Assert.*;

import esign.*;
import kd.hr.hbp.common.model.econtract.*;
import kd.hr.hrcs.mservice.api.*;

import org.junit.Test;

public class HRCSEContractServiceImplTest {
    private final IHRCSEContractService service = TestData.load(IHRCSEContractService.class);

    @Test
    public void startsSigningWithTheUrlType() {
        ESignServer.certify(12L);
        // URL type "01" is expected to give a hand-sign URL for contract K1 and signer 12.
        assertTrue(service.signNew(new SignReqParam(1L, null, "K1", 12L), "01").getUrl().contains("/handsign/K1/12"));
    }

    @Test
    public void offersMergeSigning() {
        assertTrue(service.isSupportMergeSign());
    }

    @Test
    public void reportsSignStatus() {
        SignReqParam signer = new SignReqParam(2L, null, "S1", 20L);
        service.toSign(signer);
        service.toSign(new SignReqParam(2L, null, "S1", 21L));
        ESignServer.signed("S1", 20L);
        assertTrue(service.signStatus(signer, "S1"));
        // Signers 20 and 21 are on S1 and only 20 has signed, so signer 20's status is true but
        // the contract is not completed.
        assertFalse(service.contractSignStatus(2L, "S1"));
    }

    @Test
    public void cancelsOnlySigningAndAbolishesOnlyCompletedContracts() {
        service.toSign(new SignReqParam(4L, null, "X1", 40L));
        // X1 is still in the signing state, so abolish must fail and cancel succeed.
        assertFalse(service.abolish("X1", new SignReqParam(4L, null, null, null)).isSuccess());
        assertTrue(service.cancel(4L, "X1"));
    }
}
