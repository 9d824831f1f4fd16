/*
 * Checks that OTIBPMNUtil.deployBVBPMN turns a version's stored designer diagram into an Activiti
 * process, and that it refuses a version whose diagram and task points disagree. Each test builds
 * a fresh version with version(), which inserts the bpzone.process_define_in_activiti row holding
 * the diagram and one matching bpzone.task_point row. The test then calls deployBVBPMN and reads
 * the result from the engine's RepositoryService and from the row's deployed columns. The plugins
 * are started once, before any test runs.
 */
package com.solvovex.apps.process.OTI;

import static com.solvovex.apps.process.ProcessFixture.one;
import static com.solvovex.apps.process.ProcessFixture.update;
import static com.solvovex.apps.process.ProcessFixture.utf8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvovex.apps.process.ProcessFixture;
import com.solvovex.apps.process.engine.ProcessEngineAPI;
import com.solvovex.apps.process.listener.OTI_TaskCandidateListener;
import com.solvovex.framework.exception.BusinessException;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.UserTask;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.ProcessDefinition;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Deploying a process version of the zone: the designer's diagram (bpzone.process_define_in_activiti
 * .bpmn_orig) becomes the engine's process, keyed by its pdaid, with the engine's listeners on it.
 */
public class OTIDeployTest {

    /**
     * Runs once before all tests; startPlugins has to run before any deployBVBPMN call in this
     * class.
     */
    @BeforeClass
    public static void start() throws Exception {
        ProcessFixture.startPlugins();
    }

    /**
     * A version whose diagram has one manual task, and the zone's task point of that task: named
     * ut.<pdaid>.<task id>.<alias, else Tdid>.
     */
    private static ProcessFixture version() throws Exception {
        // Each call takes a new ProcessFixture, and its pdaid, pdid and tdid key every row the
        // version inserts.
        ProcessFixture f = new ProcessFixture();
        // The task's documentation carries the Tdid inside an escaped doc/Tdid element, so the XML
        // parser keeps it as text. The second test strips this element to get the missing-Tdid
        // failure.
        String diagram = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" xmlns:activiti=\"http://activiti.org/bpmn\""
                + " targetNamespace=\"http://solvovex.example/test\">\n"
                + "  <process id=\"designer\" name=\"ad-hoc\" isExecutable=\"true\">\n"
                + "    <startEvent id=\"start\"/>\n"
                + "    <sequenceFlow id=\"toTask\" sourceRef=\"start\" targetRef=\"task1\"/>\n"
                + "    <userTask id=\"task1\" name=\"check\"><documentation>&lt;doc&gt;&lt;Tdid&gt;" + f.tdid
                + "&lt;/Tdid&gt;&lt;/doc&gt;</documentation></userTask>\n"
                + "    <sequenceFlow id=\"toEnd\" sourceRef=\"task1\" targetRef=\"end\"/>\n"
                + "    <endEvent id=\"end\"/>\n"
                + "  </process>\n"
                + "</definitions>\n";
        // The diagram is stored as UTF-8 bytes in bpmn_orig and deployedflag is left unset, so it
        // stays null unless a deploy succeeds (the last test checks for that null).
        update("insert into bpzone.process_define_in_activiti (pdaid, pdid, pdlabel, status, bpmn_orig) values (?, ?, 'ad-hoc', '1', ?)",
                f.pdaid, f.pdid, utf8(diagram));
        update("insert into bpzone.task_point (tpid, pdaid, pdid, tdid, tdlabel, task_type, todoabstractmodel) "
                + "values (?, ?, ?, ?, 'check', '0', 'check the request')", taskPoint(f), f.pdaid, f.pdid, f.tdid);
        return f;
    }

    /**
     * The middle part must be the userTask id in the diagram; for example, pdaid P1 and tdid T1
     * give ut.P1.task1.T1.
     */
    private static String taskPoint(ProcessFixture f) {
        return "ut." + f.pdaid + ".task1." + f.tdid;
    }

