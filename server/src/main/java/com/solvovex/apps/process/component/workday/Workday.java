/*
 * Converts between calendar dates and a working-day coordinate, and uses it to add working days to
 * a date and to measure the working days between two dates. Both public methods first call
 * refreshConfiguration. At most once per clock hour of DateUtil.getDBTime(), that method compares
 * a stored change timestamp and, when it differs, reloads the exception-day and work-hours tables
 * and rebuilds the caches. getCoordinateForDate and getDateForCoordinate then read those caches,
 * fall back to a 250-per-365 estimate outside them, and use isWorkday and the work-hours segments
 * for the fractional part. All state is static, so every instance shares and rebuilds the same
 * caches.
 */
package com.solvovex.apps.process.component.workday;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * .用于计算实际流转工作日，提供工作日和坐标之间的转换
 * .1.配置信息(工作日例外以及一天的上下午工作时间)从数据库加载，每跨过一个小时检查一次是否需要重新加载
 * .2.坐标以当前日期起的第一个工作日为原点，缓存-1000~1000个工作日(硬编码)，超出范围时按每365天250个工作日估算
 * .3.坐标的整数部分是工作日的序号，小数部分是当天已过的工作时长占全天工作时长的比例
 * .4.非工作日的坐标取其后第一个工作日的坐标
 */
public class Workday {
    /**
     * 工作日坐标到日期的映射，坐标范围-1000~+1000
     */
    private static HashMap<Integer,Date> CoordinateDate=null;
    /**
     * 日期到坐标的映射
     */
    private static HashMap<Date,Integer> DateCoordinate=null;
    /**
     * 工作日信息表
     */
    private static DataStore WorkdayConfiguration=null;
    /**
     * 工作时间配置表
     */
    private static DataStore WorktimeConfiguration=null;
    /**
     * 工作日信息表的最后更新时间
     */
    private static Date WDConfigurationTime=null;
    /**
     * 最近一次检查配置信息的时间，精确到小时
     */
    private static Date RefreshConfigurationTime=null;
    /**
     * 坐标原点：当前日期起的第一个工作日
     */
    private static Date OriginDate=null;
    /**
     * CoordinateDate和DateCoordinate缓存覆盖日期的上界
     */
    private static Date DateUpperBound=null;
    /**
     * CoordinateDate和DateCoordinate缓存覆盖日期的下界
     */
    private static Date DateLowerBound=null;
    /**
     * CoordinateDate和DateCoordinate的起始缓存的上下限,+1000，-1000
     */
    private static Integer WorkdayCoordinateUpperBound=null;
    /**
     * CoordinateDate和DateCoordinate的起始缓存的上下限,+1000，-1000
     */
    private static Integer WorkdayCoordinateLowerBound=null;


    /**
     * Holds no state of its own; every instance works on the static fields above.
     */
    public Workday() {
    }

    /**
     * 起始时间+天数=结束时间
     *
     * @param when 起始时间
     * @param workdays 工作日数
     * @return 结束时间
     */
    public Date addWorkday(Date when,float workdays) throws AppException, ParseException {
        // Must run before the coordinate lookups, which read the static caches and tables it
        // fills.
        refreshConfiguration();
        Float coordinate=this.getCoordinateForDate(when);
        // A start on a non-workday with a negative coordinate and a positive span gets one less:
        // starting on such a day at -3 with 2 workdays targets -2 instead of -1. Other starts just
        // add workdays, fractions included, so 0.5 from a morning start lands halfway through that
        // day's working time.
        if(coordinate<0&&this.isWorkday(when)==false&&workdays>0){
            return this.getDateForCoordinate(coordinate+workdays-1);
        }else{
            return this.getDateForCoordinate(coordinate+workdays);
        }
    }

    /**
     * 通过时间坐标的运算，计算两个时间点之间的实际工作时差【工作天数】
     *
     * @param from 时间点一
     * @param to 时间点二
     * @return from的坐标减去to的坐标
     */
    public Float workdayBetween(Date from,Date to) throws AppException, ParseException {
        refreshConfiguration();
        // Both dates become coordinates with fractional day parts, and the result is from minus
        // to, so it is negative when from is earlier.
        float endCoordinate=this.getCoordinateForDate(to);
        float startCoordinate=this.getCoordinateForDate(from);
        // When both ends are non-workdays on either side of the origin (to at or below 0, from at
        // or above 0), one is added: to at -2 and from at 3 give 6 rather than 5.
        if(!isWorkday(to)&&!isWorkday(from)&&endCoordinate<=0&&startCoordinate>=0){return startCoordinate-endCoordinate+1;}
        else{return startCoordinate-endCoordinate;}
    }

