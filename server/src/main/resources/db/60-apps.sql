-- The process engine's schema (applied after 01-framework.sql by scripts/pg.sh).
-- 1. Activiti 5.22.0's tables in the schema activiti (ProcessConstants.ACTIVITI_DB_NAME): the engine's
--    own PostgreSQL create scripts (org/activiti/db/create/activiti.postgres.create.{engine,history,
--    identity}.sql of activiti-engine-5.22.0.jar) as they are, run with the schema activiti first in
--    the search path. The engine reaches them with the table prefix "activiti." (dwworkflow.cfg.xml).
-- 2. The process zone (bpzone): definitions, runtime and history additions, logs, and the views
--    the queries read; only the seed rows a start needs.
set client_min_messages to warning;
create schema if not exists activiti;
set search_path to activiti;

-- activiti.postgres.create.engine.sql
create table ACT_GE_PROPERTY (
    NAME_ varchar(64),
    VALUE_ varchar(300),
    REV_ integer,
    primary key (NAME_)
);

insert into ACT_GE_PROPERTY
values ('schema.version', '5.22.0.0', 1);

insert into ACT_GE_PROPERTY
values ('schema.history', 'create(5.22.0.0)', 1);

insert into ACT_GE_PROPERTY
values ('next.dbid', '1', 1);

create table ACT_GE_BYTEARRAY (
    ID_ varchar(64),
    REV_ integer,
    NAME_ varchar(255),
    DEPLOYMENT_ID_ varchar(64),
    BYTES_ bytea,
    GENERATED_ boolean,
    primary key (ID_)
);

create table ACT_RE_DEPLOYMENT (
    ID_ varchar(64),
    NAME_ varchar(255),
    CATEGORY_ varchar(255),
    TENANT_ID_ varchar(255) default '',
    DEPLOY_TIME_ timestamp,
    primary key (ID_)
);

create table ACT_RE_MODEL (
    ID_ varchar(64) not null,
    REV_ integer,
    NAME_ varchar(255),
    KEY_ varchar(255),
    CATEGORY_ varchar(255),
    CREATE_TIME_ timestamp,
    LAST_UPDATE_TIME_ timestamp,
    VERSION_ integer,
    META_INFO_ varchar(4000),
    DEPLOYMENT_ID_ varchar(64),
    EDITOR_SOURCE_VALUE_ID_ varchar(64),
    EDITOR_SOURCE_EXTRA_VALUE_ID_ varchar(64),
    TENANT_ID_ varchar(255) default '',
    primary key (ID_)
);

create table ACT_RU_EXECUTION (
    ID_ varchar(64),
    REV_ integer,
    PROC_INST_ID_ varchar(64),
    BUSINESS_KEY_ varchar(255),
    PARENT_ID_ varchar(64),
    PROC_DEF_ID_ varchar(64),
    SUPER_EXEC_ varchar(64),
    ACT_ID_ varchar(255),
    IS_ACTIVE_ boolean,
    IS_CONCURRENT_ boolean,
    IS_SCOPE_ boolean,
    IS_EVENT_SCOPE_ boolean,
    SUSPENSION_STATE_ integer,
    CACHED_ENT_STATE_ integer,
    TENANT_ID_ varchar(255) default '',
    NAME_ varchar(255),
    LOCK_TIME_ timestamp,
    primary key (ID_)
);

create table ACT_RU_JOB (
    ID_ varchar(64) NOT NULL,
    REV_ integer,
    TYPE_ varchar(255) NOT NULL,
    LOCK_EXP_TIME_ timestamp,
    LOCK_OWNER_ varchar(255),
    EXCLUSIVE_ boolean,
    EXECUTION_ID_ varchar(64),
    PROCESS_INSTANCE_ID_ varchar(64),
    PROC_DEF_ID_ varchar(64),
    RETRIES_ integer,
    EXCEPTION_STACK_ID_ varchar(64),
    EXCEPTION_MSG_ varchar(4000),
    DUEDATE_ timestamp,
    REPEAT_ varchar(255),
    HANDLER_TYPE_ varchar(255),
    HANDLER_CFG_ varchar(4000),
    TENANT_ID_ varchar(255) default '',
    primary key (ID_)
);

create table ACT_RE_PROCDEF (
    ID_ varchar(64) NOT NULL,
    REV_ integer,
    CATEGORY_ varchar(255),
    NAME_ varchar(255),
    KEY_ varchar(255) NOT NULL,
    VERSION_ integer NOT NULL,
    DEPLOYMENT_ID_ varchar(64),
    RESOURCE_NAME_ varchar(4000),
    DGRM_RESOURCE_NAME_ varchar(4000),
    DESCRIPTION_ varchar(4000),
    HAS_START_FORM_KEY_ boolean,
    HAS_GRAPHICAL_NOTATION_ boolean,
    SUSPENSION_STATE_ integer,
    TENANT_ID_ varchar(255) default '',
    primary key (ID_)
);

create table ACT_RU_TASK (
    ID_ varchar(64),
    REV_ integer,
    EXECUTION_ID_ varchar(64),
    PROC_INST_ID_ varchar(64),
    PROC_DEF_ID_ varchar(64),
    NAME_ varchar(255),
    PARENT_TASK_ID_ varchar(64),
    DESCRIPTION_ varchar(4000),
    TASK_DEF_KEY_ varchar(255),
    OWNER_ varchar(255),
    ASSIGNEE_ varchar(255),
    DELEGATION_ varchar(64),
    PRIORITY_ integer,
    CREATE_TIME_ timestamp,
    DUE_DATE_ timestamp,
    CATEGORY_ varchar(255),
    SUSPENSION_STATE_ integer,
    TENANT_ID_ varchar(255) default '',
    FORM_KEY_ varchar(255),
    primary key (ID_)
);

create table ACT_RU_IDENTITYLINK (
    ID_ varchar(64),
    REV_ integer,
    GROUP_ID_ varchar(255),
    TYPE_ varchar(255),
    USER_ID_ varchar(255),
    TASK_ID_ varchar(64),
    PROC_INST_ID_ varchar(64),
    PROC_DEF_ID_ varchar (64),
    primary key (ID_)
);

