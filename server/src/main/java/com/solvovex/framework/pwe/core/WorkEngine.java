/*
 * Runs on each scheduler firing to start the planned work that is due. execute first checks the
 * application version and does nothing if that check fails or throws. It then gets due instances
 * from loadAvailiblePWI and starts one LockPWI thread per WorkBean without waiting for them, so as
 * a Quartz StatefulJob only the selection step is kept from overlapping. loadAvailiblePWI keeps
 * instances whose trigger window holds the current database time and whose definition is enabled,
 * not paused and owned by BusinessNames.APPID. It then drops those already run today in the same
 * window unless their interval has elapsed.
 */
package com.solvovex.framework.pwe.core;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.custom.BusinessCustomHandler;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * 计划事项触发引擎
 */
public class WorkEngine implements StatefulJob
{
	/**
	 * 每隔一定时间间隔，该方法就会被相应的调度器调用
	 */
	public void execute(JobExecutionContext arg0) throws JobExecutionException
	{
		try
		{
			// A false result or any exception from the version check ends this run with nothing
			// started, and the next firing tries again.
			boolean	matchResult=BusinessCustomHandler.checkAppVersion();
			//应用版本校验不通过时不触发计划事项
			if(!matchResult)
				return;
		}
		catch (Exception e)
		{
			return;
		}

		try
		{
			// If a query fails, the AppException is caught below and nothing starts in this run.
			DataStore ds = loadAvailiblePWI();
		
			for(int i = 0;i < ds.size();i++)
			{					
				WorkBean w = (WorkBean)ds.getObject(i, "pwi");
				LockPWI	lockpwi	=	new	LockPWI(w);				
				// Each instance gets its own thread, and none is joined, so execute returns while
				// work may still be running.
				Thread thread = new Thread(lockpwi);
				thread.start();		
			}
		}
		catch (AppException e)
		{
			// 查询失败时本次不触发，等待下次调度
		}
	}

