/*
 * Runs Ant's SQL task outside any build file, with its own project that logs to the console. It
 * takes its JDBC connection from a JNDI DataSource when a name is set, otherwise from SQLExec's
 * own connection settings.
 */
package cylaza.testtools;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.taskdefs.SQLExec;

public class NamingSQLExec extends SQLExec {

	private String dataSourceName;

	public NamingSQLExec() {
		
		// A fresh Project with an INFO-level console logger lets the task run and log without an
		// Ant build.
		setProject(new Project());
		
        DefaultLogger logger = new DefaultLogger();
        logger.setMessageOutputLevel( Project.MSG_INFO );
        logger.setErrorPrintStream( System.err );
        logger.setOutputPrintStream( System.out );
        getProject().addBuildListener( logger );
        
        getProject().init();
        
        setTaskType( "sql" );
        setTaskName( "sql" );
		
        setOwningTarget( new Target() );
	}

	@Override
	protected Connection getConnection() throws BuildException {
		// A null or empty name falls back to the superclass connection.
		if (dataSourceName != null && dataSourceName.length() > 0) {
			InitialContext ic = null;
			try {
				ic = new InitialContext();
				DataSource ds = (DataSource) ic.lookup(this.dataSourceName);
				return ds.getConnection();
			} catch (NamingException e) {
				// Lookup and connection failures are rethrown unchecked rather than as
				// BuildException.
				throw new RuntimeException(e);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			} finally {
				// The context is closed even after success, and close failures are ignored.
				try {
					if (ic != null) ic.close();
				} catch (NamingException e) {
				}
			}
		} else {
			return super.getConnection();
		}
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

}
