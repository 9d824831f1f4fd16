package com.solvovex.framework.sms;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;

public class SmsJGTZGetterFactory
{
    private static SmsJGTZGetterInterface instance;
    
    static {
            initSmsGetterInstance();
    }
    
    /**
     * If loading failed, instance stays null, so each call retries the load and throws when it
     * fails again.
     */
    public static SmsJGTZGetterInterface getInstance() throws AppException {
        if (instance == null)
        {
            initSmsGetterInstance();
        }
        if (instance == null)
        {
            throw new AppException("SMSJGTZCLASS类路径没有进行配置或无法加载，请检查！");
        }
        return instance;
    }
    
    private static void initSmsGetterInstance()
    {
        try
        {
            String clsPath = GlobalNames.SMSJGTZCLASS;
            if ((clsPath == null) || ("".equals(clsPath)))
            {
                throw new Exception("SMSJGTZCLASS类路径没有进行配置，请检查！");
            }
            // The configured class needs a public no-argument constructor and must implement the
            // interface; any failure is printed here and getInstance reports it.
            Class cls = Class.forName(clsPath);
            instance = (SmsJGTZGetterInterface)cls.newInstance();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
