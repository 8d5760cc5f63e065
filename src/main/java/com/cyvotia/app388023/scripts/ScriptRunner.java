/*
 * Runs configured database statements through three abstract hooks: query, executeUpdate and
 * executeInsert. Statements flagged dependent are never run directly; they serve only as checks
 * for statements that name their id in dependsOn. checkDependency validates the check's type,
 * condition, expected result and mode, then runs its query and compares the outcome. A statement
 * runs when its check passes, or when it has no check or the named check is missing.
 */
package com.cyvotia.app388023.scripts;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvotia.app388023.log.TrackerModule;

/**
 * Runs statements, checking the statements they depend on first
 */
public abstract class ScriptRunner {
	/**
	 * Run all the statements
	 * 
	 * @param statements the statements to run
	 * @return the number of statements that were executed
	 */
	public final int runStatements(Map statements) {
		// Keeps the iteration order of the given map, so statements run in that order.
		Map filteredStatements = new LinkedHashMap();
		int count = 0;

		for (Iterator it = statements.values().iterator(); it.hasNext();) {
			Statement stmnt = (Statement) it.next();
			if (!stmnt.isDependent()) {
				filteredStatements.put(stmnt.getId(), stmnt);
			}
		}

		// Nothing but dependent statements, or an empty map, returns 0.
		if (filteredStatements.size() <= 0) {
			return count;
		}

		for (Iterator it = filteredStatements.values().iterator(); it.hasNext();) {
			Statement stmnt = (Statement) it.next();
			boolean shouldExecute = true;

			// When the named dependency is absent, a warning is logged and shouldExecute stays
			// true, so the statement still runs.
			if (stmnt.getDependsOn() != null) {
				Statement dependency = (Statement) statements.get(stmnt.getDependsOn());
				if (dependency != null) {
					shouldExecute = checkDependency(dependency);
				} else {
					TrackerModule.getTracker().warn("Statement [" + stmnt.getText() + "] with ID [" + stmnt.getId() + "] is said to depend on statement with ID [" + stmnt.getDependsOn() + "] but the latter could not be found.  The dependency will be ignored.");
				}
			}

			if (shouldExecute) {
				TrackerModule.getTracker().info("Executing script: [" + stmnt.getText() + "].");
				try {
					// valueOf throws for a null or unknown mode; the catch below logs that and the
					// statement is not counted.
					StatementMode mode = StatementMode.valueOf(stmnt.getMode());

					// Only update and insert reach the database here; any other valid mode goes
					// straight to the success log and the count.
					if (mode.equals(StatementMode.update)) {
						executeUpdate(stmnt.getText());
					} else if (mode.equals(StatementMode.insert)) {
						executeInsert(stmnt.getText());
					}

					TrackerModule.getTracker().info("Script: [" + stmnt.getText() + "] executed OK.");

					count++;
				} catch (Exception e) {
					TrackerModule.getTracker().error("Script error occurred on: " + stmnt.getText() + ": " + e.getMessage());
				}
			} else {
				TrackerModule.getTracker().info("Script: [" + stmnt.getText() + "] will not be executed due to a failed dependency.");
			}
		}

		return count;
	}