create table ACT_RU_VARIABLE (
    ID_ varchar(64) not null,
    REV_ integer,
    TYPE_ varchar(255) not null,
    NAME_ varchar(255) not null,
    EXECUTION_ID_ varchar(64),
    PROC_INST_ID_ varchar(64),
    TASK_ID_ varchar(64),
    BYTEARRAY_ID_ varchar(64),
    DOUBLE_ double precision,
    LONG_ bigint,
    TEXT_ varchar(4000),
    TEXT2_ varchar(4000),
    primary key (ID_)
);

create table ACT_RU_EVENT_SUBSCR (
    ID_ varchar(64) not null,
    REV_ integer,
    EVENT_TYPE_ varchar(255) not null,
    EVENT_NAME_ varchar(255),
    EXECUTION_ID_ varchar(64),
    PROC_INST_ID_ varchar(64),
    ACTIVITY_ID_ varchar(64),
    CONFIGURATION_ varchar(255),
    CREATED_ timestamp not null,
    PROC_DEF_ID_ varchar(64),
    TENANT_ID_ varchar(255) default '',
    primary key (ID_)
);

create table ACT_EVT_LOG (
    LOG_NR_ SERIAL PRIMARY KEY,
    TYPE_ varchar(64),
    PROC_DEF_ID_ varchar(64),
    PROC_INST_ID_ varchar(64),
    EXECUTION_ID_ varchar(64),
    TASK_ID_ varchar(64),
    TIME_STAMP_ timestamp not null,
    USER_ID_ varchar(255),
    DATA_ bytea,
    LOCK_OWNER_ varchar(255),
    LOCK_TIME_ timestamp null,
    IS_PROCESSED_ smallint default 0
);

create table ACT_PROCDEF_INFO (
	ID_ varchar(64) not null,
    PROC_DEF_ID_ varchar(64) not null,
    REV_ integer,
    INFO_JSON_ID_ varchar(64),
    primary key (ID_)
);

create index ACT_IDX_EXEC_BUSKEY on ACT_RU_EXECUTION(BUSINESS_KEY_);
create index ACT_IDX_TASK_CREATE on ACT_RU_TASK(CREATE_TIME_);
create index ACT_IDX_IDENT_LNK_USER on ACT_RU_IDENTITYLINK(USER_ID_);
create index ACT_IDX_IDENT_LNK_GROUP on ACT_RU_IDENTITYLINK(GROUP_ID_);
create index ACT_IDX_EVENT_SUBSCR_CONFIG_ on ACT_RU_EVENT_SUBSCR(CONFIGURATION_);
create index ACT_IDX_VARIABLE_TASK_ID on ACT_RU_VARIABLE(TASK_ID_);

create index ACT_IDX_BYTEAR_DEPL on ACT_GE_BYTEARRAY(DEPLOYMENT_ID_);
alter table ACT_GE_BYTEARRAY
    add constraint ACT_FK_BYTEARR_DEPL
    foreign key (DEPLOYMENT_ID_) 
    references ACT_RE_DEPLOYMENT (ID_);

alter table ACT_RE_PROCDEF
    add constraint ACT_UNIQ_PROCDEF
    unique (KEY_,VERSION_, TENANT_ID_);
    
create index ACT_IDX_EXE_PROCINST on ACT_RU_EXECUTION(PROC_INST_ID_);
alter table ACT_RU_EXECUTION
    add constraint ACT_FK_EXE_PROCINST 
    foreign key (PROC_INST_ID_) 
    references ACT_RU_EXECUTION (ID_);

create index ACT_IDX_EXE_PARENT on ACT_RU_EXECUTION(PARENT_ID_);
alter table ACT_RU_EXECUTION
    add constraint ACT_FK_EXE_PARENT
    foreign key (PARENT_ID_) 
    references ACT_RU_EXECUTION (ID_);
    
create index ACT_IDX_EXE_SUPER on ACT_RU_EXECUTION(SUPER_EXEC_);
alter table ACT_RU_EXECUTION
    add constraint ACT_FK_EXE_SUPER
    foreign key (SUPER_EXEC_) 
    references ACT_RU_EXECUTION (ID_);

create index ACT_IDX_EXE_PROCDEF on ACT_RU_EXECUTION(PROC_DEF_ID_); 
alter table ACT_RU_EXECUTION
    add constraint ACT_FK_EXE_PROCDEF 
    foreign key (PROC_DEF_ID_) 
    references ACT_RE_PROCDEF (ID_);    

create index ACT_IDX_TSKASS_TASK on ACT_RU_IDENTITYLINK(TASK_ID_);
alter table ACT_RU_IDENTITYLINK
    add constraint ACT_FK_TSKASS_TASK
    foreign key (TASK_ID_) 
    references ACT_RU_TASK (ID_);
    
create index ACT_IDX_ATHRZ_PROCEDEF on ACT_RU_IDENTITYLINK(PROC_DEF_ID_);
alter table ACT_RU_IDENTITYLINK
    add constraint ACT_FK_ATHRZ_PROCEDEF
    foreign key (PROC_DEF_ID_) 
    references ACT_RE_PROCDEF (ID_);
    
create index ACT_IDX_IDL_PROCINST on ACT_RU_IDENTITYLINK(PROC_INST_ID_);
alter table ACT_RU_IDENTITYLINK
    add constraint ACT_FK_IDL_PROCINST
    foreign key (PROC_INST_ID_) 
    references ACT_RU_EXECUTION (ID_);    
    
create index ACT_IDX_TASK_EXEC on ACT_RU_TASK(EXECUTION_ID_);
alter table ACT_RU_TASK
    add constraint ACT_FK_TASK_EXE
    foreign key (EXECUTION_ID_)
    references ACT_RU_EXECUTION (ID_);
    
create index ACT_IDX_TASK_PROCINST on ACT_RU_TASK(PROC_INST_ID_);
alter table ACT_RU_TASK
    add constraint ACT_FK_TASK_PROCINST
    foreign key (PROC_INST_ID_)
    references ACT_RU_EXECUTION (ID_);
    
