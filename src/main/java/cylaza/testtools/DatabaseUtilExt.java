package cylaza.testtools;

import br.com.dextra.jbossemb.DatabaseUtil;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DatabaseUtilExt {
	
	private static final Log LOG = LogFactory.getLog(DatabaseUtilExt.class);

	/**
	 * Imports the script only when the file exists; a missing file logs warnings and returns
	 * without throwing.
	 */
	public static void importSQL(File sql, String dataSourceJndiName) throws Exception {
		if (sql.exists()) {
			DatabaseUtil.importSQL(sql.toURL(), dataSourceJndiName);
		} else {
			LOG.warn(String.format("Sql not exists. Skipping it: %s", sql.getName()));
			LOG.warn(String.format("Sql not exists: %s",	sql.getName()));
		}
	}

}
