// Stand-in for the platform type LabelSceneInfo.
package kd.hr.hbp.common.model.label;

public class LabelSceneInfo {
    private Long id;
    private String number;
    private String name;
    private String entityNumber;

    public LabelSceneInfo(Long id, String number, String name, String entityNumber) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.entityNumber = entityNumber;
    }

    public Long getId() {
        return id;
    }
}