create index ACT_IDX_TASK_PROCDEF on ACT_RU_TASK(PROC_DEF_ID_);
alter table ACT_RU_TASK
  	add constraint ACT_FK_TASK_PROCDEF
  	foreign key (PROC_DEF_ID_)
  	references ACT_RE_PROCDEF (ID_);
  
create index ACT_IDX_VAR_EXE on ACT_RU_VARIABLE(EXECUTION_ID_);
alter table ACT_RU_VARIABLE 
    add constraint ACT_FK_VAR_EXE
    foreign key (EXECUTION_ID_) 
    references ACT_RU_EXECUTION (ID_);

create index ACT_IDX_VAR_PROCINST on ACT_RU_VARIABLE(PROC_INST_ID_);
alter table ACT_RU_VARIABLE
    add constraint ACT_FK_VAR_PROCINST
    foreign key (PROC_INST_ID_)
    references ACT_RU_EXECUTION(ID_);

create index ACT_IDX_VAR_BYTEARRAY on ACT_RU_VARIABLE(BYTEARRAY_ID_);
alter table ACT_RU_VARIABLE 
    add constraint ACT_FK_VAR_BYTEARRAY 
    foreign key (BYTEARRAY_ID_) 
    references ACT_GE_BYTEARRAY (ID_);

create index ACT_IDX_JOB_EXCEPTION on ACT_RU_JOB(EXCEPTION_STACK_ID_);
alter table ACT_RU_JOB 
    add constraint ACT_FK_JOB_EXCEPTION
    foreign key (EXCEPTION_STACK_ID_) 
    references ACT_GE_BYTEARRAY (ID_);

create index ACT_IDX_EVENT_SUBSCR on ACT_RU_EVENT_SUBSCR(EXECUTION_ID_);
alter table ACT_RU_EVENT_SUBSCR
    add constraint ACT_FK_EVENT_EXEC
    foreign key (EXECUTION_ID_)
    references ACT_RU_EXECUTION(ID_);

create index ACT_IDX_MODEL_SOURCE on ACT_RE_MODEL(EDITOR_SOURCE_VALUE_ID_);
alter table ACT_RE_MODEL 
    add constraint ACT_FK_MODEL_SOURCE 
    foreign key (EDITOR_SOURCE_VALUE_ID_) 
    references ACT_GE_BYTEARRAY (ID_);

create index ACT_IDX_MODEL_SOURCE_EXTRA on ACT_RE_MODEL(EDITOR_SOURCE_EXTRA_VALUE_ID_);
alter table ACT_RE_MODEL 
    add constraint ACT_FK_MODEL_SOURCE_EXTRA 
    foreign key (EDITOR_SOURCE_EXTRA_VALUE_ID_) 
    references ACT_GE_BYTEARRAY (ID_);
    
create index ACT_IDX_MODEL_DEPLOYMENT on ACT_RE_MODEL(DEPLOYMENT_ID_);    
alter table ACT_RE_MODEL 
    add constraint ACT_FK_MODEL_DEPLOYMENT 
    foreign key (DEPLOYMENT_ID_) 
    references ACT_RE_DEPLOYMENT (ID_);        

create index ACT_IDX_PROCDEF_INFO_JSON on ACT_PROCDEF_INFO(INFO_JSON_ID_);
alter table ACT_PROCDEF_INFO 
    add constraint ACT_FK_INFO_JSON_BA 
    foreign key (INFO_JSON_ID_) 
    references ACT_GE_BYTEARRAY (ID_);

create index ACT_IDX_PROCDEF_INFO_PROC on ACT_PROCDEF_INFO(PROC_DEF_ID_);
alter table ACT_PROCDEF_INFO 
    add constraint ACT_FK_INFO_PROCDEF 
    foreign key (PROC_DEF_ID_) 
    references ACT_RE_PROCDEF (ID_);
    
alter table ACT_PROCDEF_INFO
    add constraint ACT_UNIQ_INFO_PROCDEF
    unique (PROC_DEF_ID_);
    
-- activiti.postgres.create.history.sql
create table ACT_HI_PROCINST (
    ID_ varchar(64) not null,
    PROC_INST_ID_ varchar(64) not null,
    BUSINESS_KEY_ varchar(255),
    PROC_DEF_ID_ varchar(64) not null,
    START_TIME_ timestamp not null,
    END_TIME_ timestamp,
    DURATION_ bigint,
    START_USER_ID_ varchar(255),
    START_ACT_ID_ varchar(255),
    END_ACT_ID_ varchar(255),
    SUPER_PROCESS_INSTANCE_ID_ varchar(64),
    DELETE_REASON_ varchar(4000),
    TENANT_ID_ varchar(255) default '',
    NAME_ varchar(255),
    primary key (ID_),
    unique (PROC_INST_ID_)
);

create table ACT_HI_ACTINST (
    ID_ varchar(64) not null,
    PROC_DEF_ID_ varchar(64) not null,
    PROC_INST_ID_ varchar(64) not null,
    EXECUTION_ID_ varchar(64) not null,
    ACT_ID_ varchar(255) not null,
    TASK_ID_ varchar(64),
    CALL_PROC_INST_ID_ varchar(64),
    ACT_NAME_ varchar(255),
    ACT_TYPE_ varchar(255) not null,
    ASSIGNEE_ varchar(255),
    START_TIME_ timestamp not null,
    END_TIME_ timestamp,
    DURATION_ bigint,
    TENANT_ID_ varchar(255) default '',
    primary key (ID_)
);

create table ACT_HI_TASKINST (
    ID_ varchar(64) not null,
    PROC_DEF_ID_ varchar(64),
    TASK_DEF_KEY_ varchar(255),
    PROC_INST_ID_ varchar(64),
    EXECUTION_ID_ varchar(64),
    NAME_ varchar(255),
    PARENT_TASK_ID_ varchar(64),
    DESCRIPTION_ varchar(4000),
    OWNER_ varchar(255),
    ASSIGNEE_ varchar(255),
    START_TIME_ timestamp not null,
    CLAIM_TIME_ timestamp,
    END_TIME_ timestamp,
    DURATION_ bigint,
    DELETE_REASON_ varchar(4000),
    PRIORITY_ integer,
    DUE_DATE_ timestamp,
    FORM_KEY_ varchar(255),
    CATEGORY_ varchar(255),
    TENANT_ID_ varchar(255) default '',
    primary key (ID_)
);

