/*
 * Wraps the Quartz scheduler that drives planned work. initQuartz starts the scheduler and
 * registers the WorkEngine job to fire every minute from 00:00 to 23:50 of the current day. It
 * also registers an InnerWorkEngine cron job at 23:55 daily, which receives the scheduler through
 * its JobDataMap. loadWorkforInnerWork builds the same minute trigger one day later. The stop,
 * pause, resume and remove methods all use the scheduler field, so init must have run first, and
 * each wraps SchedulerException in WorkException.
 */
package com.solvovex.framework.pwe.core;

import com.solvovex.framework.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleTrigger;
import org.quartz.impl.StdSchedulerFactory;

public class PlanedWorkEngine
{
	/**
	 * Null until initQuartz runs. It is public, so code holding the engine can reach the scheduler
	 * directly.
	 */
	public Scheduler	scheduler;
	private static PlanedWorkEngine pwe
	= null;

	private PlanedWorkEngine()
	{ }

	/**
	 * Locking on the class makes the shared instance be created once across threads. main builds
	 * its own instance outside this singleton.
	 */
	public static PlanedWorkEngine getInstance()
	{
		synchronized(PlanedWorkEngine.class)
		{
			if (pwe == null)
				pwe = new PlanedWorkEngine();
		}
		return pwe;
	}

	public static void main(String[] args) throws Exception {
		PlanedWorkEngine engine = new PlanedWorkEngine();
		engine.init();
	}
	public void init() throws Exception
	{
		initQuartz();
	}

	public void initQuartz() throws Exception
	{
		SchedulerFactory sf = new StdSchedulerFactory();
		scheduler =  sf.getScheduler();
		scheduler.start();
		loadWork();
		loadInnerWork();
	}

	public void loadWork() throws Exception
	{
		// A job with the same name and group is deleted first, because Quartz scheduleJob rejects
		// duplicates. Deleting a job also drops its old trigger.
		if (scheduler.getJobDetail("solvovexPWE", WorkConfig.DefaultGroup)!=null)
			removeWork("solvovexPWE");
		JobDetail job = new JobDetail("solvovexPWE", WorkConfig.DefaultGroup, WorkEngine.class);
		GregorianCalendar calendar = new GregorianCalendar();
		
		// One calendar is reused: it is set first to 23:50 today for the end, then to 00:00 today
		// for the start. A repeat count of -1 with a 60000 ms period keeps firing every minute
		// until the end time.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 23, 50, 00);
		Date endDate = calendar.getTime();
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 00, 00, 00);
		Date startDate=calendar.getTime();
		SimpleTrigger trigger = new SimpleTrigger("solvovexPWE_trigger", WorkConfig.DefaultGroup, "solvovexPWE", WorkConfig.DefaultGroup, startDate,
				endDate, -1,
				60 * 1000L);//当天0:00至23:50之间重复执行，每1分钟一次
		scheduler.scheduleJob(job, trigger);
	}
	
	public void loadInnerWork() throws Exception{
		JobDetail job = new JobDetail("innerWork", WorkConfig.InnerGroup, InnerWorkEngine.class);
		JobDataMap map = new JobDataMap();
		// The inner job receives this scheduler under the key "schedular".
		map.put("schedular", scheduler);
		job.setJobDataMap(map);
		// Cron fields are seconds, minutes, hours, so this fires daily at 23:55, five minutes
		// after the minute trigger's end time.
		CronTrigger trigger = new CronTrigger("innerWork_trigger", WorkConfig.InnerGroup, "innerWork", WorkConfig.InnerGroup, "0 55 23 * * ?");
		scheduler.scheduleJob(job, trigger);
	}

	public void loadWorkforInnerWork() throws Exception
	{
		if (scheduler.getJobDetail("solvovexPWE", WorkConfig.DefaultGroup)!=null)
			removeWork("solvovexPWE");
		JobDetail job = new JobDetail("solvovexPWE", WorkConfig.DefaultGroup, WorkEngine.class);
		GregorianCalendar calendar = new GregorianCalendar();
		
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 23, 50, 00);
		// Both bounds are moved one day ahead with DateUtil.addDay, so calling this late in a day
		// sets up the next day's 00:00 to 23:50 window.
		Date endDate = DateUtil.addDay(calendar.getTime(),1);
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 00, 00, 00);
		Date startDate=DateUtil.addDay(calendar.getTime(),1);

		SimpleTrigger trigger = new SimpleTrigger("solvovexPWE_trigger", WorkConfig.DefaultGroup, "solvovexPWE", WorkConfig.DefaultGroup, startDate,
				endDate, -1,
				60 * 1000L);//次日0:00至23:50之间重复执行，每1分钟一次
		scheduler.scheduleJob(job, trigger);
	}

	/**
	 * 关闭计划事项引擎：PlanedWorkEngine.getInstance().stopPlanedWorkEngine();
	 * @throws WorkException
	 * 
	 */
	public void stopPlanedWorkEngine() throws WorkException
	{
		try
		{
			scheduler.shutdown();
		}
		catch (SchedulerException e) {
			throw new WorkException(e);
		}
	}

	public void pauseWork(String jobName) throws WorkException
	{
		try
		{
			// Only jobs in WorkConfig.DefaultGroup are addressed, so the inner job in InnerGroup
			// cannot be paused, resumed or removed through these methods.
			scheduler.pauseJob(jobName,WorkConfig.DefaultGroup);
		}
		catch (SchedulerException e)
		{
			throw new WorkException(e);
		}
	}

	public void resumeWork(String jobName) throws WorkException
	{
		try
		{
			scheduler.resumeJob(jobName,WorkConfig.DefaultGroup);
		}
		catch (SchedulerException e)
		{
			throw new WorkException(e);
		}
	}

	public void removeWork(String jobName) throws WorkException
	{
		try
		{
			scheduler.deleteJob(jobName,WorkConfig.DefaultGroup);
		}
		catch (SchedulerException e)
		{
			throw new WorkException(e);
		}
	}
}
