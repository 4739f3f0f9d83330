// Replaces AndBase's com.ab.db.storage.AbStorageQuery for this app: AND-joined conditions, order, group and paging.
package com.ab.db.storage;

import java.util.ArrayList;
import java.util.List;

public class AbStorageQuery {
    private final List<String> conditions = new ArrayList<>();
    private final List<String> args = new ArrayList<>();
    private String groupBy;
    private String orderBy;
    private int limit = -1;
    private int offset = -1;

    private AbStorageQuery add(String condition, Object value) {
        conditions.add(condition);
        args.add(String.valueOf(value));
        return this;
    }

    public AbStorageQuery equals(String column, Object value) {
        return add(column + " = ?", value);
    }

    public AbStorageQuery like(String column, Object value) {
        return add(column + " like ?", "%" + value + "%");
    }

    public AbStorageQuery greaterThanEqualTo(String column, Object value) {
        return add(column + " >= ?", value);
    }

    public AbStorageQuery lessThanEqualTo(String column, Object value) {
        return add(column + " <= ?", value);
    }

    public AbStorageQuery in(String column, Object[] values) {
        StringBuilder sb = new StringBuilder(column).append(" in (");
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "?" : ",?");
            args.add(String.valueOf(values[i]));
        }
        conditions.add(sb.append(')').toString());
        return this;
    }

    /** The last condition holds, or the whole of the other query does. */
    public AbStorageQuery or(AbStorageQuery other) {
        String where = other.getWhereClause();
        if (where == null) {
            return this;
        }
        if (conditions.isEmpty()) {
            conditions.add(where);
        } else {
            int last = conditions.size() - 1;
            conditions.set(last, "(" + conditions.get(last) + " or (" + where + "))");
        }
        args.addAll(other.args);
        return this;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    String getWhereClause() {
        if (conditions.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String c : conditions) {
            sb.append(sb.length() == 0 ? "" : " and ").append(c);
        }
        return sb.toString();
    }

    String[] getWhereArgs() {
        return args.isEmpty() ? null : args.toArray(new String[args.size()]);
    }

    String getGroupBy() {
        return groupBy;
    }

    String getOrderBy() {
        return orderBy;
    }

    String getLimit() {
        if (limit <= 0) {
            return null;
        }
        return offset > 0 ? offset + "," + limit : String.valueOf(limit);
    }
}