create table ACT_HI_VARINST (
    ID_ varchar(64) not null,
    PROC_INST_ID_ varchar(64),
    EXECUTION_ID_ varchar(64),
    TASK_ID_ varchar(64),
    NAME_ varchar(255) not null,
    VAR_TYPE_ varchar(100),
    REV_ integer,
    BYTEARRAY_ID_ varchar(64),
    DOUBLE_ double precision,
    LONG_ bigint,
    TEXT_ varchar(4000),
    TEXT2_ varchar(4000),
    CREATE_TIME_ timestamp,
    LAST_UPDATED_TIME_ timestamp,
    primary key (ID_)
);

create table ACT_HI_DETAIL (
    ID_ varchar(64) not null,
    TYPE_ varchar(255) not null,
    PROC_INST_ID_ varchar(64),
    EXECUTION_ID_ varchar(64),
    TASK_ID_ varchar(64),
    ACT_INST_ID_ varchar(64),
    NAME_ varchar(255) not null,
    VAR_TYPE_ varchar(64),
    REV_ integer,
    TIME_ timestamp not null,
    BYTEARRAY_ID_ varchar(64),
    DOUBLE_ double precision,
    LONG_ bigint,
    TEXT_ varchar(4000),
    TEXT2_ varchar(4000),
    primary key (ID_)
);

create table ACT_HI_COMMENT (
    ID_ varchar(64) not null,
    TYPE_ varchar(255),
    TIME_ timestamp not null,
    USER_ID_ varchar(255),
    TASK_ID_ varchar(64),
    PROC_INST_ID_ varchar(64),
    ACTION_ varchar(255),
    MESSAGE_ varchar(4000),
    FULL_MSG_ bytea,
    primary key (ID_)
);

create table ACT_HI_ATTACHMENT (
    ID_ varchar(64) not null,
    REV_ integer,
    USER_ID_ varchar(255),
    NAME_ varchar(255),
    DESCRIPTION_ varchar(4000),
    TYPE_ varchar(255),
    TASK_ID_ varchar(64),
    PROC_INST_ID_ varchar(64),
    URL_ varchar(4000),
    CONTENT_ID_ varchar(64),
    TIME_ timestamp,
    primary key (ID_)
);

create table ACT_HI_IDENTITYLINK (
    ID_ varchar(64),
    GROUP_ID_ varchar(255),
    TYPE_ varchar(255),
    USER_ID_ varchar(255),
    TASK_ID_ varchar(64),
    PROC_INST_ID_ varchar(64),
    primary key (ID_)
);


create index ACT_IDX_HI_PRO_INST_END on ACT_HI_PROCINST(END_TIME_);
create index ACT_IDX_HI_PRO_I_BUSKEY on ACT_HI_PROCINST(BUSINESS_KEY_);
create index ACT_IDX_HI_ACT_INST_START on ACT_HI_ACTINST(START_TIME_);
create index ACT_IDX_HI_ACT_INST_END on ACT_HI_ACTINST(END_TIME_);
create index ACT_IDX_HI_DETAIL_PROC_INST on ACT_HI_DETAIL(PROC_INST_ID_);
create index ACT_IDX_HI_DETAIL_ACT_INST on ACT_HI_DETAIL(ACT_INST_ID_);
create index ACT_IDX_HI_DETAIL_TIME on ACT_HI_DETAIL(TIME_);
create index ACT_IDX_HI_DETAIL_NAME on ACT_HI_DETAIL(NAME_);
create index ACT_IDX_HI_DETAIL_TASK_ID on ACT_HI_DETAIL(TASK_ID_);
create index ACT_IDX_HI_PROCVAR_PROC_INST on ACT_HI_VARINST(PROC_INST_ID_);
create index ACT_IDX_HI_PROCVAR_NAME_TYPE on ACT_HI_VARINST(NAME_, VAR_TYPE_);
create index ACT_IDX_HI_PROCVAR_TASK_ID on ACT_HI_VARINST(TASK_ID_);
create index ACT_IDX_HI_ACT_INST_PROCINST on ACT_HI_ACTINST(PROC_INST_ID_, ACT_ID_);
create index ACT_IDX_HI_ACT_INST_EXEC on ACT_HI_ACTINST(EXECUTION_ID_, ACT_ID_);
create index ACT_IDX_HI_IDENT_LNK_USER on ACT_HI_IDENTITYLINK(USER_ID_);
create index ACT_IDX_HI_IDENT_LNK_TASK on ACT_HI_IDENTITYLINK(TASK_ID_);
create index ACT_IDX_HI_IDENT_LNK_PROCINST on ACT_HI_IDENTITYLINK(PROC_INST_ID_);
create index ACT_IDX_HI_TASK_INST_PROCINST on ACT_HI_TASKINST(PROC_INST_ID_);

-- activiti.postgres.create.identity.sql
create table ACT_ID_GROUP (
    ID_ varchar(64),
    REV_ integer,
    NAME_ varchar(255),
    TYPE_ varchar(255),
    primary key (ID_)
);

create table ACT_ID_MEMBERSHIP (
    USER_ID_ varchar(64),
    GROUP_ID_ varchar(64),
    primary key (USER_ID_, GROUP_ID_)
);

create table ACT_ID_USER (
    ID_ varchar(64),
    REV_ integer,
    FIRST_ varchar(255),
    LAST_ varchar(255),
    EMAIL_ varchar(255),
    PWD_ varchar(255),
    PICTURE_ID_ varchar(64),
    primary key (ID_)
);

create table ACT_ID_INFO (
    ID_ varchar(64),
    REV_ integer,
    USER_ID_ varchar(64),
    TYPE_ varchar(64),
    KEY_ varchar(255),
    VALUE_ varchar(255),
    PASSWORD_ bytea,
    PARENT_ID_ varchar(255),
    primary key (ID_)
);

create index ACT_IDX_MEMB_GROUP on ACT_ID_MEMBERSHIP(GROUP_ID_);
alter table ACT_ID_MEMBERSHIP 
    add constraint ACT_FK_MEMB_GROUP
    foreign key (GROUP_ID_) 
    references ACT_ID_GROUP (ID_);