    /**
     * 如果是未初始化或者跨过一个小时，那么检查配置信息是否有变化，有变化时重新初始化
     *
     * @throws AppException
     */
    private void refreshConfiguration() throws AppException, ParseException {
        //如果上次的刷新与当前时间在同一个小时内，那么不做任何处理
        SimpleDateFormat ft=new SimpleDateFormat("yyyy-MM-dd HH");
        // Only the hour is compared, so no query runs within the same clock hour; a null
        // RefreshConfigurationTime forces the query on the first call.
        if(RefreshConfigurationTime!=null&&ft.format(RefreshConfigurationTime).equals(ft.format(DateUtil.getDBTime()))){
            return;
        }
        Sql sql=new Sql();
        StringBuffer sb=new StringBuffer();
        sb.append(" select config_value ");
        sb.append(" from bpzone.syspara ");
        sb.append(" where config_name = 'WDConTime' ");
        sql.setSql(sb.toString());
        // The first row's value is compared as text against WDConfigurationTime formatted as
        // yyyy-MM-dd HH-mm-ss, so a value stored in any other layout never matches.
        String wdConTime=sql.executeQuery().getString(0,"config_value");
        ft.applyPattern("yyyy-MM-dd HH-mm-ss");
        //如果系统参数的时间没有发生变改，那么一样不加载配置信息，但是刷新一下刷新时间
        if(WDConfigurationTime!=null&&wdConTime.equals(ft.format(WDConfigurationTime))){
            // With the timestamp unchanged, only the hour stamp advances, truncated to the hour by
            // format-then-parse, so the next check comes in the next clock hour.
            ft.applyPattern("yyyy-MM-dd HH");
            RefreshConfigurationTime=ft.parse(ft.format(DateUtil.getDBTime()));
            return;
        }
        // A value that does not fit the yyyy-MM-dd HH-mm-ss pattern throws ParseException here,
        // before RefreshConfigurationTime is set, so the next call queries again.
        WDConfigurationTime=ft.parse(wdConTime);
        //到这里就是重新的刷新全部的配置信息
        ft.applyPattern("yyyy-MM-dd HH");
        RefreshConfigurationTime=ft.parse(ft.format(DateUtil.getDBTime()));
        //配置常用的工作日例外
        sb.setLength(0);
        sb.append(" select wdt.commonday,wdt.workdayflag ");
        sb.append(" from bpzone.workday_type wdt ");
        sql.setSql(sb.toString());
        // Loaded before the origin search because isWorkday reads this table; each row gives a
        // date and a workdayflag that overrides the weekday rule.
        Workday.WorkdayConfiguration=sql.executeQuery();
        //每天的上下午工作时间，按起始日期排序
        sb.setLength(0);
        sb.append(" select wdw.qsrq,wdw.morningbegintime,wdw.morningendtime,wdw.afternoonbegintime,wdw.afternoonendtime ")
                .append(" from bpzone.workday_worktime wdw order by wdw.qsrq ");
        sql.setSql(sb.toString());
        WorktimeConfiguration=sql.executeQuery();
        // Each row's end date zzrq is set to the next row's start, so rows starting A and B give
        // row A the dates from A up to but not including B; the loop stops at size-1 because the
        // last row has no successor.
        for(int i=0;i<WorktimeConfiguration.size()-1;i++) {
            Calendar calen=Calendar.getInstance();
            calen.clear();
            calen.setTime(WorktimeConfiguration.getDate(i+1,"qsrq"));
            //每一段的终止日期取下一段的起始日期
            Date startDay=calen.getTime();
            WorktimeConfiguration.put(i,"zzrq",startDay);
        }
        SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
        if(WorktimeConfiguration.size()>0){
            // The last segment is closed with a fixed far end date; an empty table leaves no
            // segments, and the lookups keep their built-in default hours.
            WorktimeConfiguration.put(WorktimeConfiguration.size()-1,"zzrq",sf.parse("2050-12-31"));
        }
    /*
     * 计算坐标原点，并建立-1000~+1000个工作日的缓存
     */
        OriginDate=sf.parse(sf.format(DateUtil.getDBTime()));
        // The origin is today's date at midnight, moved forward a day at a time until it is a
        // workday, so a Saturday start lands on Monday unless an exception row says otherwise.
        while(isWorkday(OriginDate)==false){
            OriginDate.setTime(OriginDate.getTime()+(Long)(60*60*24*1000L));
        }
        // Both bounds are reassigned after the loops below, which advance a separate Date so
        // OriginDate stays the key of coordinate 0.
        DateUpperBound=DateLowerBound=OriginDate;
        //时间和坐标是相互对应的
        WorkdayCoordinateUpperBound=WorkdayCoordinateLowerBound=0;
        DateCoordinate=new HashMap<Date,Integer>();
        CoordinateDate=new HashMap<Integer,Date>();

        //原点坐标为0，向后和向前各扩展1000个工作日
        DateCoordinate.put(OriginDate,0);
        CoordinateDate.put(0,OriginDate);
        Date origin=DateUtil.getDBTime();
        origin.setTime(OriginDate.getTime());
        Date over=null;
        // Walks forward until 1000 workdays are numbered: each workday gets the next number in
        // both maps, while a non-workday goes only into DateCoordinate with the number its
        // following workday will get, e.g. a Saturday after workday 4 maps to 5.
        while(WorkdayCoordinateUpperBound<1000){
            origin.setTime(origin.getTime()+(Long)(60*60*24*1000L));
            over=new Date(origin.getTime());
            if(isWorkday(over)){
                WorkdayCoordinateUpperBound++;
                DateCoordinate.put(over,WorkdayCoordinateUpperBound);
                CoordinateDate.put(WorkdayCoordinateUpperBound,over);
            }else{
                DateCoordinate.put(over,WorkdayCoordinateUpperBound+1);
            }
        }
        // The upper date bound is the 1000th workday after the origin, the last day stored.
        DateUpperBound=new Date(origin.getTime());

        origin.setTime(OriginDate.getTime());
        Date below=null;
        // Walks backward to workday -1000; a non-workday takes the current lower bound, the
        // coordinate of the workday just after it, matching the forward rule.
        while(WorkdayCoordinateLowerBound>-1000){
            origin.setTime(origin.getTime()-(Long)(60*60*24*1000L));
            below=new Date(origin.getTime());
            if(isWorkday(below)){
                this.WorkdayCoordinateLowerBound--;
                DateCoordinate.put(below,this.WorkdayCoordinateLowerBound);
                CoordinateDate.put(this.WorkdayCoordinateLowerBound,below);
            }else{
                DateCoordinate.put(below,this.WorkdayCoordinateLowerBound);
            }
        }
        // The lower bound is workday -1000, so every date between the two bounds has a
        // DateCoordinate entry.
        DateLowerBound=new Date(origin.getTime());
    }

