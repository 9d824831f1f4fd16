-- The process definitions that ship (applied after 60-apps.sql by scripts/pg.sh), as the process
-- designer leaves them: the zone's rows (bpzone: the process, its version, duty positions and their
-- role, task points and their buttons) and the version deployed to the engine (activiti: the
-- deployment, its BPMN resource and the process definition keyed by the pdaid, which the engine
-- parses from the resource when it first needs it). admin holds the role WFCLERK of agency 0001
-- (the engine's group WFCLERKM0001: roleid || roleeffectmode || bljgid).
insert into activiti.act_id_user (id_, rev_, first_, last_) values ('ADMIN', 1, '系统管理员', '');
insert into activiti.act_id_group (id_, rev_, name_, type_) values ('WFCLERKM0001', 1, '办事员', 'assignment');
insert into activiti.act_id_membership (user_id_, group_id_) values ('ADMIN', 'WFCLERKM0001');

-- 1. wf_demo, an ordinary process: apply, then approve; approving sends it on to its end or back
--    to apply (FlowPath btn_goNext / btn_goBack). Both task points take the role WFCLERK.
insert into bpzone.process_define (pdid, pdaid, pdlabel, status) values ('wf_demo', 'wf_demo.1', '示例审批', '1');
insert into bpzone.process_define_in_activiti (pdaid, pdid, pdlabel, status, wso_appid, yztdlc, firstdptdid,
    deployedflag, deployed_bpmn_activiti_ver, publish_time, versiontype)
  values ('wf_demo.1', 'wf_demo', '示例审批', '1', 'sef', '0', 'DP_APPLY', '1', 'wf_demo.1:1:seed', now(), 'released');
insert into bpzone.dutyposition_task (pdid, dptdid, dptdlabel, status) values
  ('wf_demo', 'DP_APPLY', '申请', '1'), ('wf_demo', 'DP_APPROVE', '审批', '1');
insert into bpzone.dutyposition_task_role (pdid, dptdid, roleid, rolelabel, roleeffectmode, toccode) values
  ('wf_demo', 'DP_APPLY', 'WFCLERK', '办事员', 'M', '-'), ('wf_demo', 'DP_APPROVE', 'WFCLERK', '办事员', 'M', '-');
insert into bpzone.task_point (tpid, pdaid, pdid, task_def_key_, elementid, tdid, tdlabel, dptdid, task_type,
    task_operation, mutc_url, task_appid, todoabstractmodel) values
  ('ut.wf_demo.1.apply', 'wf_demo.1', 'wf_demo', 'ut.wf_demo.1.apply', 'apply', 'apply', '申请', 'DP_APPLY', '0',
   'jsp/workflow/demo/approve.jsp', null, 'sef', '填写申请'),
  ('ut.wf_demo.1.approve', 'wf_demo.1', 'wf_demo', 'ut.wf_demo.1.approve', 'approve', 'approve', '审批', 'DP_APPROVE', '0',
   'jsp/workflow/demo/approve.jsp', 'jsp/workflow/demo/approve.jsp', 'sef', '审批申请');
insert into bpzone.task_btn (tpid, btn_name, btn_label, is_tosubmit, isvisible, m_visible, btn_order) values
  ('ut.wf_demo.1.apply', 'btn_goNext', '提交', '1', '1', '1', '1'),
  ('ut.wf_demo.1.approve', 'btn_goNext', '通过', '1', '1', '1', '1'),
  ('ut.wf_demo.1.approve', 'btn_goBack', '退回', '1', '1', '1', '2');
insert into activiti.act_re_deployment (id_, name_, deploy_time_) values ('seed-wf_demo', 'wf_demo.1', now());
insert into activiti.act_ge_bytearray (id_, rev_, name_, deployment_id_, bytes_, generated_) values
  ('seed-wf_demo.bpmn', 1, 'wf_demo.1.bpmn', 'seed-wf_demo', convert_to(
'<?xml version="1.0" encoding="UTF-8"?>
<definitions xmlns="http://www.omg.org/spec/BPMN/20100524/MODEL" xmlns:activiti="http://activiti.org/bpmn"
  xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:bpmndi="http://www.omg.org/spec/BPMN/20100524/DI"
  xmlns:omgdc="http://www.omg.org/spec/DD/20100524/DC" xmlns:omgdi="http://www.omg.org/spec/DD/20100524/DI"
  targetNamespace="http://solvovex.example/seed">
  <process id="wf_demo.1" name="示例审批" isExecutable="true">
    <startEvent id="start"><extensionElements><activiti:executionListener event="start" class="com.solvovex.apps.process.listener.DealCalleeSeedListener"/></extensionElements></startEvent>
    <sequenceFlow id="toApply" sourceRef="start" targetRef="ut.wf_demo.1.apply"/>
    <userTask id="ut.wf_demo.1.apply" name="申请"><documentation>填写申请</documentation><extensionElements><activiti:taskListener event="create" class="com.solvovex.apps.process.listener.TaskCandidateGroupsListener"/></extensionElements></userTask>
    <sequenceFlow id="toApprove" sourceRef="ut.wf_demo.1.apply" targetRef="ut.wf_demo.1.approve"/>
    <userTask id="ut.wf_demo.1.approve" name="审批"><documentation>审批申请</documentation><extensionElements><activiti:taskListener event="create" class="com.solvovex.apps.process.listener.TaskCandidateGroupsListener"/></extensionElements></userTask>
    <sequenceFlow id="toChoice" sourceRef="ut.wf_demo.1.approve" targetRef="choice"/>
    <exclusiveGateway id="choice"/>
    <sequenceFlow id="toEnd" sourceRef="choice" targetRef="end"><conditionExpression xsi:type="tFormalExpression">${FlowPath == ''btn_goNext''}</conditionExpression></sequenceFlow>
    <sequenceFlow id="back" sourceRef="choice" targetRef="ut.wf_demo.1.apply"><conditionExpression xsi:type="tFormalExpression">${FlowPath == ''btn_goBack''}</conditionExpression></sequenceFlow>
    <endEvent id="end"><extensionElements><activiti:executionListener event="start" class="com.solvovex.apps.process.listener.GenerateCalleeFruitListener"/></extensionElements></endEvent>
  </process>
  <bpmndi:BPMNDiagram id="diagram"><bpmndi:BPMNPlane id="plane" bpmnElement="wf_demo.1">
    <bpmndi:BPMNShape id="start_di" bpmnElement="start"><omgdc:Bounds x="20" y="45" width="30" height="30"/></bpmndi:BPMNShape>
    <bpmndi:BPMNShape id="apply_di" bpmnElement="ut.wf_demo.1.apply"><omgdc:Bounds x="90" y="30" width="100" height="60"/></bpmndi:BPMNShape>
    <bpmndi:BPMNShape id="approve_di" bpmnElement="ut.wf_demo.1.approve"><omgdc:Bounds x="230" y="30" width="100" height="60"/></bpmndi:BPMNShape>
    <bpmndi:BPMNShape id="choice_di" bpmnElement="choice"><omgdc:Bounds x="370" y="40" width="40" height="40"/></bpmndi:BPMNShape>
    <bpmndi:BPMNShape id="end_di" bpmnElement="end"><omgdc:Bounds x="450" y="45" width="30" height="30"/></bpmndi:BPMNShape>
    <bpmndi:BPMNEdge id="toApply_di" bpmnElement="toApply"><omgdi:waypoint x="50" y="60"/><omgdi:waypoint x="90" y="60"/></bpmndi:BPMNEdge>
    <bpmndi:BPMNEdge id="toApprove_di" bpmnElement="toApprove"><omgdi:waypoint x="190" y="60"/><omgdi:waypoint x="230" y="60"/></bpmndi:BPMNEdge>
    <bpmndi:BPMNEdge id="toChoice_di" bpmnElement="toChoice"><omgdi:waypoint x="330" y="60"/><omgdi:waypoint x="370" y="60"/></bpmndi:BPMNEdge>
    <bpmndi:BPMNEdge id="toEnd_di" bpmnElement="toEnd"><omgdi:waypoint x="410" y="60"/><omgdi:waypoint x="450" y="60"/></bpmndi:BPMNEdge>
    <bpmndi:BPMNEdge id="back_di" bpmnElement="back"><omgdi:waypoint x="390" y="80"/><omgdi:waypoint x="390" y="120"/><omgdi:waypoint x="140" y="120"/><omgdi:waypoint x="140" y="90"/></bpmndi:BPMNEdge>
  </bpmndi:BPMNPlane></bpmndi:BPMNDiagram>
</definitions>
', 'UTF8'), false);
insert into activiti.act_re_procdef (id_, rev_, name_, key_, version_, deployment_id_, resource_name_,
    has_start_form_key_, has_graphical_notation_, suspension_state_) values
  ('wf_demo.1:1:seed', 1, '示例审批', 'wf_demo.1', 1, 'seed-wf_demo', 'wf_demo.1.bpmn', false, true, 1);

-- 2. assign_oti, the ad-hoc task planner that the OTI pages (oti.do) and OTIWSO drive: initWS makes
--    the plan's work sheet (bpzone.ws_oti_d) from the variable oti_pdalias; the user plans the task's
--    diagram and people in the planning step (oti.do?method=fwBPMNEdit, saveEditBPMN); publishing
--    (deployOTIToBPZoneSTM) makes the task's own definition and deploys it; opening
--    (newOTIProcessSTM) starts it; the last step waits until it has ended (receive task, watchdog
--    checkotiend, path goNext). Init, publish and open are automatic tasks (AutoUserTaskATO).
insert into bpzone.process_define (pdid, pdaid, pdlabel, status) values ('assign_oti', 'assign_oti.1', '安排即时任务', '1');
insert into bpzone.process_define_in_activiti (pdaid, pdid, pdlabel, status, wso_appid, wso_fullname, yztdlc, firstdptdid,
    deployedflag, deployed_bpmn_activiti_ver, publish_time, versiontype)
  values ('assign_oti.1', 'assign_oti', '安排即时任务', '1', 'sef', 'com.solvovex.apps.process.OTI.OTIWSO', '0', 'DP_OTI',
          '1', 'assign_oti.1:1:seed', now(), 'released');
insert into bpzone.dutyposition_task (pdid, dptdid, dptdlabel, status) values ('assign_oti', 'DP_OTI', '安排人', '1');
insert into bpzone.dutyposition_task_role (pdid, dptdid, roleid, rolelabel, roleeffectmode, toccode) values
  ('assign_oti', 'DP_OTI', 'WFCLERK', '办事员', 'M', '-');
insert into bpzone.task_point (tpid, pdaid, pdid, task_def_key_, elementid, tdid, tdlabel, dptdid, task_type,
    task_operation, atofullname, watchdog_method, task_appid, todoabstractmodel) values
  ('ut.assign_oti.1.init', 'assign_oti.1', 'assign_oti', 'ut.assign_oti.1.init', 'init', 'init', '初始化事项', 'DP_OTI', '0',
   null, 'com.solvovex.apps.process.component.at.aut.AutoUserTaskATO', null, 'sef', '初始化即时任务'),
  ('ut.assign_oti.1.plan', 'assign_oti.1', 'assign_oti', 'ut.assign_oti.1.plan', 'plan', 'plan', '安排事项', 'DP_OTI', '0',
   'oti.do?method=fwBPMNEdit', null, null, 'sef', '安排即时任务'),
  ('ut.assign_oti.1.publish', 'assign_oti.1', 'assign_oti', 'ut.assign_oti.1.publish', 'publish', 'publish', '发布事项', 'DP_OTI', '0',
   null, 'com.solvovex.apps.process.component.at.aut.AutoUserTaskATO', null, 'sef', '发布即时任务'),
  ('ut.assign_oti.1.open', 'assign_oti.1', 'assign_oti', 'ut.assign_oti.1.open', 'open', 'open', '开启事项', 'DP_OTI', '0',
   null, 'com.solvovex.apps.process.component.at.aut.AutoUserTaskATO', null, 'sef', '开启即时任务'),
  ('ut.assign_oti.1.wait', 'assign_oti.1', 'assign_oti', 'ut.assign_oti.1.wait', 'wait', 'wait', '等待事项办结', null, '1',
   null, null, 'checkotiend', 'sef', '等待即时任务办结');
insert into bpzone.task_fjsx (tpid, fjsx, fjsxz) values
  ('ut.assign_oti.1.init', 'executeclass', 'com.solvovex.apps.process.OTI.OTIWSO'),
  ('ut.assign_oti.1.init', 'executemethod', 'initWS'),
  ('ut.assign_oti.1.publish', 'executeclass', 'com.solvovex.apps.process.OTI.OTIWSO'),
  ('ut.assign_oti.1.publish', 'executemethod', 'deployOTIToBPZoneSTM'),
  ('ut.assign_oti.1.open', 'executeclass', 'com.solvovex.apps.process.OTI.OTIWSO'),
  ('ut.assign_oti.1.open', 'executemethod', 'newOTIProcessSTM');
insert into bpzone.task_btn (tpid, btn_name, btn_label, is_tosubmit, isvisible, btn_order) values
  ('ut.assign_oti.1.init', 'btn_goNext', '下一步', '1', '1', '1'),
  ('ut.assign_oti.1.plan', 'btn_goNext', '发布', '1', '1', '1'),
  ('ut.assign_oti.1.publish', 'btn_goNext', '下一步', '1', '1', '1'),
  ('ut.assign_oti.1.open', 'btn_goNext', '下一步', '1', '1', '1');
insert into bpzone.pathkey (tpid, path_value) values ('ut.assign_oti.1.wait', 'goNext');
insert into activiti.act_re_deployment (id_, name_, deploy_time_) values ('seed-assign_oti', 'assign_oti.1', now());
insert into activiti.act_ge_bytearray (id_, rev_, name_, deployment_id_, bytes_, generated_) values
  ('seed-assign_oti.bpmn', 1, 'assign_oti.1.bpmn', 'seed-assign_oti', convert_to(
'<?xml version="1.0" encoding="UTF-8"?>
<definitions xmlns="http://www.omg.org/spec/BPMN/20100524/MODEL" xmlns:activiti="http://activiti.org/bpmn"
  targetNamespace="http://solvovex.example/seed">
  <process id="assign_oti.1" name="安排即时任务" isExecutable="true">
    <startEvent id="start"><extensionElements><activiti:executionListener event="start" class="com.solvovex.apps.process.listener.DealCalleeSeedListener"/></extensionElements></startEvent>
    <sequenceFlow id="toInit" sourceRef="start" targetRef="ut.assign_oti.1.init"/>
    <userTask id="ut.assign_oti.1.init" name="初始化事项"><extensionElements><activiti:taskListener event="create" class="com.solvovex.apps.process.listener.TaskCandidateGroupsListener"/></extensionElements></userTask>
    <sequenceFlow id="toPlan" sourceRef="ut.assign_oti.1.init" targetRef="ut.assign_oti.1.plan"/>
    <userTask id="ut.assign_oti.1.plan" name="安排事项"><extensionElements><activiti:taskListener event="create" class="com.solvovex.apps.process.listener.TaskCandidateGroupsListener"/></extensionElements></userTask>
    <sequenceFlow id="toPublish" sourceRef="ut.assign_oti.1.plan" targetRef="ut.assign_oti.1.publish"/>
    <userTask id="ut.assign_oti.1.publish" name="发布事项"><extensionElements><activiti:taskListener event="create" class="com.solvovex.apps.process.listener.TaskCandidateGroupsListener"/></extensionElements></userTask>
    <sequenceFlow id="toOpen" sourceRef="ut.assign_oti.1.publish" targetRef="ut.assign_oti.1.open"/>
    <userTask id="ut.assign_oti.1.open" name="开启事项"><extensionElements><activiti:taskListener event="create" class="com.solvovex.apps.process.listener.TaskCandidateGroupsListener"/></extensionElements></userTask>
    <sequenceFlow id="toWait" sourceRef="ut.assign_oti.1.open" targetRef="ut.assign_oti.1.wait"/>
    <receiveTask id="ut.assign_oti.1.wait" name="等待事项办结"><extensionElements><activiti:executionListener event="start" class="com.solvovex.apps.process.listener.SuspendTask"/></extensionElements></receiveTask>
    <sequenceFlow id="toEnd" sourceRef="ut.assign_oti.1.wait" targetRef="end"/>
    <endEvent id="end"><extensionElements><activiti:executionListener event="start" class="com.solvovex.apps.process.listener.GenerateCalleeFruitListener"/></extensionElements></endEvent>
  </process>
</definitions>
', 'UTF8'), false);
insert into activiti.act_re_procdef (id_, rev_, name_, key_, version_, deployment_id_, resource_name_,
    has_start_form_key_, has_graphical_notation_, suspension_state_) values
  ('assign_oti.1:1:seed', 1, '安排即时任务', 'assign_oti.1', 1, 'seed-assign_oti', 'assign_oti.1.bpmn', false, false, 1);

-- the picture of each task point above (processDetailController.do?method=viewDptDiagram shows it for
-- the instance's current task): a plain placeholder, a 100x60 PNG of one light-blue rectangle
update bpzone.task_point set dpmnpng = decode('iVBORw0KGgoAAAANSUhEUgAAAGQAAAA8CAMAAACn4e/8AAAAA1BMVEWcw+b6zb+OAAAAHUlEQVR42u3BMQEAAADCoPVPbQwfoAAAAAAAgKcBF6wAAQqFBI8AAAAASUVORK5CYII=', 'base64')
  where pdid in ('wf_demo', 'assign_oti');

-- the planned work that moves waiting receive tasks on (the planner's last step among them), due all
-- day: pwe.do?method=dowork&pwiid=sef_receivetask runs it by hand; it ships disabled (availableflag '0'),
-- so the scheduler runs it only once that flag is set to '1' (no page of the console sets it)
insert into pwe.planed_work_define (pwdid, pwdname, appinstanceid, availableflag, executeworkclass)
  values ('sef_receivetask', '等待任务', 'sef', '0', 'com.solvovex.apps.process.component.receivetask.pwo.NormalReceivetaskPWO');
insert into pwe.planed_work_instance (pwiid, pwdid, pwiname, paras) values ('sef_receivetask', 'sef_receivetask', '等待任务', '');
insert into pwe.planed_work_trigger (pwdid, startclock, startminute, endclock, endminute, interval)
  values ('sef_receivetask', 0, 0, 24, 0, 60);
