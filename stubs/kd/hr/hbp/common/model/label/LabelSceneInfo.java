// Stand-in for the platform model type LabelSceneInfo: a label scene's id, number, name and entity.
package kd.hr.hbp.common.model.label;

public class LabelSceneInfo {
    private final Long id;
    private final String number;
    private final String name;
    private final String entityNumber;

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
