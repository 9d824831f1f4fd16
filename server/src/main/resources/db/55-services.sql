-- Framework services (planned-work engine and its monitor): what the pwe code reads beyond
-- 01-framework.sql. Applied after it by scripts/pg.sh.

-- the trigger's number within its work, named in the monitor's check of a window that ends before it starts
alter table pwe.planed_work_trigger add column serial integer;

-- an exception logged by the engine is unhandled ('0') until someone marks it handled ('1') in the monitor
alter table pwe.planed_work_exception_log alter column isdealflag set default '0';
alter table pwe.business_exception_log alter column isdealflag set default '0';