	/**
	 * Returns false for every validation failure; only a completed select comparison can return
	 * true.
	 */
	private boolean checkDependency(Statement dependency) {
		boolean result = false;
		// Only a warning; the check still goes ahead.
		if (!dependency.isDependent()) {
			TrackerModule.getTracker().warn("Dependent script [" + dependency.getText() + "] with id [" + dependency.getId() + "] should designate dependent=\"true\" in configuration");
		}

		String val = dependency.getResult();

		// find is used instead of valueOf so that an unknown name is logged rather than thrown.
		if (dependency.getType() == null || find(ValueType.values(), dependency.getType()) == null) {
			TrackerModule.getTracker().error("Dependent script [" + dependency.getText() + "] with id [" + dependency.getId() + "] does not designate a valid return type [" + joinNames(ValueType.values()) + "]. Statement will be ignored.");

			return result;
		}

		ValueType type = ValueType.valueOf(dependency.getType());
		if (dependency.getCondition() == null || find(Condition.values(), dependency.getCondition()) == null) {
			TrackerModule.getTracker().error("Dependent script [" + dependency.getText() + "] with id [" + dependency.getId() + "] does not designate a valid condition [" + joinNames(Condition.values()) + "]. Statement will be ignored.");

			return result;
		}

		Condition condition = Condition.valueOf(dependency.getCondition());
		try {
			// The parse calls validate the expected value: Long.parseLong throws on null or
			// non-numeric text, which the catch below reports. Boolean.parseBoolean never throws.
			// The type string matches no case and passes unchecked.
			switch (type) {
			case bool:
				Boolean.parseBoolean(val);
				// A boolean check accepts exists, equal and column_exists.
				switch (condition) {
				case exists:
				case equal:
				case column_exists:
					;
					break;
				default:
					TrackerModule.getTracker().error("Dependent script [" + dependency.getText() + "] with id [" + dependency.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
					return result;
				}

				break;
			case integer:
				Long.parseLong(val);
				// An integer check accepts the six comparisons and rejects exists and
				// column_exists.
				switch (condition) {
				case equal:
				case greaterthan:
				case greaterthanequal:
				case lessthan:
				case lessthanequal:
				case notequal:
					;
					break;
				default:
					TrackerModule.getTracker().error("Dependent script [" + dependency.getText() + "] with id [" + dependency.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
					return result;
				}

				break;
			}
		} catch (Exception e) {
			TrackerModule.getTracker().error("Dependent script [" + dependency.getText() + "] with id [" + dependency.getId() + "] does not describe a valid return value [" + val + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
			return result;
		}

		// A missing or unknown mode falls back to select.
		StatementMode mode = StatementMode.select;
		if (dependency.getMode() == null) {
			TrackerModule.getTracker().warn("Dependent script [" + dependency.getText() + "] with id [" + dependency.getId() + "] does not designate a valid mode [" + joinNames(Condition.values()) + "].  Default mode [" + mode.name() + "] will be used.");
		} else {
			mode = (StatementMode) find(StatementMode.values(), dependency.getMode());

			if (mode == null) {
				mode = StatementMode.select;
				TrackerModule.getTracker().warn("Invalid statement mode [" + dependency.getMode() + "] for dependent statement [" + dependency.getText() + "] with id [" + dependency.getId() + "]." + "   Default mode [" + mode.name() + "] will be used.");
			}
		}

		// Update is accepted only with bool or integer, but only the select branch below queries,
		// so any other mode leaves result false.
		if (mode == StatementMode.update) {
			switch (type) {
			case bool:
			case integer:
				;
				break;
			default:
				TrackerModule.getTracker().error("Dependent script [" + dependency.getText() + "] with id [" + dependency.getId() + "] does not designate a valid return type for mode [" + mode.name() + "]. Statement will be ignored.");
				return result;
			}
		}

		// The result set is closed in finally even if reading it throws.
		ResultSet resultSet = null;
		try {
			switch (mode) {
			case select:
				TrackerModule.getTracker().info("Executing dependency script [" + dependency.getText() + "]");

				resultSet = query(dependency.getText());

				switch (type) {
				case bool:
					switch (condition) {
					// Compares whether rows exist with the expected value, e.g. an expected false
					// and an empty result gives true.
					case exists:
						result = resultSet.hasRows() == Boolean.parseBoolean(val);
						break;
					case equal:
						// With rows, the first row's value is compared; with no rows, the check
						// passes only when false is expected.
						result = resultSet.hasRows() ? resultSet.readBoolean() == Boolean.parseBoolean(val) : Boolean.parseBoolean(val) == false ? true : false;
						break;
					case column_exists:
						// Passes when the column's presence matches the expected value; the column
						// name comes from column_name.
						result = resultSet.hasColumn(dependency.getColumnName()) == Boolean.parseBoolean(val);
						break;
					default:
						result = false;
					}

					break;
				case integer:
					long theVal = Long.parseLong(val);
					// An empty result counts as 0, e.g. an expected 0 with equal passes when no
					// row comes back.
					long theQueryVal = 0;

					if (resultSet.hasRows()) {
						theQueryVal = resultSet.readLong();
					}

					switch (condition) {
					case equal:
						result = theQueryVal == theVal;
						break;
					case greaterthan:
						result = theQueryVal > theVal;
						break;
					case lessthanequal:
						result = theQueryVal <= theVal;
						break;
					case greaterthanequal:
						result = theQueryVal >= theVal;
						break;
					case lessthan:
						result = theQueryVal < theVal;
						break;
					case notequal:
						result = theQueryVal != theVal;
					}
				}
			}
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
		}

		return result;
	}

	/**
	 * The constant with exactly this name, or null when there is none.
	 */
	private static Enum find(Enum[] arr, String name) {
		// The match is exact and case-sensitive, so "Equal" finds nothing.
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].name().equals(name)) {
				return arr[i];
			}
		}
		return null;
	}

	/**
	 * Comma-joined names for log messages, e.g. ValueType gives "string,integer,bool".
	 */
	private static String joinNames(Enum[] arr) {
		StringBuffer buff = new StringBuffer();

		for (int i = 0; i < arr.length; i++) {
			if (i > 0) {
				buff.append(",");
			}
			buff.append(arr[i].name());
		}

		return buff.toString();
	}

	/**
	 * The caller must close the returned result, as checkDependency does.
	 */
	public abstract ResultSet query(String select);

	public abstract void executeUpdate(String update);

	public abstract void executeInsert(String insert);
}
