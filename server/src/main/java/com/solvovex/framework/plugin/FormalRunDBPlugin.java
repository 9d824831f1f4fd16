/*
 * Startup plugin that reads parameter FORMAL_RUN_DB from sep.syspara and stores it in FormalRunDB.
 * When the database is disabled, it sets the flag to false without querying.
 */
package com.solvovex.framework.plugin;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.database.DatabaseConfig;

import javax.servlet.ServletContextEvent;

public class FormalRunDBPlugin extends AppPlugIn
{
	public FormalRunDBPlugin()
	{
	}

	@Override
	public void addContent(ServletContextEvent contextEvent, String contextPath)
	{
		if (DatabaseConfig.DISABLE_DATABASE)
		{
			FormalRunDB.setFormalRunDB(false);
			return;
		}
		
		try
		{
			// sql is the query helper inherited from AppPlugIn.
			sql.setSql(" select csz from sep.syspara where csbh = 'FORMAL_RUN_DB' ");
			DataStore ds = sql.executeQuery();

			// Exactly one row is required; zero or several rows throw.
			if (ds.rowCount() == 1)
			{
				String csz = ds.getString(0, "csz");
				// The match ignores case, so "TRUE" counts as true. Any other value, null
				// included, throws.
				if (csz != null && "true".equalsIgnoreCase(csz))
				{
					FormalRunDB.setFormalRunDB(true);
				}
				else if (csz != null && "false".equalsIgnoreCase(csz))
				{
					FormalRunDB.setFormalRunDB(false);
				}
				else
				{
					throw new AppException("\u6570\u636e\u5e93sep.syspara\u4e2d\u3010csbh\u3011\u4e3a\u3010FORMAL_RUN_DB\u3011\u6240\u5bf9\u5e94\u7684\u3010csz\u3011\u4e3a\u3010" + csz
							+ "\u3011\uff0c\u5408\u6cd5\u503c\u4e3a\"true\"\u6216\"false\uff01\"");
				}

			}
			else
			{
				throw new AppException("\u6570\u636e\u5e93sep.syspara\u4e2d\u4e0d\u5b58\u5728\u3010csbh\u3011\u4e3a\u3010FORMAL_RUN_DB\u3011\u7684\u6570\u636e\uff0c\u8bf7\u68c0\u67e5\uff01 ");
			}
		}
		catch (Exception e)
		{
			// On failure the flag is left as it was and the message is kept. A later
			// FormalRunDB.isFormalRunDB() call with an unset flag then throws this text, instead
			// of startup stopping here.
			FormalRunDB.setErrMsg(e.getMessage());
			e.printStackTrace();
		}
	}

}
