-- Release notes of this application (APPID "sef" in framePlugin.xml) for the update-log pages
-- (updateLog.UpdateLogBPO): two sub-applications, one release with its notes, and the seed user
-- admin following the first sub-application with the release unread.
insert into sep.app_info (appid, appname, apptype, parent) values
  ('sef', '框架', '0', null),
  ('SEF_MONITOR', 'SESSION监控', '1', 'sef'),
  ('SEF_GRID', '表格', '1', 'sef');

insert into sep.updatelog_natl (logid, appid, version, createtime)
  values (nextval('sep.seq_updatelogid'), 'sef', 'sef-1.0', timestamp '2026-12-01 09:00:00');
insert into sep.updatelog_detail (logdetaiid, logid, subappid, gnwz, xqczh, xqms, sjsm) values
  (nextval('sep.seq_updatedetaillogid'), currval('sep.seq_updatelogid'), 'SEF_MONITOR', 'SESSION监控', 'XQ-001',
   '按树查看SESSION中的对象', '新增SESSION监控页面'),
  (nextval('sep.seq_updatedetaillogid'), currval('sep.seq_updatelogid'), 'SEF_MONITOR', 'SESSION监控', 'XQ-002',
   '查看单个SESSION对象的类型和值', '新增SESSION属性页面');
insert into sep.updatelog_read (logid, userid, readstatus, logcount)
  values (currval('sep.seq_updatelogid'), 'ADMIN', '0', 2);
insert into sep.updatelog_custom (appid, subappid, userid, username)
  values ('sef', 'SEF_MONITOR', 'ADMIN', '系统管理员');