create index ACT_IDX_MEMB_USER on ACT_ID_MEMBERSHIP(USER_ID_);
alter table ACT_ID_MEMBERSHIP 
    add constraint ACT_FK_MEMB_USER
    foreign key (USER_ID_) 
    references ACT_ID_USER (ID_);

reset search_path;

-- process zone tables
create table bpzone.ad_td (
  adid varchar(4000),
  tdid varchar(4000)
);
create table bpzone.additionalpo (
  pdaid varchar(4000),
  poid varchar(4000),
  poid_schema varchar(4000),
  potypeid varchar(4000),
  potypelabel varchar(4000)
);
create table bpzone.aggdefine_btn (
  adid varchar(4000),
  btnactionmethod varchar(4000),
  btnid varchar(4000),
  btnlabel varchar(4000),
  btnname varchar(4000),
  btnsn varchar(4000),
  iconid varchar(4000),
  tosubmit varchar(4000)
);
create table bpzone.aggregation_define (
  adcurl varchar(4000),
  adid varchar(4000),
  adlabel varchar(4000),
  adptitle varchar(4000),
  jjfs varchar(4000),
  jjms varchar(4000),
  wsdid varchar(4000)
);
create table bpzone.app_process_deploy_stamp (
  appid varchar(4000),
  appprocessdeploystamp integer,
  sefcoreprocessdeploystamp integer
);
create table bpzone.approvelog (
  isvalid varchar(4000),
  piid varchar(4000),
  spjg varchar(4000),
  spr varchar(4000),
  spsj timestamp,
  spyj varchar(4000),
  tiid varchar(4000),
  tpid varchar(4000)
);
create table bpzone.btlist (
  bkoappid varchar(4000),
  bkoclass varchar(4000),
  bkomethod varchar(4000),
  btflag varchar(4000),
  btid integer,
  btlabel varchar(4000),
  btreporttext varchar(4000),
  createtime timestamp,
  eid varchar(4000),
  endtime timestamp,
  isterminate varchar(4000),
  piid varchar(4000),
  poid varchar(4000),
  starttime timestamp
);
create table bpzone.btlocker (
  btid integer
);
create table bpzone.callactiviti_task (
  act_id_ varchar(4000),
  catid varchar(4000),
  dpmnpng varchar(4000),
  pdaid varchar(4000),
  pdid varchar(4000)
);
create table bpzone.cx_send_news_log (
  cancel_flag varchar(4000),
  cancel_sj varchar(4000),
  eid varchar(4000),
  news_body varchar(4000),
  news_sj varchar(4000),
  news_type varchar(4000),
  piid varchar(4000),
  tid varchar(4000)
);
create table bpzone.dataversion (
  dataversion varchar(4000)
);
create table bpzone.dpp (
  dppsn varchar(4000),
  jgtz varchar(4000),
  pdaid varchar(4000)
);
create table bpzone.dproletype (
  dptdid varchar(4000),
  pdid varchar(4000),
  roletypeid varchar(4000),
  roletypelabel varchar(4000)
);
create table bpzone.dutyposition_task (
  dptdid varchar(4000),
  dptdlabel varchar(4000),
  pdid varchar(4000),
  status varchar(4000),
  tocdmbh varchar(4000)
);
create table bpzone.dutyposition_task_role (
  dptdid varchar(4000),
  pdid varchar(4000),
  roleeffectmode varchar(4000),
  roleid varchar(4000),
  rolelabel varchar(4000),
  toccode varchar(4000)
);
create table bpzone.ei_addition (
  ancestoreid varchar(4000),
  createtime timestamp,
  eid varchar(4000),
  receivetask_workflag varchar(4000),
  receivetask_worktime timestamp,
  rootpiid varchar(4000)
);
create table bpzone.ei_callback (
  desktopadjustjs varchar(4000),
  desktopadjustjsp varchar(4000),
  eid varchar(4000)
);
create table bpzone.ei_dp_user (
  dptdid varchar(4000),
  eid varchar(4000),
  userid varchar(4000)
);
create table bpzone.ei_listener_exception (
  eid varchar(4000),
  exceptionclob text,
  exceptiontext varchar(4000),
  exceptiontime timestamp,
  listenername varchar(4000),
  piid varchar(4000)
);
create table bpzone.ei_receivetask_error_log (
  eid varchar(4000),
  receivetask_error_time timestamp,
  receivetask_error_txt text
);
create table bpzone.loadws (
  pdaid varchar(4000),
  wsdid varchar(4000),
  wso_appid varchar(4000),
  wsoname varchar(4000)
);
create table bpzone.mongodb_config (
  csm varchar(4000),
  csz varchar(4000)
);
create table bpzone.oti_attachment (
  attachment bytea,
  belong_tpid varchar(4000),
  filename varchar(4000),
  fileno varchar(4000),
  oti_piid varchar(4000),
  upload_sj varchar(4000),
  upload_tpid varchar(4000),
  userid varchar(4000)
);
create table bpzone.oti_d (
  oti_bpmn_deploy_version varchar(4000),
  oti_pd_create_sj varchar(4000),
  oti_pd_createuser varchar(4000),
  oti_pdcomments varchar(4000),
  oti_pdid varchar(4000),
  oti_piid varchar(4000)
);
create table bpzone.oti_d_task_users (
  tpid varchar(4000),
  userid varchar(4000)
);
create table bpzone.oti_d_tp (
  cqsj varchar(4000),
  gjsj varchar(4000),
  task_description varchar(4000),
  tpid varchar(4000),
  yyzb varchar(4000)
);
create table bpzone.oti_i_watcher (
  oti_piid varchar(4000),
  send_msg varchar(4000),
  userid varchar(4000)
);
create table bpzone.pathkey (
  comments varchar(4000),
  path_value varchar(4000),
  tpid varchar(4000)
);
create table bpzone.pd_customed (
  customed_pdid varchar(4000),
  dbid varchar(4000),
  orgname varchar(4000),
  orgno varchar(4000),
  standard_pdid varchar(4000),
  ywjbjg varchar(4000)
);
create table bpzone.pd_customed_pdid (
  dbid varchar(4000)
);
create table bpzone.pd_dbid (
  dbid varchar(4000),
  dbidmc varchar(4000),
  pdid varchar(4000)
);
create table bpzone.pd_timelimit (
  cqsj integer,
  gjsj integer,
  pdid varchar(4000)
);
create table bpzone.pi_addition (
  alarmtype varchar(4000),
  createtime timestamp,
  pdaid varchar(4000),
  pdid varchar(4000),
  piid varchar(4000),
  pistartappid varchar(4000),
  poid varchar(4000),
  standardpdid varchar(4000)
);
create table bpzone.pi_dp_list (
  alarmtype varchar(4000),
  begintime timestamp,
  did varchar(4000),
  dptdid varchar(4000),
  eid varchar(4000),
  endtime timestamp,
  first_claim_time timestamp,
  first_claim_userid varchar(4000),
  pdid varchar(4000),
  piid varchar(4000),
  userid varchar(4000)
);
create table bpzone.pi_hi_addition (
  alarmtype varchar(4000),
  archive_flag varchar(4000) default '0',
  pdaid varchar(4000),
  pdid varchar(4000),
  pi_end_biz varchar(4000),
  pi_end_bljgid varchar(4000),
  pi_init_biz varchar(4000),
  pi_init_bljgid varchar(4000),
  piid varchar(4000),
  pistartappid varchar(4000),
  standardpdid varchar(4000),
  zfbz varchar(4000)
);
create table bpzone.pi_hi_pso (
  piid varchar(4000),
  psoid varchar(4000)
);
create table bpzone.pi_pso (
  piid varchar(4000),
  psoid varchar(4000)
);
create table bpzone.process_boundary_vars (
  eid varchar(4000),
  varname varchar(4000),
  vartype varchar(4000),
  varvalue_clob text,
  varvalue_text varchar(4000)
);
create table bpzone.process_businesstype (
  pdaid varchar(4000),
  ywlxid varchar(4000)
);
create table bpzone.process_define (
  alldbidflag varchar(4000),
  classificationbh varchar(4000),
  jsp varchar(4000),
  mwsdataurl varchar(4000),
  pdaid varchar(4000),
  pdalias varchar(4000),
  pdid varchar(4000),
  pdlabel varchar(4000),
  standard_pdid varchar(4000),
  standardflag varchar(4000),
  status varchar(4000),
  wsdataurl varchar(4000),
  xtkqlczxms varchar(4000),
  yhpzkqlcms varchar(4000)
);
create table bpzone.process_define_in_activiti (
  allowbiz varchar(4000),
  bpmn_orig bytea,
  bv varchar(4000),
  ddlb varchar(4000),
  deployed_bpmn_activiti_ver varchar(4000),
  deployedflag varchar(4000),
  dpmnpng bytea,
  dpmnxml bytea,
  filterbiz varchar(4000),
  firstdptdid varchar(4000),
  mv varchar(4000),
  pdaid varchar(4000),
  pdalias varchar(4000),
  pdid varchar(4000),
  pdlabel varchar(4000),
  peqlabel varchar(4000),
  pequrl varchar(4000),
  poid varchar(4000),
  potypeid varchar(4000),
  ptms varchar(4000),
  publish_time timestamp,
  qsyth varchar(4000),
  status varchar(4000),
  sutieversion varchar(4000),
  sv varchar(4000),
  usewso varchar(4000),
  versiontype varchar(4000),
  wsdid varchar(4000),
  wsdlabel varchar(4000),
  wso_appid varchar(4000),
  wso_fullname varchar(4000),
  ywbljglx varchar(4000),
  yztdlc varchar(4000)
);
create table bpzone.process_vapinfor (
  iconid varchar(4000),
  iconname varchar(4000),
  pdaid varchar(4000),
  vapid varchar(4000),
  vaplabel varchar(4000),
  vapsn varchar(4000),
  vaptreeclassname varchar(4000),
  vaptreeinitmethod varchar(4000),
  vaptreekey varchar(4000),
  vaptreepara varchar(4000),
  vaptype varchar(4000),
  vapurl varchar(4000),
  vapwintitle varchar(4000)
);
create table bpzone.process_var (
  comments varchar(4000),
  isnotnull varchar(4000),
  objectkey varchar(4000),
  pdaid varchar(4000),
  var_chname varchar(4000),
  var_name varchar(4000),
  var_type varchar(4000),
  wsdidlist varchar(4000)
);
create table bpzone.syscode (
  code varchar(4000),
  dbid varchar(4000),
  name varchar(4000),
  value varchar(4000)
);
create table bpzone.syspara (
  config_name varchar(4000),
  config_value varchar(4000)
);
create table bpzone.task_btn (
  bp_method varchar(4000),
  btn_label varchar(4000),
  btn_name varchar(4000),
  btn_order varchar(4000),
  check_presubmit varchar(4000),
  desktopadjustjs varchar(4000),
  desktopadjustjsp varchar(4000),
  hovericonid varchar(4000),
  hovericonname varchar(4000),
  hovericonpath varchar(4000),
  iconid varchar(4000),
  iconname varchar(4000),
  iconpath varchar(4000),
  is_closewindow varchar(4000),
  is_tosubmit varchar(4000),
  isvisible varchar(4000),
  m_iconid varchar(4000),
  m_visible varchar(4000),
  tpid varchar(4000)
);
create table bpzone.task_fjsx (
  fjsx varchar(4000),
  fjsxz varchar(4000),
  tpid varchar(4000)
);
create table bpzone.task_point (
  adid varchar(4000),
  atofullname varchar(4000),
  autodpclaim varchar(4000),
  close_btn_visible varchar(4000),
  dpexclusivedflag varchar(4000),
  dpmnpng bytea,
  dptdid varchar(4000),
  elementid varchar(4000),
  excceed_end varchar(4000),
  exclusivedp varchar(4000),
  is_todo_drive varchar(4000),
  mutc_url varchar(4000),
  nodename varchar(4000),
  pdaid varchar(4000),
  pdid varchar(4000),
  task_appid varchar(4000),
  task_def_key_ varchar(4000),
  task_operation varchar(4000),
  task_type varchar(4000),
  tdid varchar(4000),
  tdlabel varchar(4000),
  todoabstractmodel varchar(4000),
  tpid varchar(4000),
  tpwatchdog_priority varchar(4000),
  tpwatchdogappid varchar(4000),
  tpwatchdogclass varchar(4000),
  tpwatchdogmethod varchar(4000),
  utp_height integer,
  utp_width integer,
  utpclosejs varchar(4000),
  utpclosejsp varchar(4000),
  utptitle varchar(4000),
  watchdog_method varchar(4000),
  zcyqclr varchar(4000)
);
-- ti_addition: laid by 01-framework.sql; the columns the engine uses besides
alter table bpzone.ti_addition
  add column if not exists  adid varchar(4000),
  add column if not exists  alarmtype varchar(4000),
  add column if not exists  atoexetime timestamp,
  add column if not exists  atoreport varchar(4000),
  add column if not exists  atoworkflag varchar(4000),
  add column if not exists  createtime timestamp,
  add column if not exists  eid varchar(4000),
  add column if not exists  exclusiveuser varchar(4000),
  add column if not exists  piid varchar(4000),
  add column if not exists  pistartappid varchar(4000),
  add column if not exists  rootpiid varchar(4000),
  add column if not exists  tid varchar(4000),
  add column if not exists  tid_ varchar(4000),
  add column if not exists  tpid varchar(4000),
  add column if not exists  tpwatchdog_workflag varchar(4000),
  add column if not exists  tpwatchdog_worktime timestamp,
  add column if not exists  utpdistitle varchar(4000);
