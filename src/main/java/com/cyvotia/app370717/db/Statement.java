/*
 * Holds one configured SQL statement as plain strings plus a dependent flag. ScriptExecutor runs
 * the statements not flagged dependent, first evaluating the statement named by dependsOn as a
 * condition. Equality and hashing use only the id, so two statements with the same id are equal
 * whatever their SQL.
 */
package com.cyvotia.app370717.db;

public final class Statement {
    private String id;
    private String sql;
    /**
     * Name of a ColumnType constant; a dependency whose name matches no constant makes the gated
     * statement skip.
     */
    private String returnType;
    /**
     * Compared with the dependency's result: it must parse as a long for integer, while for bool
     * any text parses and only "true", ignoring case, counts as true.
     */
    private String expectedValue;
    /**
     * Name of a ConditionOperator constant; bool allows equal, exists and column_exists, and
     * integer allows the six numeric comparisons.
     */
    private String conditionType;
    private String runAt;
    /**
     * Id of another statement in the same map; an id that is not found is logged and the statement
     * runs unconditionally.
     */
    private String dependsOn;
    /**
     * For a dependency, a null or unknown mode falls back to select.
     */
    private String mode;
    /**
     * When true, executeAll never runs this statement itself; it only serves as a condition.
     */
    private boolean dependent = false;
    private String column; // used for checking column existence

    public final String getDependsOn() {
        return dependsOn;
    }

    public final void setDependsOn(String dependsOn) {
        this.dependsOn = dependsOn;
    }

    public final String getConditionType() {
        return conditionType;
    }

    public final void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public final String getExpectedValue() {
        return expectedValue;
    }

    public final void setExpectedValue(String expectedValue) {
        this.expectedValue = expectedValue;
    }

    public final String getReturnType() {
        return returnType;
    }

    public final void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getMode() {
        return mode;
    }

    public final void setMode(String mode) {
        this.mode = mode;
    }

    public final String getSql() {
        return sql;
    }

    public final void setSql(String sql) {
        this.sql = sql;
    }

    public final boolean isDependent() {
        return dependent;
    }

    public final void setDependent(boolean dependent) {
        this.dependent = dependent;
    }

    public final void setRunAt(String runAt) {
        this.runAt = runAt;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result =
                prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Statement other = (Statement) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    public final String getColumn() {
        return column;
    }

    public final void setColumn(String column) {
        this.column = column;
    }
}
