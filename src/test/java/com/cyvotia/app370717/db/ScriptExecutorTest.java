/*
 * Checks how SqliteStatementDatabase applies conditions and dependencies to statements in the form
 * db_update.xml uses. run wraps the statements in a root element, parses them with
 * StatementsXmlHandler through a namespace-aware SAX reader, executes them on an in-memory SQLite
 * database and returns the t_ tables that exist afterwards. condition builds a dependent select
 * that another statement can depend on, and create builds a CREATE TABLE for a named table, so the
 * tables left over show which statements ran.
 */
package com.cyvotia.app370717.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app370717.AppTestCase;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * ScriptExecutor's dependency rules, run on statements in db_update.xml's form. Each statement
 * that may run creates a table named after what the test expects of it.
 */
public class ScriptExecutorTest extends AppTestCase {
	private SQLiteDatabase db;

	@Before
	public void openDatabase() {
		// An in-memory database created before each test and closed after it, so tables never
		// carry over between tests.
		db = SQLiteDatabase.create(null);
	}

	@After
	public void closeDatabase() {
		db.close();
	}

	/** Runs the statements and returns the tables that exist afterwards. */
	private Set<String> run(String statements) throws Exception {
		StatementsXmlHandler handler = new StatementsXmlHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		// XML needs a single root element, so the statements are wrapped in one as in the update
		// file.
		reader.parse(new InputSource(new StringReader("<statements>" + statements + "</statements>")));
		new SqliteStatementDatabase(db, null).executeAll(handler.getStatements());

		Set<String> tables = new TreeSet<String>();
		// Only tables named t_ count, which leaves out SQLite's own tables.
		try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name GLOB 't_*'", null)) {
			while (c.moveToNext()) {
				tables.add(c.getString(0));
			}
		}
		return tables;
	}

	private static String condition(String id, String attributes, String sql) {
		// Condition statements are marked dependent, so they are run only to decide on the
		// statements that depend on them.
		return "<statement id='" + id + "' dependent='true' mode='select' " + attributes + ">" + sql + "</statement>";
	}

	private static String create(String table, String dependsOn) {
		// Without a dependency the depends attribute is left out and the statement runs
		// unconditionally.
		return "<statement id='" + table + "' mode='update'" + (dependsOn != null ? " depends='" + dependsOn + "'" : "")
				+ ">CREATE TABLE " + table + " (x)</statement>";
	}

	@Test
	public void integerAndBoolConditionsDecide() throws Exception {
		// Traced: SELECT 7, 0 gives 0, so the test for 0 passes and the test for 7 fails; 3 is
		// greater than 2 but not less; no row counts as 0; a second column of 1 reads as true; the
		// exists checks pass only for "no row"; only column a exists; and length('a & b') is 5.
		Set<String> tables = run(
				// integer conditions read the second column of the first row; no row counts as 0
				condition("second_column", "type='integer' condition='equal' result='0'", "SELECT 7, 0") + create("t_second_column", "second_column")
				+ condition("first_column", "type='integer' condition='equal' result='7'", "SELECT 7, 0") + create("t_first_column", "first_column")
				+ condition("greater", "type='integer' condition='greaterthan' result='2'", "SELECT 'n', 3") + create("t_greater", "greater")
				+ condition("less", "type='integer' condition='lessthan' result='2'", "SELECT 'n', 3") + create("t_less", "less")
				+ condition("none", "type='integer' condition='equal' result='0'", "SELECT 'n', 5 WHERE 0") + create("t_none_is_zero", "none")
				+ condition("bool_equal", "type='bool' condition='equal' result='true'", "SELECT 0, 1") + create("t_bool_equal", "bool_equal")
				+ condition("no_row", "type='bool' condition='exists' result='false'", "SELECT 1 WHERE 0") + create("t_no_row", "no_row")
				+ condition("a_row", "type='bool' condition='exists' result='false'", "SELECT 1") + create("t_a_row", "a_row")
				+ condition("has_a", "type='bool' condition='column_exists' column_name='a' result='true'", "SELECT 1 AS a") + create("t_has_a", "has_a")
				+ condition("has_b", "type='bool' condition='column_exists' column_name='b' result='true'", "SELECT 1 AS a") + create("t_has_b", "has_b")
				// the parser hands the text round an entity over in pieces; its spaces stay
				+ condition("spaces", "type='integer' condition='equal' result='5'", "SELECT 'n', length('a &amp; b')") + create("t_spaces", "spaces"));

		assertEquals(new TreeSet<String>(Arrays.asList(
				"t_second_column", "t_greater", "t_none_is_zero", "t_bool_equal", "t_no_row", "t_has_a", "t_spaces")), tables);
	}

	@Test
	public void invalidConditionsBlockTheirStatement() throws Exception {
		// Each condition here is malformed: an unknown type or condition, exists applied to an
		// integer, a non-numeric result, or an ordering applied to a bool. Each blocks its own
		// statement, and t_after still runs afterwards.
		Set<String> tables = run(
				condition("bad_type", "type='text' condition='equal' result='0'", "SELECT 0, 0") + create("t_bad_type", "bad_type")
				+ condition("bad_condition", "type='integer' condition='exists' result='0'", "SELECT 0, 0") + create("t_bad_condition", "bad_condition")
				+ condition("unknown_condition", "type='integer' condition='like' result='0'", "SELECT 0, 0") + create("t_unknown_condition", "unknown_condition")
				+ condition("bad_result", "type='integer' condition='equal' result='zero'", "SELECT 0, 0") + create("t_bad_result", "bad_result")
				+ condition("bool_order", "type='bool' condition='greaterthan' result='true'", "SELECT 0, 1") + create("t_bool_order", "bool_order")
				+ create("t_after", null));

		assertEquals(new TreeSet<String>(Collections.singleton("t_after")), tables);
	}

	@Test
	public void onlyTheDependentStatementFollowsItsDependency() throws Exception {
		Set<String> tables = run(
				// a condition is never run by itself
				"<statement id='t_condition_only' dependent='true' mode='update'>CREATE TABLE t_condition_only (x)</statement>"
				// a dependency that is not there does not block
				+ create("t_missing_dependency", "nowhere")
				// a dependency that is not met blocks only its own statement
				+ condition("false_dependency", "type='integer' condition='equal' result='1'", "SELECT 'n', 0") + create("t_after_false", "false_dependency")
				+ create("t_later", null));

		// t_condition_only is dependent and never runs; the missing dependency does not block; the
		// false one blocks only t_after_false.
		assertEquals(new TreeSet<String>(Arrays.asList("t_later", "t_missing_dependency")), tables);
	}
}
