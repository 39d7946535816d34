// Stand-in for the outside e-signature server: keeps contracts, certified users and uploaded signatures in memory.
package esign;

import java.util.*;

public final class ESignServer {
    private static final String URL = "https://esign.local/";
    private static final Map<String, Contract> CONTRACTS = new HashMap<>();
    private static final Set<Long> CERTIFIED_USERS = new HashSet<>();
    private static final Set<Long> SIGNATURE_SUBJECTS = new HashSet<>();

    private static final class Contract {
        private final Long subjectId;
        private final Set<Long> signers = new HashSet<>();
        private final Set<Long> signedSigners = new HashSet<>();
        private String state = "signing";

        private Contract(Long subjectId) {
            this.subjectId = subjectId;
        }
    }

    public static String startSigning(String contractNo, Long subjectId, Long signerId) {
        String number = contractNo == null ? "C" + (CONTRACTS.size() + 1) : contractNo;
        CONTRACTS.computeIfAbsent(number, key -> new Contract(subjectId)).signers.add(signerId);
        return number;
    }

    public static String signUrl(String contractNo, Long signerId, boolean handSign) {
        return URL + (handSign ? "handsign/" : "sign/") + contractNo + "/" + signerId;
    }

    public static String batchSignUrl(Long signerId, List<String> contractNos) {
        return URL + "batchsign/" + String.join(",", contractNos) + "/" + signerId;
    }

    public static void signed(String contractNo, Long signerId) {
        Contract contract = CONTRACTS.get(contractNo);
        contract.signedSigners.add(signerId);
        if (contract.signedSigners.containsAll(contract.signers)) {
            contract.state = "completed";
        }
    }

    public static boolean hasSigned(String contractNo, Long signerId) {
        return CONTRACTS.get(contractNo).signedSigners.contains(signerId);
    }

    public static boolean isCompleted(String contractNo) {
        return CONTRACTS.get(contractNo).state.equals("completed");
    }

    public static void certify(Long userId) {
        CERTIFIED_USERS.add(userId);
    }

    public static boolean isCertified(Long userId) {
        return CERTIFIED_USERS.contains(userId);
    }

    public static void uploadSignature(Long subjectId) {
        SIGNATURE_SUBJECTS.add(subjectId);
    }

    public static boolean hasSignature(Long subjectId) {
        return SIGNATURE_SUBJECTS.contains(subjectId);
    }

    public static boolean hasContract(Long subjectId) {
        return CONTRACTS.values().stream().anyMatch(contract -> Objects.equals(contract.subjectId, subjectId));
    }

    public static boolean changeState(String contractNo, Long subjectId, String fromState, String toState) {
        Contract contract = CONTRACTS.get(contractNo);
        if (contract == null || !Objects.equals(contract.subjectId, subjectId) || !contract.state.equals(fromState)) {
            return false;
        }
        contract.state = toState;
        return true;
    }

    public static String downloadUrl(String contractNo, Long subjectId) {
        Contract contract = CONTRACTS.get(contractNo);
        return contract != null && Objects.equals(contract.subjectId, subjectId) ? URL + "download/" + contractNo : null;
    }
}
