/*
 * Checks that startPlugins left the engine configured and running: the plugin's settings are in
 * ProcessConstants, the engine's repository agrees with the activiti schema, and the zone is
 * running with a matching deploy stamp. It then edits bpzone.syspara and app_process_deploy_stamp
 * so that RunZoneInfo and createPI refuse. Each edit is undone in a finally block, because these
 * rows are shared with the other tests on the same database.
 */
package com.solvovex.apps.process.engine;

import static com.solvovex.apps.process.ProcessFixture.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvovex.apps.process.ProcessFixture;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;

import org.activiti.engine.ProcessEngine;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine's start as frameAppPlugin.xml runs it (SEWEnginePlugin with sewPlugin.xml and
 * dwworkflow.cfg.xml, after the framework's plugins), and the zone checks that guard every new instance.
 */
public class ProcessEngineStartTest {

    @BeforeClass
    public static void start() throws Exception {
        ProcessFixture.startPlugins();
    }

    @Test
    public void pluginAppliesItsSettingsAndStartsTheEngineOnTheApplicationDatabase() throws Exception {
        assertEquals("activiti", ProcessConstants.ACTIVITI_DB_NAME);
        assertTrue(ProcessConstants.SUPPORT_UNCLAIM);
        ProcessEngine engine = ProcessEngineAPI.getProcessEngine();
        // the engine's tables are the schema activiti of the application's database
        assertEquals(Long.parseLong(ProcessFixture.one(
                "select count(*) from activiti.act_re_procdef")),
                engine.getRepositoryService().createProcessDefinitionQuery().count());
        assertTrue(RunZoneInfo.isRunZone());
        RunZoneInfo.checkAppProcessDeployStamp();
    }

    @Test
    public void zoneOfAVersionTheEngineDoesNotSupportIsRefused() throws Exception {
        // Version 1.0.35 with [1.16.0] as the supported list must be refused, with a message
        // naming 1.0.35.
        update("update bpzone.syspara set config_value = '1.0.35' where config_name = 'version'");
        update("update bpzone.syspara set config_value = '[1.16.0]' where config_name = 'supportEngineVersions'");
        try {
            RunZoneInfo.loadRunZoneInfo();
            fail("a zone of version 1.0.35 was accepted");
        } catch (AppException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("1.0.35"));
        } finally {
            // Restores the values the other tests run with: version 1.0.36 and [1.17.0].
            update("update bpzone.syspara set config_value = '1.0.36' where config_name = 'version'");
            update("update bpzone.syspara set config_value = '[1.17.0]' where config_name = 'supportEngineVersions'");
        }
        // a zone that lists this engine's version among those it supports is accepted whatever its own
        update("update bpzone.syspara set config_value = '1.0.99' where config_name = 'version'");
        try {
            RunZoneInfo.loadRunZoneInfo();
        } finally {
            update("update bpzone.syspara set config_value = '1.0.36' where config_name = 'version'");
            // Reloading after the restore leaves the loaded zone info on the normal values.
            RunZoneInfo.loadRunZoneInfo();
        }
    }

    @Test
    public void aNewDeployStampOrAnUpgradeUnderWayStopsNewInstances() throws Exception {
        try {
            // Stamp 1 is the normal value, restored at the end. Stamp 2 and stamp 0 must each be
            // refused with their own message text, checked below.
            update("update bpzone.app_process_deploy_stamp set appprocessdeploystamp = 2 where appid = 'sef'");
            try {
                // The process id does not exist, so only a refusal carrying the expected message
                // text makes the test pass.
                new ProcessEngineAPI().createPI("no.such.process", new DataObject());
                fail("an instance was started after a new deployment");
            } catch (AppException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("重新启动应用"));
            }
            update("update bpzone.app_process_deploy_stamp set appprocessdeploystamp = 0 where appid = 'sef'");
            try {
                new ProcessEngineAPI().createPI("no.such.process", new DataObject());
                fail("an instance was started while an upgrade was under way");
            } catch (AppException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("正在升级"));
            }
        } finally {
            update("update bpzone.app_process_deploy_stamp set appprocessdeploystamp = 1 where appid = 'sef'");
        }
    }
}
