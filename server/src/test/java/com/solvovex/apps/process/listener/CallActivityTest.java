/*
 * Defines a callee process and a caller process through ProcessFixture and deploys both. The
 * caller's BPMN is rewritten so that its user task leads to a call activity and then to a user
 * task named check. The caller is started through ProcessBPO, given a seed, and its task submitted
 * through SubmitUTBPO. The child instance must belong to the callee's pdaid, carry the seed's
 * applicant and have its own task point. Submitting the child ends it, and the caller moves on to
 * check.
 */
package com.solvovex.apps.process.listener;

import static com.solvovex.apps.process.ProcessFixture.one;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.solvovex.apps.process.ProcessBPO;
import com.solvovex.apps.process.ProcessFixture;
import com.solvovex.apps.process.component.submitUT.SubmitUTBPO;
import com.solvovex.apps.process.engine.ProcessEngineAPI;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A call activity (CAT): the caller's seed starts the callee process of the zone's active version,
 * and the caller goes on when the callee ends.
 */
public class CallActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ProcessFixture.startPlugins();
    }

    private static CurrentUser admin() {
        // The same user id, ADMIN, that both fixtures were defined for.
        CurrentUser u = new CurrentUser();
        u.setUserid("ADMIN");
        u.setUsername("admin");
        return u;
    }

    /**
     * Submits the instance's open task along btn_goNext with the fixture's tpid and pdaid, so the
     * fixture passed must be the one that owns piid.
     */
    private static void submit(ProcessFixture f, String piid) throws Exception {
        String tid = one("select id_ from activiti.act_ru_task where proc_inst_id_ = ?", piid);
        DataObject in = new DataObject();
        in.put("tid", tid);
        in.put("eid", one("select execution_id_ from activiti.act_ru_task where id_ = ?", tid));
        in.put("piid", piid);
        in.put("tpid", f.tpid);
        in.put("pdaid", f.pdaid);
        in.put("FlowPath", "btn_goNext");
        new SubmitUTBPO().doMethod(GlobalNames.DEFAULT_BIZ, "submitUT", in, admin());
    }

    @Test
    public void theCalleeRunsOnTheSeedAndTheCallerGoesOnWhenItEnds() throws Exception {
        ProcessFixture callee = new ProcessFixture().define("ADMIN");
        ProcessFixture caller = new ProcessFixture().define("ADMIN");
        // calledElement resolves from _process_calleepdid. The escaped documentation carries catid
        // c1 and the callee's pdid. CATListener runs at start and at end. The in mappings pass the
        // seed and pass the callee id in as pdaid, and the out mapping returns
        // _process_calleefruit.
        String cat = "<callActivity id=\"callactivity1\" name=\"callee\" calledElement=\"${_process_calleepdid}\">"
                + "<documentation>&lt;doc&gt;&lt;catid&gt;c1&lt;/catid&gt;&lt;calleepdid&gt;" + callee.pdid
                + "&lt;/calleepdid&gt;&lt;/doc&gt;</documentation><extensionElements>"
                + "<activiti:executionListener event=\"start\" class=\"com.solvovex.apps.process.listener.CATListener\"/>"
                + "<activiti:executionListener event=\"end\" class=\"com.solvovex.apps.process.listener.CATListener\"/>"
                + "<activiti:in source=\"_process_calleeseed\" target=\"_process_calleeseed\"/>"
                + "<activiti:in source=\"_process_calleepdid\" target=\"pdaid\"/>"
                + "<activiti:out source=\"_process_calleefruit\" target=\"_process_calleefruit\"/>"
                + "</extensionElements></callActivity>\n";
        // The replace only works if the fixture's BPMN contains exactly this toEnd flow; the (?s)
        // regex then drops the whole BPMNDiagram block across lines.
        String callerBpmn = caller.bpmn()
                .replace("<sequenceFlow id=\"toEnd\" sourceRef=\"" + caller.taskKey + "\" targetRef=\"end\"/>",
                        "<sequenceFlow id=\"toCat\" sourceRef=\"" + caller.taskKey + "\" targetRef=\"callactivity1\"/>\n    " + cat
                        + "    <sequenceFlow id=\"toCheck\" sourceRef=\"callactivity1\" targetRef=\"check\"/>\n"
                        + "    <userTask id=\"check\" name=\"check\"/>\n"
                        + "    <sequenceFlow id=\"toEnd\" sourceRef=\"check\" targetRef=\"end\"/>")
                .replaceAll("(?s)  <bpmndi:BPMNDiagram.*</bpmndi:BPMNDiagram>\n", "");
        ProcessEngineAPI.getProcessEngine().getRepositoryService().createDeployment().name(callee.pdaid)
                .addString(callee.pdaid + ".bpmn", callee.bpmn()).deploy();
        ProcessEngineAPI.getProcessEngine().getRepositoryService().createDeployment().name(caller.pdaid)
                .addString(caller.pdaid + ".bpmn", callerBpmn).deploy();

        DataObject params = new DataObject();
        params.put("pdaid", caller.pdaid);
        params.put("bljgid", ProcessFixture.BLJGID);
        params.put("biz", "0");
        // createPI answers the new instance's id under piid.
        String piid = new ProcessBPO().doMethod(GlobalNames.DEFAULT_BIZ, "createPI", params, admin()).getString("piid");
        DataObject seed = new DataObject();
        seed.put("biz", "0");
        seed.put("bljgid", ProcessFixture.BLJGID);
        seed.put("applicant", "Ann");
        // The seed is stored against the caller before its task is submitted, since the submit
        // moves the caller into the call activity.
        ProcessUtil.setCalleeSeedByEid(piid, seed);
        submit(caller, piid);

        // the callee: an instance of the callee's active version, on the seed, with its own task
        String child = one("select proc_inst_id_ from activiti.act_hi_procinst where super_process_instance_id_ = ?", piid);
        assertNotNull("no callee started", child);
        assertEquals(callee.pdaid, one("select pdaid from bpzone.pi_addition where piid = ?", child));
        assertEquals("Ann", one("select text_ from activiti.act_ru_variable where proc_inst_id_ = ? and name_ = 'applicant'", child));
        assertEquals(callee.tpid, one("select tpid from bpzone.ti_addition where piid = ?", child));

        submit(callee, child);
        assertNotNull(one("select end_time_ from activiti.act_hi_procinst where proc_inst_id_ = ?", child));
        // the caller goes on
        assertEquals("check", one("select task_def_key_ from activiti.act_ru_task where proc_inst_id_ = ?", piid));
    }
}
