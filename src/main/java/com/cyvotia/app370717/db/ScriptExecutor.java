package com.cyvotia.app370717.db;

import com.cyvotia.app370717.lifecycle.EventModule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Executes a set of statements.  Only the statements that are
 * not marked as dependent get executed.  A statement that
 * depends on another one is evaluated first: the statement it
 * depends on is run against the database and its result is
 * compared with an expected value.  If this evaluation returns
 * 'true' the statement is executed, otherwise it is not.
 */
public abstract class ScriptExecutor {
    /**
     * Subclasses run the given SQL text. The RecordSet from runQuery is read and then closed by
     * evaluateDependency.
     */
    public abstract RecordSet runQuery(String sql);
    public abstract void runUpdate(String sql);
    public abstract void runInsert(String sql);

    /**
     * Executes scripts made up of sql statements. Ignores scripts
     * that are dependent on other, unvalidated scripts.
     *
     * @return the number of scripts executed without error
     */
    public final int executeAll(Map<String, Statement> scripts) {
        // Counts only scripts whose update or insert call returned without throwing.
        int count = 0;

        // LinkedHashMap keeps the order of the incoming map. A repeated ID replaces the earlier
        // statement but keeps its position.
        Map<String, Statement> independentScripts = new LinkedHashMap<String, Statement>();
        for (Statement s : scripts.values()) {
            // Statements flagged dependent are only evaluated as conditions of others and are
            // never executed here.
            if (!s.isDependent()) {
                independentScripts.put(s.getId(), s);
            }
        }

        if (independentScripts.size() == 0) {
            return count;
        }

        for(Statement s: independentScripts.values()) {
            boolean execute = true;
            String dependencyId = s.getDependsOn();
            if (dependencyId != null) {
                // The lookup uses the keys of the incoming map, so a dependency resolves only when
                // that map is keyed by statement ID.
                Statement dependency = scripts.get(dependencyId);
                if (dependency != null) {
                    execute = evaluateDependency(dependency);
                } else {
                    // A missing dependency does not block the statement; it is logged and the
                    // statement runs.
                    EventModule.getEventLogger().warn("Statement [" + s.getSql() + "] with ID [" + s.getId() + "] is " +
                            "said to depend on statement with ID [" + s.getDependsOn() + "] but the latter " +
                            "could not be found.  The dependency will be ignored.");
                }
            }
            if (execute) {
                EventModule.getEventLogger().info("Executing script: [" + s.getSql() + "].");
                try {
                    // valueOf throws for an unknown or null mode, and the catch below logs it
                    // without counting. A mode other than update or insert runs nothing but is
                    // still counted.
                    StatementType type = StatementType.valueOf(s.getMode());
                    if (type.equals(StatementType.update)) {
                        runUpdate(s.getSql());
                    } else if (type.equals(StatementType.insert)) {
                        runInsert(s.getSql());
                    }
                    EventModule.getEventLogger().info("Script: [" + s.getSql() + "] executed OK.");
                    ++count;
                } catch (Exception e) {
                    // A failing script is logged, and the loop carries on with the next one.
                    EventModule.getEventLogger().error("Script error occurred on: " + s.getSql() + ": " + e.getMessage());
                }
            } else {
                EventModule.getEventLogger().info("Script: [" + s.getSql() + "] will not be executed " +
                        "due to a failed dependency.");
            }
        }

        return count;
    }

