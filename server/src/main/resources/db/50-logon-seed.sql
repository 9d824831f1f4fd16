-- Users of the logon (logon.DBLogonImpl, framePlugin.xml LOGON_CLASSPATH) and the seed user
-- admin / admin123 that a start needs (user id ADMIN: the code takes user ids in upper case, e.g. OTIUtil).
create table sep.jbjg_info (
  jbjgid varchar(32) primary key,      -- handling agency
  jbjgmc varchar(100) not null
);

create table sep.user_info (
  userid varchar(32) primary key,
  loginname varchar(64) not null unique,
  username varchar(100) not null,
  passwd varchar(32) not null,         -- md5 of the password, lower-case hex
  jbjgid varchar(32) references sep.jbjg_info (jbjgid),
  nscakeyid varchar(64) unique         -- key id of the user's NSCA certificate
);

create table sep.user_function (
  userid varchar(32) not null references sep.user_info (userid),
  functionid varchar(64) not null,     -- menu/button function code (CurrentUser.hasFunction)
  primary key (userid, functionid)
);

insert into sep.jbjg_info (jbjgid, jbjgmc) values ('0001', '系统管理');
insert into sep.user_info (userid, loginname, username, passwd, jbjgid)
  values ('ADMIN', 'admin', '系统管理员', md5('admin123'), '0001');
