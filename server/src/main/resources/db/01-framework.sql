-- Framework schema (PostgreSQL): tables and sequences the com.solvovex.framework SQL uses.
-- Applied in file-name order by scripts/pg.sh when a database is created.

create schema if not exists sep;
create schema if not exists pwe;
create schema if not exists bpzone;
create schema if not exists odsv;

-- ---------------------------------------------------------------- sep: system
create table sep.syspara (
  csbh varchar(100) primary key,
  csz  varchar(4000)
);

create table sep.exceptioninfo (
  csbh varchar(100) primary key,
  csz  varchar(4000)
);

create table sep.syscode (
  dmbh varchar(100),
  code varchar(100)
);

create table sep.app_info (
  appid   varchar(100) primary key,
  appname varchar(400),
  apptype varchar(20),
  parent  varchar(100)
);

-- error log (log.LogWriter4DB / ErrologBPO) and business log (util.bizLog.BizLogUtil)
create sequence sep.seq_errorlogid;
create table sep.error_log (
  errorlogid numeric primary key,
  requri     varchar(2000),
  reqpara    text,
  errormsg   text,
  errorstack text,
  createtime timestamp
);

create sequence sep.sq_bizlog_id;
create table sep.biz_log_today (
  id     numeric primary key,
  appid  varchar(100),
  jbr    varchar(100),
  jbsj   timestamp,
  ip     varchar(100),
  ywdx   varchar(400),
  ywdxbs varchar(400),
  czlx   varchar(100),
  hs     varchar(400),
  bz     varchar(4000),
  data   text
);

-- system monitor
create table sep.m_monitor_thread_info (
  uuid        varchar(64) primary key,
  clientip    varchar(100),
  clientname  varchar(100),
  threadlabel varchar(2000),
  threadstate varchar(10),
  starttime   timestamp,
  endtime     timestamp,
  sqlnumber   integer
);

create table sep.m_monitor_sql_info (
  uuid         varchar(64),
  sqlno        integer,
  sqlstate     varchar(10),
  sqlpara      text,
  sqlbegintime timestamp,
  sqlendtime   timestamp,
  sqlnrows     integer,
  sqlstring    bytea,
  primary key (uuid, sqlno)
);

-- release notes
create sequence sep.seq_updatelogid;
create sequence sep.seq_updatedetaillogid;
create table sep.updatelog_natl (
  logid      numeric primary key,
  appid      varchar(100),
  version    varchar(400),
  createtime timestamp
);
create table sep.updatelog_detail (
  logdetaiid numeric primary key,
  logid      numeric,
  subappid   varchar(100),
  gnwz       varchar(400),
  xqczh      varchar(400),
  xqms       varchar(4000),
  sjsm       varchar(4000)
);
create table sep.updatelog_read (
  logid      numeric,
  userid     varchar(100),
  readstatus varchar(10),
  logcount   integer
);
create table sep.updatelog_custom (
  appid    varchar(100),
  subappid varchar(100),
  userid   varchar(100),
  username varchar(200)
);

-- printing
create table sep.printconfig (
  biosid     varchar(200),
  jqid       varchar(200),
  systemtype varchar(100),
  dylx       varchar(100),
  dyjxh      varchar(200)
);
create table sep.printingtemplate (
  mbmc   varchar(200) primary key,
  dylx   varchar(100),
  zlbbh  varchar(100),
  zx     numeric,
  zy     numeric,
  yzmx   numeric,
  yzmy   numeric
);

-- drop-down grid data and business ids
create table sep.ddgrid_data (
  ddgriddataname varchar(200),
  patentid       varchar(200),
  ddgriddata     bytea,
  md5            varchar(100),
  datarowcount   integer
);
create table sep.ddgrid_data_info (
  ddgriddataname    varchar(200) primary key,
  griddefine        text,
  initsql           text,
  searchablecolumns varchar(4000),
  visiablecolumns   varchar(4000),
  widthconfig       varchar(4000)
);
create table sep.duid_info (
  duidname        varchar(200) primary key,
  currenthead     varchar(200),
  fixedheadlength integer,
  puredigital     varchar(10)
);