    /**
     * Evaluates a dependent script:
     *
     * <ol>
     *   <li>The expected value must parse according to the given return type (integer, bool)</li>
     *   <li>The conditionType must be a comparison that suits the return type</li>
     *   <li>The script is executed against the database and its result is compared with the expected value</li>
     * </ol>
     * @param script the dependent script
     * @return whether or not the dependency was determined as TRUE or FALSE
     */
    private boolean evaluateDependency(Statement script) {
        // This is only a warning: a statement used as a dependency is evaluated even without the
        // flag.
        if (!script.isDependent()) {
            EventModule.getEventLogger().warn("Dependent script [" + script.getSql() +
                "] with id [" + script.getId() + "] should designate dependent=\"true\" in configuration");
        }
        String expectedValue = script.getExpectedValue();
        // findValue returns null for a missing or unknown name, so the checks below also cover
        // null configuration values.
        ColumnType returnType = findValue(ColumnType.class, script.getReturnType());
        if (returnType == null) {
            EventModule.getEventLogger().error("Dependent script [" + script.getSql() +
                "] with id [" + script.getId() + "] does not designate a valid return type [" +
                joinNames(ColumnType.values()) + "]. Statement will be ignored.");
            return false;
        }
        ConditionOperator conditionType = findValue(ConditionOperator.class, script.getConditionType());
        if (conditionType == null) {
            EventModule.getEventLogger().error("Dependent script [" + script.getSql() +
                "] with id [" + script.getId() + "] does not designate a valid condition [" +
                    joinNames(ConditionOperator.values()) + "]. Statement will be ignored.");
            return false;
        }

        // does the expected value parse according to the value type,
        // and does the condition suit the value type?
        try {
            // All validation happens before any query, so a rejected configuration never reaches
            // the database.
            switch (returnType) {
                case bool:
                    // just want to make sure it does not throw an exception
                    //noinspection ResultOfMethodCallIgnored
                    Boolean.parseBoolean(expectedValue);
                    switch (conditionType) {
                        case equal:
                        case exists:
                        case column_exists:
                            break;
                        default:
                            EventModule.getEventLogger().error("Dependent script [" + script.getSql() +
                                "] with id [" + script.getId() + "] does not describe a valid condition [" +
                                conditionType.name() + "] according to the return type [" +
                                    returnType.name() + "].  Statement will be ignored.");
                            return false;
                    }
                    break;
                case integer:
                    // just want to make sure it does not throw an exception
                    //noinspection ResultOfMethodCallIgnored
                    Long.parseLong(expectedValue);
                    switch (conditionType) {
                        case equal:
                        case notequal:
                        case greaterthan:
                        case lessthan:
                        case lessthanequal:
                        case greaterthanequal:
                            break;
                        default:
                            EventModule.getEventLogger().error("Dependent script [" + script.getSql() +
                                "] with id [" + script.getId() + "] does not describe a valid condition [" +
                                conditionType.name() + "] according to the return type [" +
                                    returnType.name() + "].  Statement will be ignored.");
                            return false;
                    }
                    break;
            }
        } catch (Exception ex) {
            EventModule.getEventLogger().error("Dependent script [" + script.getSql() +
                "] with id [" + script.getId() + "] does not describe a valid return value [" +
                    expectedValue + "] according to the return type [" +
                    returnType.name() + "].  Statement will be ignored.");
            return false;
        }

        // which mode should we use for this statement?
        // if we can't determine the mode type, assume
        // 'select-type'
        StatementType mode;
        // A null mode falls back to select instead of rejecting the dependency.
        if (script.getMode() == null) {
            EventModule.getEventLogger().warn("Dependent script [" + script.getSql() +
                "] with id [" + script.getId() + "] does not designate a valid mode [" +
                    joinNames(StatementType.values()) + "].  Default mode [select] will be used.");
            mode = StatementType.select;
        } else {
            mode = findValue(StatementType.class, script.getMode());
            if (mode == null) {
                EventModule.getEventLogger().warn("Invalid statement mode [" + script.getMode() + "] for " +
                        "dependent statement [" + script.getSql() + "] with id [" + script.getId() + "].   " +
                        "Default mode [select] will be used.");
                mode = StatementType.select;
            }
        }

        // make sure our return type is compatible with our mode
        if (mode == StatementType.update) {
            switch (returnType) {
                case integer:
                case bool:
                    break;
                default:
                    EventModule.getEventLogger().error("Dependent script [" + script.getSql() +
                    "] with id [" + script.getId() + "] does not designate a valid return " +
                        "type for mode [" + mode.name() + "]. Statement will be ignored.");
                    return false;
            }
        }

        // only select mode is evaluated against the database
        RecordSet rs = null;
        try {
            // Modes other than select leave rs null and end at the final return false.
            switch (mode) {
                case select:
                    EventModule.getEventLogger().info("Executing dependency script [" + script.getSql() + "]");
                    rs = runQuery(script.getSql());
                    switch (returnType) {
                        case integer:
                            long compValue = Long.parseLong(expectedValue);
                            // An empty result counts as 0, e.g. expected "0" with condition equal
                            // holds when no row comes back.
                            long actualValue = 0;
                            if (rs.isValid()) {
                                actualValue = rs.nextLong();
                            }
                            switch (conditionType) {
                                case equal:
                                    return actualValue == compValue;
                                case notequal:
                                    return actualValue != compValue;
                                case greaterthan:
                                    return actualValue > compValue;
                                case lessthan:
                                    return actualValue < compValue;
                                case lessthanequal:
                                    return actualValue <= compValue;
                                case greaterthanequal:
                                    return actualValue >= compValue;
                            }
                            break;
                        case bool:
                            switch(conditionType) {
                                case equal:
                                    // With no row, equal holds only when the expected value parses
                                    // as false.
                                    if (rs.isValid()) {
                                        return rs.nextBoolean() == Boolean.parseBoolean(expectedValue);
                                    }
                                    return !Boolean.parseBoolean(expectedValue);
                                case exists:
                                    // Compares whether any row came back with the expected flag,
                                    // e.g. expected "false" passes on an empty result.
                                    return rs.isValid() == Boolean.parseBoolean(expectedValue);
                                case column_exists:
                                    // Checks the configured column name against the result's
                                    // columns.
                                    return rs.hasColumn(script.getColumn()) == Boolean.parseBoolean(expectedValue);
                            }
                            break;
                    }
                    break;
            }
        } finally {
            // Runs on every return from the switch above, and also when reading the result throws.
            if (rs != null) {
                rs.close();
            }
        }
        return false;
    }

    // returns null for a missing or unknown constant name instead of throwing
    private static <E extends Enum<E>> E findValue(Class<E> type, String name) {
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Comma-separated constant names with no spaces, e.g. two constants give "first,second".
     */
    private static String joinNames(Enum[] constants) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < constants.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(constants[i].name());
        }
        return sb.toString();
    }
}
