/*
 * Tests that DatabaseUtilExt and NamingSQLExec run SQL scripts against one shared in-memory H2
 * database, reached through a JNDI name or plain JDBC settings. Each test then counts rows over a
 * fresh connection.
 */
package cylaza.testtools;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

public class JobsTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its connections close, so count()
	 * sees tables the code under test created.
	 */
	private static final String URL = "jdbc:h2:mem:jobs;DB_CLOSE_DELAY=-1";

	private int count(String table) throws Exception {
		ResultSet rs = DriverManager.getConnection(URL, "sa", "").createStatement().executeQuery("select count(*) from " + table);
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void importsScriptThroughJndiAndSkipsMissingFile() throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL(URL);
		ds.setUser("sa");
		// rebind replaces any earlier binding under this name instead of failing.
		new InitialContext().rebind("java:/TestDS", ds);
		File sql = File.createTempFile("import", ".sql");
		sql.deleteOnExit();
		FileWriter out = new FileWriter(sql);
		out.write("create table a(id int);\ninsert into a values(1);\ninsert into a values(2);\n");
		out.close();
		DatabaseUtilExt.importSQL(sql, "java:/TestDS");
		assertEquals(2, count("a"));
		// The test passes for a missing file only if this call throws nothing.
		DatabaseUtilExt.importSQL(new File("missing.sql"), "java:/TestDS");
	}

	@Test
	public void runsThroughJdbcSettings() throws Exception {
		NamingSQLExec exec = new NamingSQLExec();
		exec.setDriver("org.h2.Driver");
		exec.setUrl(URL);
		exec.setUserid("sa");
		exec.setPassword("");
		exec.addText("create table b(id int);\ninsert into b values(3)");
		exec.execute();
		assertEquals(1, count("b"));
	}

	@Test
	public void unboundNameFails() {
		NamingSQLExec exec = new NamingSQLExec();
		exec.setDataSourceName("java:/Nothing");
		exec.addText("select 1");
		try {
			exec.execute();
			fail();
		} catch (RuntimeException e) {
			// A failed lookup of an unbound name surfaces as a RuntimeException wrapping the
			// NamingException.
			assertTrue(e.getCause() instanceof NamingException);
		}
	}

}
