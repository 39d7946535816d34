// Stand-in for the platform type KeyWordMappingParam.
package kd.hr.hbp.common.model.econtract;

import java.util.*;

public class KeyWordMappingParam {
    private String objectType;
    private Long signId;
    private Long templateId;
    private Map<String, String> mapping;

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