create table bpzone.ti_listener_exception (
  eid varchar(4000),
  exceptionclob text,
  exceptiontext varchar(4000),
  exceptiontime timestamp,
  listenername varchar(4000),
  piid varchar(4000),
  tid varchar(4000)
);
create table bpzone.ti_tpwatchdog_error_log (
  tid varchar(4000),
  tpwathcdog_error_time timestamp,
  tpwathcdog_error_txt text
);
create table bpzone.workday_type (
  commonday varchar(4000),
  workdayflag varchar(4000)
);
create table bpzone.workday_worktime (
  afternoonbegintime timestamp,
  afternoonendtime timestamp,
  morningbegintime timestamp,
  morningendtime timestamp,
  qsrq varchar(4000)
);
-- ws_ipay_abandon_order: laid by 01-framework.sql; the columns the engine uses besides
alter table bpzone.ws_ipay_abandon_order
  add column if not exists  appid varchar(4000),
  add column if not exists  biz varchar(4000),
  add column if not exists  bljgid varchar(4000),
  add column if not exists  customid varchar(4000),
  add column if not exists  customname varchar(4000),
  add column if not exists  customtype varchar(4000),
  add column if not exists  description varchar(4000),
  add column if not exists  dsforderid varchar(4000),
  add column if not exists  jfdzsj varchar(4000),
  add column if not exists  jfje varchar(4000),
  add column if not exists  jfjzrq varchar(4000),
  add column if not exists  jgid varchar(4000),
  add column if not exists  jym varchar(4000),
  add column if not exists  netbank_opened varchar(4000),
  add column if not exists  orderid varchar(4000),
  add column if not exists  paystate varchar(4000),
  add column if not exists  piid varchar(4000),
  add column if not exists  rebirthpdid varchar(4000),
  add column if not exists  yhid varchar(4000),
  add column if not exists  ywlxid varchar(4000);
