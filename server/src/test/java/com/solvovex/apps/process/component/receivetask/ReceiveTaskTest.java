/*
 * Builds a process with a single receive task whose watchdog is ReadyWatchdog, deploys it, starts
 * an instance and runs ReceiveTaskExecutor by hand. The test and the watchdog share the static
 * ReadyWatchdog.pathkey. An empty path gives the waiting code and flag 1, and the branch stays.
 * The path "ok" gives the success code, ends the instance and stores the pathkey variable. An
 * undefined path throws an AppException naming it, sets flag 2, writes an error log row and leaves
 * the branch where it was.
 */
package com.solvovex.apps.process.component.receivetask;

import static com.solvovex.apps.process.ProcessFixture.one;
import static com.solvovex.apps.process.ProcessFixture.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvovex.apps.process.ProcessFixture;
import com.solvovex.apps.process.engine.ProcessEngineAPI;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A receive task (the planned works run it on each waiting branch): it asks its watchdog, waits
 * while there is no path, and moves the instance on along a path its task point defines.
 */
public class ReceiveTaskTest {

    @BeforeClass
    public static void start() throws Exception {
        // Starts the plugins and the engine without a web app; everything below runs in process.
        ProcessFixture.startPlugins();
    }

    /** a process of one receive task whose watchdog is ReadyWatchdog.isReady, path "ok"; its instance */
    private static String waitingInstance(ProcessFixture f) throws Exception {
        // Registers the definition in bpzone so the task point is found: the WSO is
        // ReadyWatchdog's class, task_type 1, watchdog method isReady, and "ok" is the only path
        // value allowed.
        String wait = "wait_" + f.sfx;
        update("insert into bpzone.process_define (pdid, pdaid, pdlabel, status) values (?, ?, 'waiting', '1')", f.pdid, f.pdaid);
        update("insert into bpzone.process_define_in_activiti (pdaid, pdid, pdlabel, status, wso_appid, wso_fullname, yztdlc) "
                + "values (?, ?, 'waiting', '1', 'sef', ?, '0')", f.pdaid, f.pdid, ReadyWatchdog.class.getName());
        update("insert into bpzone.task_point (tpid, pdaid, pdid, task_def_key_, tdid, tdlabel, task_type, watchdog_method) "
                + "values (?, ?, ?, ?, ?, 'wait', '1', 'isReady')", f.tpid, f.pdaid, f.pdid, wait, f.tdid);
        update("insert into bpzone.pathkey (tpid, path_value) values (?, 'ok')", f.tpid);
        // The BPMN runs start, then the wait receive task, then end. The start event has
        // DealCalleeSeedListener as an execution listener, and the receive task has SuspendTask on
        // its start.
        String bpmn = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" xmlns:activiti=\"http://activiti.org/bpmn\""
                + " targetNamespace=\"http://solvovex.example/test\">\n"
                + "  <process id=\"" + f.pdaid + "\" isExecutable=\"true\">\n"
                + "    <startEvent id=\"start\"><extensionElements><activiti:executionListener event=\"start\""
                + " class=\"com.solvovex.apps.process.listener.DealCalleeSeedListener\"/></extensionElements></startEvent>\n"
                + "    <sequenceFlow id=\"toWait\" sourceRef=\"start\" targetRef=\"" + wait + "\"/>\n"
                + "    <receiveTask id=\"" + wait + "\" name=\"wait\"><extensionElements><activiti:executionListener event=\"start\""
                + " class=\"com.solvovex.apps.process.listener.SuspendTask\"/></extensionElements></receiveTask>\n"
                + "    <sequenceFlow id=\"toEnd\" sourceRef=\"" + wait + "\" targetRef=\"end\"/>\n"
                + "    <endEvent id=\"end\"/>\n"
                + "  </process>\n"
                + "</definitions>\n";
        // The process id equals pdaid, so createPI below finds the definition deployed here.
        ProcessEngineAPI.getProcessEngine().getRepositoryService().createDeployment().name(f.pdaid)
                .addString(f.pdaid + ".bpmn", bpmn).deploy();
        // The _process_ variables name the definition and app sef; createPI answers the new
        // instance's id.
        DataObject vars = new DataObject();
        vars.put("_process_pdaid", f.pdaid);
        vars.put("_process_pdid", f.pdid);
        vars.put("_process_appid", "sef");
        vars.put("bljgid", ProcessFixture.BLJGID);
        return WorkflowAPI.getDefaultWorkflowAPI().createPI(f.pdaid, vars);
    }

    private static String activity(String piid) throws Exception {
        // The activity of the instance's execution, or null once the instance has ended and its
        // runtime rows are gone.
        return one("select act_id_ from activiti.act_ru_execution where proc_inst_id_ = ?", piid);
    }

    @Test
    public void theBranchWaitsUntilItsWatchdogGivesAPathThenGoesOn() throws Exception {
        ProcessFixture f = new ProcessFixture();
        String piid = waitingInstance(f);
        assertEquals("wait_" + f.sfx, activity(piid));

        // The watchdog's path is static and shared by both tests, so each case sets it before
        // running the executor.
        ReadyWatchdog.pathkey = "";
        assertEquals(ReceiveTaskExecutor.RECEIVETASK_CODE_DDZXJG, new ReceiveTaskExecutor().executeReceivetask(piid).getCode());
        // The executor is passed the instance id, and the instance's flag row is read under that
        // same id as eid.
        assertEquals("1", one("select receivetask_workflag from bpzone.ei_addition where eid = ?", piid));
        assertEquals("wait_" + f.sfx, activity(piid));

        ReadyWatchdog.pathkey = "ok";
        assertEquals(ReceiveTaskExecutor.RECEIVETASK_CODE_ZXCG, new ReceiveTaskExecutor().executeReceivetask(piid).getCode());
        assertNull(activity(piid));
        assertNotNull(one("select end_time_ from activiti.act_hi_procinst where proc_inst_id_ = ?", piid));
        // The path the watchdog gave is kept as the instance variable pathkey.
        assertEquals("ok", one("select text_ from activiti.act_hi_varinst where proc_inst_id_ = ? and name_ = 'pathkey'", piid));
    }

    @Test
    public void aPathTheTaskPointDoesNotDefineIsLoggedAndTheBranchStays() throws Exception {
        ProcessFixture f = new ProcessFixture();
        String piid = waitingInstance(f);
        ReadyWatchdog.pathkey = "elsewhere";
        try {
            new ReceiveTaskExecutor().executeReceivetask(piid);
            fail("went on along an undefined path");
        } catch (AppException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("elsewhere"));
        } finally {
            ReadyWatchdog.pathkey = "";
        }
        assertEquals("wait_" + f.sfx, activity(piid));
        // A flag of 2 and an error log row naming the path mark the refused attempt.
        assertEquals("2", one("select receivetask_workflag from bpzone.ei_addition where eid = ?", piid));
        assertTrue(one("select receivetask_error_txt from bpzone.ei_receivetask_error_log where eid = ?", piid).contains("elsewhere"));
    }
}