	/**
	 * 查询当前时间点可用的计划事项
	 * @return
	 * @throws AppException
	 */
	private DataStore loadAvailiblePWI()  throws AppException{
		
	
		Sql sql=new Sql();
		
		StringBuffer buf=new StringBuffer();
		// Type 0 uses sysdate and type 1 uses current_timestamp. The window test is the same as in
		// PWO.isPWIEEXceed, with the start inclusive and the end exclusive.
		if ( DatabaseSessionUtil.getDBType() == 0) {
			buf.setLength(0);
			// distinct merges duplicate join rows. The order by start hour and minute means
			// threads for earlier windows start first.
			buf.append(" select distinct startclock, endclock, startminute, endminute, interval, a.pwdid ,c.pwiid ");

			buf.append("   from pwe.planed_work_trigger a, pwe.planed_work_define b ,pwe.planed_work_instance c  ");

			buf.append("  where (to_number(to_char(sysdate, 'hh24'), '99') > a.startclock or                     ");

			buf.append("        to_number(to_char(sysdate, 'hh24'), '99') = a.startclock and                     ");

			buf.append("        to_number(to_char(sysdate, 'mi'), '99') >= a.startminute)                        ");

			buf.append("    and (to_number(to_char(sysdate, 'hh24'), '99') < a.endclock or                       ");

			buf.append("        to_number(to_char(sysdate, 'hh24'), '99') = a.endclock and                       ");

			buf.append("        to_number(to_char(sysdate, 'mi'), '99') < a.endminute)                           ");

			buf.append("    and a.pwdid = b.pwdid                                                                ");

			buf.append("    and b.availableflag = '1'                                                            ");

			// A definition passes when either pause bound is null or now lies outside the open
			// interval between them. Unlike PWO.isWorkCanceled, the pause here has no three-day
			// cap.
			buf.append("    and (b.pausebegintime is null or b.pauseendtime is null or b.pausebegintime >= sysdate or b.pauseendtime <= sysdate)                      ");

			buf.append("    and b.appinstanceid = ?                                                              ");

			buf.append("    and a.pwdid = c.pwdid                                                                ");

			buf.append("  order by a.startclock, a.startminute                                                   ");
		} else if ( DatabaseSessionUtil.getDBType() == 1) {
			buf.setLength(0);
			buf.append(" select  distinct startclock, endclock, startminute, endminute, interval, a.pwdid ,c.pwiid ");

			buf.append("   from pwe.planed_work_trigger a, pwe.planed_work_define b ,pwe.planed_work_instance c  ");

			buf.append("  where (to_number(to_char(current_timestamp, 'hh24'), '99') > a.startclock or                     ");

			buf.append("        to_number(to_char(current_timestamp, 'hh24'), '99') = a.startclock and                     ");

			buf.append("        to_number(to_char(current_timestamp, 'mi'), '99') >= a.startminute)                        ");

			buf.append("    and (to_number(to_char(current_timestamp, 'hh24'), '99') < a.endclock or                       ");

			buf.append("        to_number(to_char(current_timestamp, 'hh24'), '99') = a.endclock and                       ");

			buf.append("        to_number(to_char(current_timestamp, 'mi'), '99') < a.endminute)                           ");

			buf.append("    and a.pwdid = b.pwdid                                                                ");

			buf.append("    and b.availableflag = '1'                                                            ");

			buf.append("    and ((b.pausebegintime is null or b.pauseendtime is null or b.pausebegintime >= current_timestamp or b.pauseendtime <= current_timestamp))                       ");

			buf.append("    and b.appinstanceid = ?                                                              ");

			buf.append("    and a.pwdid = c.pwdid                                                                ");

			buf.append("  order by a.startclock, a.startminute                                                   ");
		}
		
		sql.setSql(buf.toString());
	
		// Only definitions whose appinstanceid equals BusinessNames.APPID are selected.
		sql.setString(1,BusinessNames.APPID);
	
		DataStore ds=sql.executeQuery();

		// A null or empty result is returned as it is, skipping the per-row lookups.
		if(ds==null||ds.rowCount()==0)
			return ds;

		DataStore availableds=new DataStore();
		//过滤掉本时间段内已运行且未达到间隔时长的计划事项
		for(int i=0;i<ds.size();i++)
		{
			String			pwdid		=	ds.getString(i,"pwdid");
			String			pwiid		=	ds.getString(i,"pwiid");
			int				startclock	=	ds.getInt(i,"startclock");
			int				startminute	=	ds.getInt(i,"startminute");
			int				endclock	=	ds.getInt(i,"endclock");
			int				endminute	=	ds.getInt(i,"endminute");
			int				interval	=	ds.getInt(i,"interval");
			WorkBean		wi			=	new	WorkBean();

			// buf and sql are reused for every row, so buf is cleared before the run-info query is
			// built.
			buf.setLength(0);
			if ( DatabaseSessionUtil.getDBType() == 0) {
				// intval is the number of minutes since a run started: type 0 multiplies a date
				// difference in days by 24*60, and type 1 divides epoch seconds by 60. Only runs
				// started today whose start time lies inside this trigger's window are counted.
				buf.append(" select (sysdate - starttime)*24*60 intval from pwe.planed_work_run_info where pwiid = ?   ");

				buf.append("  and  (to_number(to_char(starttime,'hh24'), '99')> ?                                              ");

				buf.append("        or  to_number(to_char(starttime,'hh24'), '99') = ?  and to_number(to_char(starttime,'mi'), '99')>= ? )  ");

				buf.append("        and      ");

				buf.append("        (to_number(to_char(starttime,'hh24'), '99')< ?                                                  ");

				buf.append("        or  to_number(to_char(starttime,'hh24'), '99')= ? and to_number(to_char(starttime,'mi'), '99')<? )    ");

				buf.append("        and  to_char(starttime,'yyyymmdd')=to_char(sysdate,'yyyymmdd')    ");
			} else if ( DatabaseSessionUtil.getDBType() == 1) {
				buf.append(" select extract(epoch from (current_timestamp - starttime))/60 intval from pwe.planed_work_run_info where pwiid = ?   ");

				buf.append("  and  (to_number(to_char(starttime,'hh24'), '99')> ?                                              ");

				buf.append("        or  to_number(to_char(starttime,'hh24'), '99') = ?  and to_number(to_char(starttime,'mi'), '99')>= ? )  ");

				buf.append("        and      ");

				buf.append("        (to_number(to_char(starttime,'hh24'), '99')< ?                                                  ");

				buf.append("        or  to_number(to_char(starttime,'hh24'), '99')= ? and to_number(to_char(starttime,'mi'), '99')<? )    ");

				buf.append("        and  to_char(starttime,'yyyymmdd')=to_char(current_timestamp,'yyyymmdd')    ");
			}
			sql.setSql(buf.toString());
			// The parameter order must match the placeholders: pwiid, then the start hour twice
			// and the start minute, then the end hour twice and the end minute.
			sql.setString(1,pwiid);
			sql.setInt(2,startclock) ;
			sql.setInt(3,startclock) ;
			sql.setInt(4,startminute) ;
			sql.setInt(5,endclock) ;
			sql.setInt(6,endclock) ;
			sql.setInt(7,endminute) ;
			DataStore rds=sql.executeQuery();
			// An instance with no run yet in this window today is eligible.
			if(rds==null||rds.rowCount()==0)
			{
				wi.setInterval(interval);
				wi.setPwdid(pwdid);
				wi.setPwiid(pwiid);
				availableds.put(availableds.rowCount(),"pwi",wi);
			}
			else
			{
				// An interval of 0 means at most one run per window.
				if(interval==0)//计划事项未定义间隔触发，某个时间段内只触发一次。
					continue;
				else
				{
					// Only row 0 is read. With interval 30, a run started 20.5 minutes ago is
					// skipped, while 30 or more minutes is eligible. A negative value, from a
					// start time later than now, also counts as eligible.
					double intval=rds.getDouble(0,"intval");
					if(intval<interval&&intval>=0)//当前时刻与startTime的间隔时长没有达到触发定义的interval
						continue;
					else
					{
						wi.setInterval(interval);
						wi.setPwdid(pwdid);
						wi.setPwiid(pwiid);
						availableds.put(availableds.rowCount(),"pwi",wi);
					}
				}
			}
		}
		// Each returned row holds a WorkBean under the key "pwi", which execute reads back.
		return availableds;
	}
}
