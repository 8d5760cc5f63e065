package com.cyvotia.app388023.scripts;

/**
 * Represents a statement to be executed against a database
 */
public final class Statement {
    /**
     * Raw attribute strings; they are turned into enums only when a dependency is checked or a
     * statement runs.
     */
    private String id;
    private String result;
    /**
     * Null until character data arrives; a statement element with no text keeps it null.
     */
    private String text;
    private String mode;
    private String runAt;
    private String dependsOn;
    private String condition;
    private String type;
    private String columnName;

    /**
     * Indicates whether or not this is a standalone statement or one that only gets run if its parent is run
     */
    private boolean dependent = false;

    /**
     * Constructs a statement.
     */
    public Statement() {
    }

    public final String getDependsOn() {
        return dependsOn;
    }

    public final void setDependsOn(String dependsOn) {
        this.dependsOn = dependsOn;
    }

    public final String getCondition() {
        return condition;
    }

    public final void setCondition(String condition) {
        this.condition = condition;
    }

    public final String getResult() {
        return result;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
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

    /**
     * Gets the text of this statement
     *
     * @return the text
     */
    public final String getText() {
        return text;
    }

    /**
     * Sets the text of this statement
     *
     * @param text the text of this statement
     */
    public final void setText(String text) {
        this.text = text;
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
        final int PRIME = 31;
        int result = 1;
        // Only the id contributes, matching equals; a null id hashes to 31 (31 * 1 + 0).
        result = PRIME * result + ((id == null) ? 0 : id.hashCode());

        return result;
    }

    /**
     * Returns true if and only if the two statements have the same id
     */
    @Override
    public final boolean equals(Object obj) {
        // Statements are equal when their ids match, whatever their text; two null ids are equal.
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        final Statement other = (Statement) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }

        return true;
    }

    public final String getColumnName() {
        return columnName;
    }

    public final void setColumnName(String columnName) {
        this.columnName = columnName;
    }
}