-- ws_ipay_order: laid by 01-framework.sql; the columns the engine uses besides
alter table bpzone.ws_ipay_order
  add column if not exists  appid varchar(4000),
  add column if not exists  biz varchar(4000),
  add column if not exists  bljgid varchar(4000),
  add column if not exists  customid varchar(4000),
  add column if not exists  customname varchar(4000),
  add column if not exists  customtype varchar(4000),
  add column if not exists  description varchar(4000),
  add column if not exists  dsforderid varchar(4000),
  add column if not exists  jfdzsj varchar(4000),
  add column if not exists  jfje numeric,
  add column if not exists  jfjzrq varchar(4000),
  add column if not exists  jgid varchar(4000),
  add column if not exists  jym varchar(4000),
  add column if not exists  netbank_opened varchar(4000),
  add column if not exists  orderid varchar(4000),
  add column if not exists  paystate varchar(4000),
  add column if not exists  piid varchar(4000),
  add column if not exists  rebirthpdid varchar(4000),
  add column if not exists  yhid varchar(4000),
  add column if not exists  ywlxid varchar(4000);
create table bpzone.ws_oti_d (
  oti_bpmn bytea,
  oti_bpmn_deploy_version varchar(4000),
  oti_pd_create_sj varchar(4000),
  oti_pd_createuser varchar(4000),
  oti_pdalias varchar(4000),
  oti_pdcomments varchar(4000),
  oti_pdid varchar(4000),
  oti_pdlabel varchar(4000),
  oti_piid varchar(4000),
  piid varchar(4000)
);
create table bpzone.ws_oti_d_task_users (
  oti_tp_elementid varchar(4000),
  piid varchar(4000),
  userid varchar(4000)
);
create table bpzone.ws_oti_d_tp (
  cqsj varchar(4000),
  gjts integer,
  isused varchar(4000),
  oti_tp_elementid varchar(4000),
  oti_tp_label varchar(4000),
  piid varchar(4000),
  task_description varchar(4000),
  yyzb varchar(4000)
);
create table bpzone.ws_oti_i_ti (
  handle_sj varchar(4000),
  handler varchar(4000),
  piid varchar(4000),
  tid varchar(4000),
  work_summary varchar(4000)
);
create table bpzone.ws_table (
  is_mastertable varchar(4000),
  pdaid varchar(4000),
  table_name varchar(4000),
  wsdid varchar(4000),
  wsdlabel varchar(4000)
);


