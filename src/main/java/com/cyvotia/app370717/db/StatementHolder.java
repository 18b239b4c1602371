/*
 * Holds an untyped Map of statements, set from outside and returned unchanged.
 */
package com.cyvotia.app370717.db;

import java.util.Map;

public final class StatementHolder {
    private Map statements;

    public final Map getStatements() {
        return statements;
    }
    public final void setStatements(Map statements) {
        this.statements = statements;
    }

}
