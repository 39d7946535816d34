// Stand-in for the platform model type KeyWordMappingParam: a contract template's keyword -> entity.field mapping.
package kd.hr.hbp.common.model.econtract;

import java.util.Map;

public class KeyWordMappingParam {
    private final String objectType;
    private final Long signId;
    private final Long templateId;
    private final Map<String, String> mapping;

    public KeyWordMappingParam(String objectType, Long signId, Long templateId, Map<String, String> mapping) {
        this.objectType = objectType;
        this.signId = signId;
        this.templateId = templateId;
        this.mapping = mapping;
    }

    public String getObjectType() {
        return objectType;
    }

    public Long getSignId() {
        return signId;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public Map<String, String> getMapping() {
        return mapping;
    }
}
