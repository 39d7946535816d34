// Stand-in for the platform model type TreeNodeItem: one node of a flat tree (id, parent id, name).
package kd.hr.hbp.business.service.formula.entity.item;

public class TreeNodeItem {
    private final String id;
    private final String parentId;
    private final String name;

    public TreeNodeItem(String id, String parentId, String name) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    public String getId() {
        return id;
    }
}