-- tasks with their additions (the additions of a task go when it is completed)
create or replace view bpzone.ti_view as
select a.tid, a.eid, a.atoworkflag, a.atoexetime, a.atoreport, a.tid_, a.piid, a.rootpiid, a.tpid, a.adid, a.alarmtype, a.exclusiveuser, a.pistartappid,
       a.tpwatchdog_workflag, a.tpwatchdog_worktime, a.utpdistitle,
       a.createtime, t.name_, t.description_, t.assignee_, t.task_def_key_, t.create_time_, t.proc_def_id_
  from bpzone.ti_addition a left join activiti.act_ru_task t on t.id_ = a.tid;

-- running process instances
create view bpzone.pi_view as
select a.piid, a.pdid, a.pdaid, a.poid, a.standardpdid, a.pistartappid, a.alarmtype, a.createtime
  from bpzone.pi_addition a;

create view bpzone.pi_view_with_define_info as
select v.piid, v.pdid, v.pdaid, v.poid, v.standardpdid, v.pistartappid, v.alarmtype, v.createtime, d.pdlabel
  from bpzone.pi_view v left join bpzone.process_define d on d.pdid = v.pdid;

-- process instances with their history
create view bpzone.pi_hi_view as
select h.piid, h.pdid, h.pdaid, h.standardpdid, h.pistartappid, h.alarmtype, h.zfbz, h.archive_flag,
       p.start_time_ createtime, p.end_time_ endtime
  from bpzone.pi_hi_addition h left join activiti.act_hi_procinst p on p.proc_inst_id_ = h.piid;

create view bpzone.pi_hi_view_with_define_info as
select v.piid, v.pdid, v.pdaid, v.standardpdid, v.pistartappid, v.alarmtype, v.zfbz, v.archive_flag,
       v.createtime, v.endtime, d.pdlabel
  from bpzone.pi_hi_view v left join bpzone.process_define d on d.pdid = v.pdid;

-- work items: tasks assigned to a user, and unassigned tasks with their candidate users (direct or
-- through a group)
create view bpzone.worklist_assigned_view as
select a.tid, a.eid, a.piid, a.tpid, a.adid, t.description_, t.create_time_ task_create_time,
       t.assignee_ assignee_user_id
  from bpzone.ti_addition a, activiti.act_ru_task t
 where t.id_ = a.tid and t.assignee_ is not null and t.assignee_ <> '';

create view bpzone.worklist_unassigned_view as
select a.tid, a.eid, a.piid, a.tpid, a.adid, t.description_, t.create_time_ task_create_time,
       l.user_id_ candidate_user_id
  from bpzone.ti_addition a, activiti.act_ru_task t, activiti.act_ru_identitylink l
 where t.id_ = a.tid and (t.assignee_ is null or t.assignee_ = '')
   and l.task_id_ = t.id_ and l.type_ = 'candidate' and l.user_id_ is not null
   and coalesce(a.exclusiveuser, '-') <> l.user_id_
union
select a.tid, a.eid, a.piid, a.tpid, a.adid, t.description_, t.create_time_ task_create_time,
       m.user_id_ candidate_user_id
  from bpzone.ti_addition a, activiti.act_ru_task t, activiti.act_ru_identitylink l, activiti.act_id_membership m
 where t.id_ = a.tid and (t.assignee_ is null or t.assignee_ = '')
   and l.task_id_ = t.id_ and l.type_ = 'candidate' and m.group_id_ = l.group_id_
   and coalesce(a.exclusiveuser, '-') <> m.user_id_;

create view bpzone.worklist_view as
select tid, eid, piid, tpid, adid, description_, task_create_time, assignee_user_id, null::varchar candidate_user_id
  from bpzone.worklist_assigned_view
union all
select tid, eid, piid, tpid, adid, description_, task_create_time, null::varchar assignee_user_id, candidate_user_id
  from bpzone.worklist_unassigned_view;

-- ad-hoc (OTI) processes
create view bpzone.oti_d_view as
select o.oti_pdid, o.oti_piid, o.oti_pd_create_sj, o.oti_pd_createuser, o.oti_pdcomments, o.oti_bpmn_deploy_version,
       w.oti_pdlabel, w.oti_pdalias, p.start_time_ oti_pi_create_sj, p.end_time_ oti_pi_end_sj
  from bpzone.oti_d o
  left join bpzone.ws_oti_d w on w.oti_pdid = o.oti_pdid
  left join activiti.act_hi_procinst p on p.proc_inst_id_ = o.oti_piid
union all
-- an ad-hoc task still being planned: its work sheet alone, until publishing gives it an oti_d row
select w.oti_pdid, w.oti_piid, w.oti_pd_create_sj, w.oti_pd_createuser, w.oti_pdcomments, w.oti_bpmn_deploy_version,
       w.oti_pdlabel, w.oti_pdalias, null::timestamp, null::timestamp
  from bpzone.ws_oti_d w
 where not exists (select 1 from bpzone.oti_d o where o.oti_pdid = w.oti_pdid);

create view bpzone.oti_i_watcher_view as
select d.oti_pdid, d.oti_piid, d.oti_pd_create_sj, d.oti_pd_createuser, d.oti_pdlabel, d.oti_pi_create_sj,
       d.oti_pi_end_sj, w.userid, w.send_msg
  from bpzone.oti_i_watcher w, bpzone.oti_d_view d
 where d.oti_piid = w.oti_piid;

-- seed: this application's zone (RunZone, the version the engine supports) and its deploy stamp
insert into bpzone.syspara (config_name, config_value) values ('apptype', 'RunZone');
insert into bpzone.syspara (config_name, config_value) values ('version', '1.0.36');
insert into bpzone.syspara (config_name, config_value) values ('supportEngineVersions', '[1.17.0]');
insert into bpzone.app_process_deploy_stamp (appid, appprocessdeploystamp, sefcoreprocessdeploystamp) values ('sef', 1, 1);

-- seed: the number sequences of the ad-hoc tasks (OTIWSO: oti_seq) and their attachments (OTIBPO: file_seq)
insert into sep.duid_info (duidname, currenthead, fixedheadlength, puredigital) values ('oti_seq', '1', 0, '1') on conflict do nothing;
insert into sep.duid_info (duidname, currenthead, fixedheadlength, puredigital) values ('file_seq', '1', 0, '1') on conflict do nothing;
