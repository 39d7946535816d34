// Stand-in for the platform model type BaseLabelResult: one label matched on one data record.
package kd.hr.hbp.common.model.label;

public class BaseLabelResult {
    private final Long dataId;
    private final Long labelId;
    private final String matchedField;

    public BaseLabelResult(Long dataId, Long labelId, String matchedField) {
        this.dataId = dataId;
        this.labelId = labelId;
        this.matchedField = matchedField;
    }

    public Long getDataId() {
        return dataId;
    }

    public Long getLabelId() {
        return labelId;
    }

    public String getMatchedField() {
        return matchedField;
    }
}
