// Stand-in for JBoss Embedded's DatabaseUtil, which no registry serves: runs the script through NamingSQLExec.
package br.com.dextra.jbossemb;

import java.io.File;
import java.net.URL;

import cylaza.testtools.NamingSQLExec;

public class DatabaseUtil {

	public static void importSQL(URL sql, String dataSourceJndiName) throws Exception {
		NamingSQLExec exec = new NamingSQLExec();
		exec.setDataSourceName(dataSourceJndiName);
		exec.setSrc(new File(sql.toURI()));
		exec.execute();
	}

}
