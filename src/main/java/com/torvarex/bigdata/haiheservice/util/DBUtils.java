/*
 * Turns a bean into a parameterised statement plus an ordered value array. persistentFields
 * collects the mapped fields from the class up through its superclasses. columnValue reads and
 * converts each value, and tableName and columnName choose the names. ParamSQLWrapper pairs the
 * SQL with its values, whose order matches the '?' marks from left to right.
 */
package com.torvarex.bigdata.haiheservice.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.AttributeConverter;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Builds INSERT and UPDATE statements with '?' parameters from a javax.persistence-annotated bean:
 * table from @Table(name) (else the class name), column from @Column(name) (else the field name),
 * @Transient, static and transient fields left out, values passed through the field's
 * @Convert converter (an enum without one is stored by name).
 */
public class DBUtils {

    /**
     * Null fields are left out, so the table's defaults apply.
     */
    public static ParamSQLWrapper buildInsertSQL(Object bean) throws IllegalAccessException, InstantiationException {
        return buildInsertSQL(bean, true);
    }

    /**
     * With ignoreNull false, null fields are written as NULL.
     */
    public static ParamSQLWrapper buildInsertSQL(Object bean, boolean ignoreNull)
            throws IllegalAccessException, InstantiationException {
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        // Columns and values are appended in the same loop, so the nth '?' always lines up with
        // the nth value, whatever order getDeclaredFields returns.
        for (Field field : persistentFields(bean.getClass())) {
            Object value = columnValue(field, bean);
            if (value != null || !ignoreNull) {
                columns.add(quote(columnName(field)));
                values.add(value);
            }
        }
        // Example: a bean with name="a" and age=null, with ignoreNull true, gives INSERT INTO
        // `T`(`name`) VALUES(?) with the values ["a"]. When every field is null, the column list
        // and the value list are both empty.
        String sql = "INSERT INTO " + quote(tableName(bean.getClass())) + "(" + String.join(",", columns)
                + ") VALUES(" + String.join(",", Collections.nCopies(columns.size(), "?")) + ")";
        return new ParamSQLWrapper(sql, values.toArray());
    }

    /**
     * Sets the non-null fields of the row whose @Id column equals the bean's id. Returns null when
     * no field is set, as there is nothing to update.
     */
    public static ParamSQLWrapper buildUpdateSQL(Object bean) throws IllegalAccessException, InstantiationException {
        List<String> sets = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        Field idField = null;
        for (Field field : persistentFields(bean.getClass())) {
            // The @Id field is kept out of SET and is used only for WHERE. If several fields carry
            // @Id, the last one met wins.
            if (field.isAnnotationPresent(Id.class)) {
                idField = field;
                continue;
            }
            Object value = columnValue(field, bean);
            if (value != null) {
                sets.add(quote(columnName(field)) + "=?");
                values.add(value);
            }
        }
        // This check runs before the empty-SET check, so a bean without an @Id field throws even
        // when nothing would be updated.
        if (idField == null) {
            throw new IllegalArgumentException(bean.getClass().getName() + " has no @Id field");
        }
        if (sets.isEmpty()) {
            return null;
        }
        // The id value is appended last, to match the trailing '?' of WHERE. Example: name="b" and
        // id=5 give UPDATE `T` SET `name`=? WHERE `id`=? with the values ["b", 5].
        values.add(columnValue(idField, bean));
        String sql = "UPDATE " + quote(tableName(bean.getClass())) + " SET " + String.join(",", sets)
                + " WHERE " + quote(columnName(idField)) + "=?";
        return new ParamSQLWrapper(sql, values.toArray());
    }

    private static List<Field> persistentFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Fields of the subclass come first, then those of each superclass. The walk stops before
        // Object.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Synthetic fields, such as an inner class's reference to its outer instance, are
                // compiler-made and have no column.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && !field.isAnnotationPresent(Transient.class)) {
                    // This lets field.get read private fields.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object columnValue(Field field, Object bean) throws IllegalAccessException, InstantiationException {
        Object value = field.get(bean);
        if (value == null) {
            return null;
        }
        Convert convert = field.getAnnotation(Convert.class);
        // A new converter is created with its no-arg constructor for every value. That call is why
        // InstantiationException and IllegalAccessException are declared. A disabled @Convert, or
        // one that names no converter class, falls through to the plain value.
        if (convert != null && !convert.disableConversion() && convert.converter() != void.class) {
            return ((AttributeConverter) convert.converter().newInstance()).convertToDatabaseColumn(value);
        }
        // Enums are stored by name(), not by ordinal, so renaming a constant changes the stored
        // text.
        return value instanceof Enum ? ((Enum<?>) value).name() : value;
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        // An absent or empty name falls back to the simple class name, without the package.
        return table != null && !table.name().isEmpty() ? table.name() : type.getSimpleName();
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null && !column.name().isEmpty() ? column.name() : field.getName();
    }

    private static String quote(String name) {
        // Backticks let reserved words be used as names, such as a column called `time`.
        return "`" + name + "`";
    }

    public static class ParamSQLWrapper {
        private final String sql;
        private final Object[] paramValues;

        public ParamSQLWrapper(String sql, Object[] paramValues) {
            this.sql = sql;
            this.paramValues = paramValues;
        }

        public String getSql() {
            return sql;
        }

        public Object[] getParamValues() {
            return paramValues;
        }
    }
}
