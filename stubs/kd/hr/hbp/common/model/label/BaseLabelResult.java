// Stand-in for the platform type BaseLabelResult.
package kd.hr.hbp.common.model.label;

public class BaseLabelResult {
    private Long dataId;
    private Long labelId;
    private String matchedField;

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