    @Test
    public void deployTurnsTheDesignersDiagramIntoTheEngineProcessOfTheVersion() throws Exception {
        ProcessFixture f = version();
        String tpid = taskPoint(f);

        OTIBPMNUtil.deployBVBPMN(f.pdaid, "deploy " + f.sfx);

        RepositoryService repository = ProcessEngineAPI.getProcessEngine().getRepositoryService();
        // The engine process is keyed by the pdaid itself, and singleResult expects exactly one
        // definition under that key.
        ProcessDefinition pd = repository.createProcessDefinitionQuery().processDefinitionKey(f.pdaid).singleResult();
        assertNotNull("no process of key " + f.pdaid, pd);
        assertEquals("deploy " + f.sfx, repository.createDeploymentQuery().deploymentId(pd.getDeploymentId()).singleResult().getName());
        // A successful deploy sets deployedflag to '1' and stores the engine's process definition
        // id as deployed_bpmn_activiti_ver.
        assertEquals("1", one("select deployedflag from bpzone.process_define_in_activiti where pdaid = ?", f.pdaid));
        assertEquals(pd.getId(), one("select deployed_bpmn_activiti_ver from bpzone.process_define_in_activiti where pdaid = ?", f.pdaid));
        // the trial deployment is gone
        assertEquals(0, repository.createProcessDefinitionQuery().processDefinitionKey(f.pdaid + ".validate").count());

        BpmnModel model = repository.getBpmnModel(pd.getId());
        // In the deployed model the task is found by its task point id, not by the diagram's id
        // task1.
        UserTask task = (UserTask) model.getMainProcess().getFlowElement(tpid);
        assertNotNull("the task is not named by its task point", task);
        assertEquals("check the request", task.getDocumentation());
        // The first task listener must be the create-event OTI_TaskCandidateListener, and the
        // start event must get the DealCalleeSeedListener execution listener.
        ActivitiListener created = task.getTaskListeners().get(0);
        assertEquals("create", created.getEvent());
        assertEquals(OTI_TaskCandidateListener.class.getName(), created.getImplementation());
        assertEquals("com.solvovex.apps.process.listener.DealCalleeSeedListener",
                model.getMainProcess().getFlowElement("start").getExecutionListeners().get(0).getImplementation());
    }

    @Test
    public void aTaskWithoutDocumentationStopsTheDeployAskingForItsTdid() throws Exception {
        ProcessFixture f = version();
        // PostgreSQL converts the stored bytes to text, deletes the documentation element with a
        // regex, and writes UTF-8 bytes back, so only the Tdid is missing.
        update("update bpzone.process_define_in_activiti set bpmn_orig = convert_to(regexp_replace(convert_from(bpmn_orig, "
                + "'UTF8'), '<documentation>.*</documentation>', ''), 'UTF8') where pdaid = ?", f.pdaid);
        try {
            OTIBPMNUtil.deployBVBPMN(f.pdaid, "deploy " + f.sfx);
            fail("deployed a task without its Tdid");
        } catch (BusinessException e) {
            // The message must name the task ("check") and mention TDID; the message is also the
            // assertion text, so a failure shows it.
            assertTrue(e.getMessage(), e.getMessage().contains("check") && e.getMessage().contains("TDID"));
        }
    }

    @Test
    public void aTaskPointTheDiagramLacksStopsTheDeploy() throws Exception {
        ProcessFixture f = version();
        // A second task point for task2 (tdid TDX), which the diagram does not contain.
        update("insert into bpzone.task_point (tpid, pdaid, pdid, tdid, tdlabel, task_type, todoabstractmodel) "
                + "values (?, ?, ?, 'TDX', 'sign', '0', 'sign it')", "ut." + f.pdaid + ".task2.TDX", f.pdaid, f.pdid);
        try {
            OTIBPMNUtil.deployBVBPMN(f.pdaid, "deploy " + f.sfx);
            fail("deployed without the task point's task");
        } catch (BusinessException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("sign"));
        }
        // After the refusal nothing is deployed under the pdaid and deployedflag is still null, so
        // the check happens before the engine or the row is changed.
        RepositoryService repository = ProcessEngineAPI.getProcessEngine().getRepositoryService();
        assertEquals(0, repository.createProcessDefinitionQuery().processDefinitionKey(f.pdaid).count());
        assertEquals(null, one("select deployedflag from bpzone.process_define_in_activiti where pdaid = ?", f.pdaid));
    }
}