    /**
     * 判断当前的日期类型是否为工作日
     *
     * @param dateParam 当前的时间类型，检测时候精确到日期
     * @return 是返回true，不是false
     */
    private Boolean isWorkday(Date dateParam) throws ParseException, AppException {
    /*
     * 已经配置有的日期按照基本数据中的核对验证，否则按照星期一~5进行计算是否工作日
     *
     * 采用统一的精确到天的日期格式进行比较和匹配
     */
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        // Truncated to the day so time of day never changes the result; datestring is that day as
        // yyyy-MM-dd text for the table lookup.
        Date date = ft.parse(ft.format(dateParam));
        String datestring = ft.format(dateParam);
        //a.存在于维护配置表中，就按照配置表的信息进行分析和处理
        if (WorkdayConfiguration.find("commonday == " + datestring) != -1) {
            int rowReturn = WorkdayConfiguration.find("commonday == " + datestring);
            if (WorkdayConfiguration.getString(rowReturn, "workdayflag").equals("1")) {
                return true;
            } else {
                return false;
            }
        } else {
            //按照如同周一~周五的规则返回结果
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTime(date);
            // Without a matching row, only Saturday and Sunday are non-workdays.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 计算时间点对应的坐标
     *
     * @param when 时间点
     * @return 时间坐标
     */
    private float getCoordinateForDate(Date when) throws ParseException, AppException {
        SimpleDateFormat ft=new SimpleDateFormat("yyyy-MM-dd");
        Date when1=ft.parse(ft.format(when));
        int targetDate;
        // Outside the cache the integer part is estimated from whole days past the bound scaled by
        // 250/365 with integer division: 730 days after DateUpperBound gives 1000 + 730*250/365 =
        // 1500.
        if (when1.after(DateUpperBound)) {
            long wpos=when.getTime()-DateUpperBound.getTime();
            Long rwpos=new Long(wpos);
            // The int cast truncates toward zero, so a partial day does not count.
            int totalcount=(int)(rwpos/(60F*60F*24F*1000F));
            //超出缓存范围时按每365天250个工作日估算
            targetDate=WorkdayCoordinateUpperBound+totalcount*250/365;
        } else if (when1.before(DateLowerBound)) {
            long wpos=DateLowerBound.getTime()-when.getTime();
            Long rwpos=new Long(wpos);
            int totalcount=(int)(rwpos/(60F*60F*24F*1000F));
            //超出缓存范围时按每365天250个工作日估算
            targetDate=WorkdayCoordinateLowerBound-totalcount*250/365;
        } else {
            // Inside the range the midnight date is a key, so a non-workday returns the coordinate
            // of the next workday.
            targetDate=new Integer(DateCoordinate.get(when1));
        }
        boolean isworkday=this.isWorkday(when1);
        // Non-workdays get no fractional part, so any time on a Saturday equals the start of the
        // following workday.
        if(!isworkday){return (float)targetDate;}
        else{
            ft.applyPattern("yyyy-MM-dd HH:mm");
            Date lunchBegin=ft.parse("1971-1-1 12:00");
            Date lunchEnd=ft.parse("1971-1-1 13:00");
            // The defaults of 8:30-12:00 and 13:00-17:30 apply when no work-hours segment matches
            // the date.
            Date startChange=ft.parse("1971-1-1 8:30");
            Date endChange=ft.parse("1971-1-1 17:30");
            //查找日期所属的工作时间配置
            if(WorktimeConfiguration!=null&&WorktimeConfiguration.size()!=0){
                int worktime=0;
                for(;worktime<WorktimeConfiguration.size();worktime++){
                    Date begindate=WorktimeConfiguration.getDate(worktime,"qsrq");
                    Date enddate=WorktimeConfiguration.getDate(worktime,"zzrq");
                    // A segment matches on its start date or on dates strictly between its start
                    // and zzrq; the first match wins.
                    if(begindate.getTime()==when1.getTime()||when1.after(begindate)&&when1.before(enddate)){
                        startChange=ft.parse("1971-1-1 "+WorktimeConfiguration.getString(worktime,"morningbegintime"));
                        lunchBegin=ft.parse("1971-1-1 "+WorktimeConfiguration.getString(worktime,"morningendtime"));
                        lunchEnd=ft.parse("1971-1-1 "+WorktimeConfiguration.getString(worktime,"afternoonbegintime"));
                        endChange=ft.parse("1971-1-1 "+WorktimeConfiguration.getString(worktime,"afternoonendtime"));
                        break;
                    }
                }
            }
            // Only hour and minute are kept, placed on the same fixed day as the bounds so they
            // can be compared.
            Date desc=ft.parse("1971-1-1 "+new SimpleDateFormat("HH:mm").format(when));
            Long beforeEnd=new Long (0L);
            Long afterBegin=new Long(0L);
            //上午已过的工作时长
            if (desc.before(startChange)) {
                beforeEnd=0L;
            } else if (desc.after(lunchBegin)) {
                beforeEnd=lunchBegin.getTime()-startChange.getTime();
            } else {
                beforeEnd=desc.getTime()-startChange.getTime();
            }
            //下午已过的工作时长
            if (desc.before(lunchEnd)) {
                afterBegin=0L;
            } else if (desc.after(endChange)) {
                afterBegin=endChange.getTime()-lunchEnd.getTime();
            } else {
                afterBegin=desc.getTime()-lunchEnd.getTime();
            }
            // The fraction is elapsed working time over the day's total: with the defaults, 10:15
            // gives 105 of 480 minutes, so n + 0.21875, and any time after 17:30 gives n + 1.0,
            // the next workday's start.
            return (float)targetDate+((beforeEnd+afterBegin)*1.0F)/(lunchBegin.getTime()-startChange.getTime()+endChange.getTime()-lunchEnd.getTime());
        }
    }

    /**
     * 计算一个时间坐标的时间
     *
     * @param index 时间坐标
     * @return 坐标对应的时间
     */
    private Date getDateForCoordinate(Float index) throws ParseException, AppException {
    /*
     * 时间坐标的整数部分是一个工作日，小数部分按当天工作时长的比例换算成时间
     */
        float count=index;
        // intValue truncates toward zero, so negatives are moved down to the floor: -0.5 becomes
        // -1 with a fractional part of 0.5.
        int iindex=index.intValue();
        //向下取整，得到坐标所在的工作日
        if(index-iindex<0){
            iindex=iindex-1;
        }
        Date origin;
        // Beyond the cache, the calendar offset is estimated at 365/250 days per workday, then
        // moved forward to a workday; 250 workdays past the bound gives 365 days.
        if (iindex>WorkdayCoordinateUpperBound) {
            //超出缓存上界时按每250个工作日365天估算，再向后找到工作日
            long aday=60*60*24*1000L;
            origin=new Date(DateUpperBound.getTime()+(long)((iindex-WorkdayCoordinateUpperBound)*365.0F/250.0F)*aday);
            while(isWorkday(origin)==false){origin=new Date(origin.getTime()+aday);}
        } else if (iindex<WorkdayCoordinateLowerBound) {
            //超出缓存下界时按每250个工作日365天估算，再向前找到工作日
            long aday=60*60*24*1000L;
            // Below the cache, the same estimate uses long division by 250, then steps backward to
            // a workday.
            origin=new Date(DateLowerBound.getTime()-(long)((WorkdayCoordinateLowerBound-iindex)*365.0F)/250L*aday);
            while(isWorkday(origin)==false){origin=new Date(origin.getTime()-aday);}
        } else {
            // Inside the range CoordinateDate holds every integer coordinate, and a copy is taken
            // so the cached Date is not changed below.
            origin=new Date(CoordinateDate.get(iindex).getTime());
        }

        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Here lunchBegin holds the morning start, lunchEnd the morning end, startChange the
        // afternoon start and endChange the afternoon end; the defaults match
        // getCoordinateForDate.
        Date lunchBegin=ft.parse("1971-1-1 8:30");
        Date lunchEnd=ft.parse("1971-1-1 12:00");
        Date startChange=ft.parse("1971-1-1 13:00");
        Date endChange=ft.parse("1971-1-1 17:30");
        //查找日期所属的工作时间配置
        if(WorktimeConfiguration!=null&&WorktimeConfiguration.size()!=0){
            int worktime=0;
            for(;worktime<WorktimeConfiguration.size();worktime++){
                Date begindate=WorktimeConfiguration.getDate(worktime,"qsrq");
                Date enddate=WorktimeConfiguration.getDate(worktime,"zzrq");
                // Same segment rule as in getCoordinateForDate, tested on the workday found above.
                if(begindate.getTime()==origin.getTime()||origin.after(begindate)&&origin.before(enddate)){
                    lunchBegin=ft.parse("1971-1-1 "+WorktimeConfiguration.getString(worktime,"morningbegintime"));
                    lunchEnd=ft.parse("1971-1-1 "+WorktimeConfiguration.getString(worktime,"morningendtime"));
                    startChange=ft.parse("1971-1-1 "+WorktimeConfiguration.getString(worktime,"afternoonbegintime"));
                    endChange=ft.parse("1971-1-1 "+WorktimeConfiguration.getString(worktime,"afternoonendtime"));
                    break;
                }
            }
        }
        ft.applyPattern("yyyy-MM-dd");
        // Midnight of the fixed day; subtracting it from a parsed time gives that time's offset
        // into a day in milliseconds.
        Date origindate=ft.parse("1971-1-1 ");
        ft.applyPattern("yyyy-MM-dd HH-mm-ss");
        // count becomes the fractional part, from 0 up to but not including 1.
        count=count-iindex<0?-1*(count-iindex):count-iindex;
        Long wctotal=endChange.getTime()-startChange.getTime()+lunchEnd.getTime()-lunchBegin.getTime();
        // A zero fraction returns the morning start of that workday.
        if (count==0) {
            origin=new Date(origin.getTime()+(lunchBegin.getTime()-origindate.getTime()));
            // Formatting and reparsing with a seconds pattern also drops milliseconds.
            return ft.parse(ft.format(origin)); //把一些非标准的变成标准的
        } else if (count<(lunchEnd.getTime()-lunchBegin.getTime())*1f/wctotal) {
            Long diffl=Float.valueOf((1f*count)*wctotal).longValue();
            origin=new Date(origin.getTime()+(lunchBegin.getTime()-origindate.getTime()+diffl));
            return ft.parse(ft.format(origin));
        } else {
            // A fraction exactly equal to the morning share lands here at the afternoon start, so
            // 12:00 converted to a coordinate maps back to 13:00.
            Long diffl=Float.valueOf(((1f*count)-((lunchEnd.getTime()-lunchBegin.getTime())*1f/wctotal))*wctotal).longValue();
            origin=new Date(origin.getTime()+(startChange.getTime()-origindate.getTime()+diffl));
            return ft.parse(ft.format(origin));
        }
    }

}