-- licence certificate, digital authorisations, USB keys
-- the licence certificate file is stored and read back as bytes (CertManageBPO: setBlob, getBlobAsByteArray)
create table sep.digitalcertinfo (
  dsid        varchar(200),
  apptypeid   varchar(200),
  digitalcert bytea
);
create table sep.dda_info (
  dwdigitalauthid          varchar(200) primary key,
  dwdigitalauthversion     varchar(100),
  authtypeid               varchar(100),
  licenseetypecode         varchar(100),
  licenseetypename         varchar(400),
  licenseeid               varchar(200),
  licenseename             varchar(400),
  licenseeadditionalinfor  varchar(4000),
  authtext                 text,
  ddabasestr               text
);
create table sep.dukey_info (
  dukeyid   varchar(200) primary key,
  publickey text,
  filesize  integer
);

-- SMS templates
create table sep.sms_model (
  appid varchar(100),
  mbbh  varchar(100),
  mbmc  varchar(400),
  mbnr  varchar(4000),
  sql   text,
  tfbz  varchar(10)
);

-- ---------------------------------------------------------------- pwe: planned work engine
create sequence pwe.seq_logid;
create table pwe.planed_work_define (
  pwdid            varchar(100) primary key,
  pwdname          varchar(400),
  appinstanceid    varchar(100),
  availableflag    varchar(10),
  executeworkclass varchar(400),
  pausebegintime   timestamp,
  pauseendtime     timestamp,
  pauseuser        varchar(100),
  comments         varchar(4000)
);
create table pwe.planed_work_instance (
  pwiid   varchar(100) primary key,
  pwdid   varchar(100),
  pwiname varchar(400),
  paras   varchar(4000)
);
create table pwe.planed_work_trigger (
  pwdid       varchar(100),
  startclock  integer,
  startminute integer,
  endclock    integer,
  endminute   integer,
  interval    integer
);
create table pwe.planed_work_run_info (
  pwiid        varchar(100),
  run_log_id   numeric,
  serveraddr   varchar(100),
  serverport   varchar(20),
  starttime    timestamp,
  endtime      timestamp,
  segmentnum   integer,
  dualobjectnum integer,
  status       varchar(10)
);
create table pwe.planed_work_log (
  pwiid        varchar(100),
  run_log_id   numeric,
  serveraddr   varchar(100),
  serverport   varchar(20),
  starttime    timestamp,
  endtime      timestamp,
  segmentnum   integer,
  dualobjectnum integer,
  status       varchar(10)
);
create table pwe.planed_work_exception_log (
  pwiid         varchar(100),
  run_log_id    numeric,
  segmentnum    integer,
  exceptioninfo text,
  starttime     timestamp,
  endtime       timestamp,
  isdealflag    varchar(10),
  dealtime      timestamp,
  dealuser      varchar(100)
);
create table pwe.planed_work_business_log (
  logid      numeric,
  run_log_id numeric,
  pwiid      varchar(100),
  logtime    timestamp,
  loginfo    text
);
create table pwe.business_exception_log (
  logid         numeric,
  run_log_id    numeric,
  pwiid         varchar(100),
  logtime       timestamp,
  exceptioninfo text,
  isdealflag    varchar(10),
  dealtime      timestamp,
  dealuser      varchar(100)
);

-- ---------------------------------------------------------------- bpzone: task additions read by ATO, payment orders
create table bpzone.ti_addition (
  tid         varchar(100) primary key,
  eid         varchar(100),
  atoworkflag varchar(10),
  atoexetime  timestamp,
  atoreport   varchar(1000)
);
create view bpzone.ti_view as
  select tid, eid, atoworkflag, atoexetime, atoreport from bpzone.ti_addition;

create table bpzone.ws_ipay_order (
  orderid   varchar(100) primary key,
  appid     varchar(100),
  piid      varchar(100),
  dsforderid varchar(100),
  paystate  varchar(10)
);
create table bpzone.ws_ipay_abandon_order (
  orderid    varchar(100),
  jym        varchar(100),
  jgid       varchar(100),
  ywlxid     varchar(100),
  jfje       numeric,
  dsforderid varchar(100),
  customtype varchar(100),
  customid   varchar(100),
  customname varchar(400)
);

-- sequences named through DBUtil.getSequence by the process engine
create sequence bpzone.seq_cx_send_news;
create sequence bpzone.btid_seq;

-- ---------------------------------------------------------------- odsv: organisation grants (plugin.OrgClan)
create table odsv.ir_grant_view (
  pidenttno   varchar(100),
  pidentttype varchar(100),
  cidenttno   varchar(100),
  cidentttype varchar(100)
);

-- ---------------------------------------------------------------- seed rows a start needs
-- plugin.FormalRunDBPlugin requires exactly one FORMAL_RUN_DB row: this database is not a production one.
insert into sep.syspara (csbh, csz) values ('FORMAL_RUN_DB', 'false');
