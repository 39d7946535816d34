// Stand-in for the host platform: loads the todo-task service, seeds a scheme and works one task.
import java.util.*;
import java.util.stream.*;

import kd.bos.context.*;
import kd.bos.dataentity.entity.*;
import kd.bos.orm.*;
import kd.hr.hrcs.mservice.api.IHRCSActivityService;

public class HostExample {
    public static void main(String[] args) {
        IHRCSActivityService service = ServiceLoader.load(IHRCSActivityService.class).iterator().next();
        RequestContext.get().setCurrUserId(1L);
        DynamicObject scheme = new DynamicObject(IHRCSActivityService.ENTITYNAME_SCHE);
        scheme.set("actscheme", "onboard");
        scheme.set("number", "ONB");
        EntityStore.save(scheme);
        Long taskId = (Long) service.generateActivityTask(7L, "B-7", "hire", "7", "ONB", "hire", "Welcome Ann", null, null,
                null, null, null, "onboard", null, new Long[]{2L, 3L}).getSuccessPkIds().get(0);
        printPendingTasks(service);
        service.consentTask(taskId, 2L, "done");
        printPendingTasks(service);
    }

    private static void printPendingTasks(IHRCSActivityService service) {
        for (long handlerId = 2; handlerId <= 3; handlerId++) {
            System.out.println("handler " + handlerId + ": " + service.getActivityTasksByUser(handlerId).stream()
                    .map(task -> task.getString("actthemestr")).collect(Collectors.toList()));
        }
    }
}
