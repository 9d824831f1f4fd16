/*
 * Startup plugin that rebuilds LocalValueCache from messages.properties. Then, when
 * GlobalNames.local is non-empty, it loads messages_<local>.properties, whose entries replace base
 * entries with the same key. Files come from the classpath when CONFIGINWAR is "true", and
 * otherwise from disk under dwconf plus WEB_APP. Each value is re-decoded from ISO-8859-1 bytes as
 * GBK.
 */
package com.solvovex.framework.plugin;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletContextEvent;

public class MessagePlugIn extends AppPlugIn
{
	public MessagePlugIn()
	{
	}

	@Override
	public void addContent(ServletContextEvent contextEvent, String contextPath)
	{
		String local = GlobalNames.local;
		// The cache is cleared first, so keys removed from the files do not survive a reload.
		LocalValueCache.clear();
		String fileExtension = "properties";
		String fileName = "messages" + "." + fileExtension;
		Properties properties = new Properties();
		
		String values = null;
		try
		{
			if (GlobalNames.CONFIGINWAR.equalsIgnoreCase("true"))
			{
				try (InputStream in = MessagePlugIn.class.getClassLoader().getResourceAsStream(fileName))
				{
					properties.load(in);
				}
			}
			else
			{
				File f = new File("dwconf" + GlobalNames.WEB_APP +PathUtil.WEBPATHSEPARATOR + fileName);
				try (FileInputStream in = new FileInputStream(f))
				{
					properties.load(in);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// If loading failed with an IOException, the properties are empty and this loop adds
		// nothing.
		Enumeration<?> keys = properties.propertyNames();

		while (keys.hasMoreElements())
		{
			String key = keys.nextElement().toString();
			try
			{
				// Properties.load reads bytes as ISO-8859-1, so taking those bytes back and
				// decoding them as GBK restores text saved in GBK.
				values = new String(properties.getProperty(key).getBytes("ISO-8859-1"), "GBK");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			LocalValueCache.addLocalValue(key, values);
		}
		
		// With no locale set, only the base file is used.
		if ("".equalsIgnoreCase(local))
			return;
		// E.g. a local value of zh_CN gives messages_zh_CN.properties.
		String localFileName = "messages" + "_" + local + "." + fileExtension;
		Properties localProperties = new Properties();
		try
		{
			if (GlobalNames.CONFIGINWAR.equalsIgnoreCase("true"))
			{
				InputStream localIn = MessagePlugIn.class.getClassLoader().getResourceAsStream(localFileName);
				// A locale resource that is missing from the classpath is skipped, leaving the
				// base values in place.
				if (localIn != null)
				{
					try (InputStream in = localIn)
					{
						localProperties.load(in);
					}
				}
			}
			else
			{
				File localF = new File("dwconf" + GlobalNames.WEB_APP +PathUtil.WEBPATHSEPARATOR+ localFileName);
				// On disk, a missing locale file raises FileNotFoundException, which the catch
				// below prints.
				try (FileInputStream in = new FileInputStream(localF))
				{
					localProperties.load(in);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		Enumeration<?> localKeys = localProperties.propertyNames();


		while (localKeys.hasMoreElements())
		{
			String key = localKeys.nextElement().toString();
			try
			{
				values = new String(localProperties.getProperty(key).getBytes("ISO-8859-1"), "GBK");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			LocalValueCache.addLocalValue(key, values);
		}
	}
}
