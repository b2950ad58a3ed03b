/*
 * Runs the SQL declared in a mapper method's Select, Delete, Update or Create annotation on the
 * connection of one shared Transaction. Each public operation rewrites the named placeholders into
 * positional markers with convertSqlAndPropertyIndexToMap. It then pairs every @Param-annotated
 * argument with its marker position and passes everything to getResult, which binds the values,
 * executes the statement and shapes the result from the method's generic return type. Row mapping
 * reads only INT and VARCHAR columns, either into maps or into beans through their setters. When
 * auto-commit is off, a successful call commits and a failing call rolls back inside getResult
 * before GlobalException is thrown.
 */
package com.privivex.core;

import com.privivex.annotation.Create;
import com.privivex.annotation.Delete;
import com.privivex.annotation.Param;
import com.privivex.annotation.Select;
import com.privivex.annotation.Update;
import com.privivex.common.Const;
import com.privivex.exception.GlobalException;
import com.privivex.transaction.Transaction;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 *     执行者：
 * <br>
 *     负责：数据库执行
 * <br>
 *     作用：命令查询通过该类来执行
 * </p>
 */
public class Executor {

    private static final Logger log = LoggerFactory.getLogger(Executor.class);
    /**
     * Every public operation runs on this transaction's connection. When auto-commit is off, it
     * commits after the statement. A failing statement is rolled back inside getResult and thrown
     * as GlobalException.
     */
    private Transaction transaction;

    /**
     * The executor keeps no connection of its own. Each public call asks this transaction for one,
     * so all calls through one executor share whatever connection the transaction hands out.
     */
    public Executor(Transaction transaction) {
        this.transaction = transaction;
    }

    /**
     * 将sql转化成map：
     *   #{属性} 占位符替换为 ?，并记录属性名与占位符下标的对应关系
     * @param sql sql语句
     * @return 包含转换后sql（键为 "sql"）及属性与下标映射的map
     */
    private Map<String, Object> convertSqlAndPropertyIndexToMap(String sql) {
        // The returned map mixes three kinds of keys. Each placeholder name maps to its zero-based
        // position as an Integer, and each position, as a decimal string, maps back to its name.
        // Const.SQL_STRING holds the rewritten statement. For the names id and then name, the map
        // holds id=0, "0"=id, name=1 and "1"=name. A name used twice keeps only its last position.
        StringBuilder sb = new StringBuilder();
        Map<String, Object> map = new HashMap<>(16);
        // Starting at -1 makes the first marker position 0, which matches the keys of args and the
        // loop counter in getResult.
        int index = -1;
        if (sql.contains(Const.SQL_PLACEHOLDER)) {
            // The loop below expects a name in braces after each marker. It keeps the text before
            // the next '{', records the name up to the next '}', and drops everything through that
            // '}'.
            sql = sql.replaceAll(Const.SQL_PLACEHOLDER, Const.SQL_WH);
            while (sql.length() != 0) {
                // The loop ends either when no marker is left, in which case the remaining tail is
                // appended, or when the text ends exactly after a '}'.
                if (sql.contains(Const.SQL_WH)) {
                    index++;
                    sb.append(sql.substring(0, sql.indexOf("{")));
                    sql = sql.substring(sql.indexOf("{"));
                    String propertyName = sql.substring(sql.indexOf("{") + 1, sql.indexOf("}"));
                    map.put(propertyName, index);
                    map.put(Integer.toString(index), propertyName);
                    sql = sql.substring(sql.indexOf("}") + 1);
                } else {
                    sb.append(sql);
                    break;
                }
            }
            map.put(Const.SQL_STRING, sb.toString());
            return map;
        } else {
            // Without placeholders the statement is stored unchanged, so the name check in the
            // public methods has no placeholder names to match parameters against.
            map.put(Const.SQL_STRING, sql);
            return map;
        }
    }


    /**
     * Runs one statement of the given kind. Placeholder i is bound from args.get(i), the value of
     * the argument whose @Param names it. Positions with no "String" or "Integer" entry in map
     * stay unbound. Any exception rolls back when auto-commit is off and is rethrown as
     * GlobalException. This includes the GlobalException from getResultForUpdate. The statement
     * and its result set are closed on both paths.
     */
    private <T> T getResult(String type, Type resultType, Connection connection, Map<Integer, Object> args, String sql, Map<Integer, String> map,String selectType) {
        //根据连接获取一个PrepareStatement对象
        try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
            //获取sql中占位符的个数
            int count = getSqlCharCount(sql);
            // Positions run from 0 to count-1 here but from 1 to count in JDBC, hence i + 1.
            // Because count is taken from the rewritten text, every SQL_WH in it is counted,
            // including any that were already there before the rewrite.
            for (int i = 0; i < count; i++) {
                String s = map.get(i);
                // String.valueOf turns a null argument into the text "null". A null Integer
                // argument fails in toString instead, which leads to rollback and GlobalException.
                if ("String".equals(s)) {
                    preparedStatement.setString(i + 1, String.valueOf(args.get(i)));
                }
                if ("Integer".equals(s)){
                    preparedStatement.setInt(i + 1, Integer.parseInt(args.get(i).toString()));
                }
            }
            //当前类型为查询
            if (type.equals(Const.TYPE_SELECT)) {
                ResultSet resultSet = preparedStatement.executeQuery();
                //sql查询返回数据的元数据
                ResultSetMetaData metaData = resultSet.getMetaData();
                // A selectType that is neither SELECT_ONE nor SELECT_MANY matches no branch here,
                // and the method falls through to return null.
                if (Const.SELECT_ONE.equals(selectType)) {
                    // A declared Object return type yields raw maps: a single map for a one-row
                    // select and a list of maps for a many-row select.
                    if (resultType == Object.class) {
                        return convertResultToMap(resultSet, metaData);
                    }
                    // Any other return type goes to getResultOne, which returns a map for Map
                    // types and otherwise fills a bean.
                    return getResult(resultType, resultSet, metaData, false);
                } else if (Const.SELECT_MANY.equals(selectType)) {
                    if (resultType == Object.class) {
                        return convertResultToList(resultSet, metaData);
                    }
                    return getResult(resultType,resultSet,metaData,true);
                }
            }
            //当前类型为删除
            if (type.equals(Const.TYPE_DELETE)) {
                // Delete, create and update execute in the same way. The affected row count is
                // shaped into the return type by getResultForUpdate.
                int i = preparedStatement.executeUpdate();
                return getResultForUpdate(resultType, i);
            }
            //当前类型为创建
            if (type.equals(Const.TYPE_CREATE)) {
                int i = preparedStatement.executeUpdate();
                return getResultForUpdate(resultType, i);
            }
            //当前类型为更新
            if (type.equals(Const.TYPE_UPDATE)) {
                int i = preparedStatement.executeUpdate();
                return getResultForUpdate(resultType, i);
            }
        } catch (Exception e) {
            //当执行过程中存在异常时，
            //对事务进行回滚
            isRollback();
            // The cause appears only as text in the message, through its toString, and is not
            // attached as a chained cause.
            throw new GlobalException("执行sql异常 Cause: " + e);
        }
        // Reached only when type matches none of the four kinds, or when a select has an
        // unrecognized selectType.
        return null;
    }

    /**
     * Update下的结果集封装
     * @param type 返回类型
     * @param i 影响的数据库记录数
     * @param <T> 泛型
     * @return .
     */
    @SuppressWarnings("unchecked")
    private <T> T getResultForUpdate(Type type, int i) {
        // Only the primitive void counts here. The boxed Void type falls through to the
        // unsupported branch.
        if (type == void.class) {
            return null;
        } else if (type == int.class || type == Integer.class || type == Object.class) {
            // Object is treated like int here. For example, a statement that affects 3 rows
            // returns Integer 3.
            return (T) Integer.valueOf(i);
        } else if (type == Map.class || type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Map.class) {
            // A Map or Map<K,V> return type gets a one-entry map, for example {rows=3} for three
            // affected rows.
            Map<String, Integer> result = new HashMap<>(1);
            result.put("rows", i);
            return (T) result;
        } else {
            // Any other return type, such as long or boolean, throws here after the statement has
            // already run. getResult catches the exception, rolls the write back when auto-commit
            // is off, and wraps it again.
            throw new GlobalException("不支持该返回类型：" + type.getTypeName());
        }

    }

    @SuppressWarnings({"unchecked"})
    private <T> T getResult(Type type, ResultSet resultSet, ResultSetMetaData metaData, boolean isMany) throws Exception {
        // isMany carries the SELECT_ONE or SELECT_MANY choice that getResult has already made.
        if (isMany) {
            return getResultMany(type,resultSet,metaData);
        }else {
            return getResultOne(type,resultSet,metaData);
        }
    }

    /**
     * 单行结果集的封装
     * @param type Result结果用户定义的类型
     * @param resultSet Result
     * @param metaData Result的元数据
     * @param <T> 泛型
     * @return 结果集
     * @throws Exception 异常处理
     */
    @SuppressWarnings({"unchecked"})
    private <T> T getResultOne(Type type, ResultSet resultSet, ResultSetMetaData metaData) throws Exception {
        Object o = null;
        // Map and Map<K,V> return types skip bean mapping entirely.
        if (type == Map.class || type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Map.class) {
            return convertResultToMap(resultSet, metaData);
        }
        Class<?> clazz = Class.forName(type.getTypeName());
        //循坏遍历获取执行结果的字段
        while (resultSet.next()) {
            // Each row builds a fresh instance that replaces o. With several rows the last row is
            // returned, and with no rows the result stays null. Class.newInstance needs an
            // accessible no-argument constructor.
            int columnCount = metaData.getColumnCount();
            //创建实体对象
            o = clazz.newInstance();
            //循环遍历匹配类型和字段名
            for (int i = 1; i <= columnCount; i++) {
                // 获取字段名
                String columnName = metaData.getColumnName(i);
                // 获取字段类型
                String columnTypeName = metaData.getColumnTypeName(i);
                //获取该字段对应的set方法名
                String methodName = "set" + columnName.toUpperCase().charAt(0) + columnName.substring(1);
                // The setter name is "set" plus the column's first character in upper case plus
                // the rest, so name gives setName and user_name gives setUser_name.
                // getDeclaredMethod finds only setters declared on the class itself that take
                // exactly Integer or String. A missing setter throws NoSuchMethodException, which
                // ends in rollback and GlobalException. Columns whose type name is neither INT nor
                // VARCHAR are skipped.
                Method objMethod = null;
                if ("INT".equals(columnTypeName)) {
                    objMethod = clazz.getDeclaredMethod(methodName, Integer.class);
                    // getInt returns 0 for SQL NULL, so a NULL column reaches the setter as
                    // Integer 0.
                    objMethod.invoke(o, resultSet.getInt(columnName));
                }
                if ("VARCHAR".equals(columnTypeName)) {
                    objMethod = clazz.getDeclaredMethod(methodName, String.class);
                    objMethod.invoke(o, resultSet.getString(columnName));
                }
            }

        }
        return (T) o;
    }

    /**
     * 多行结果集封装至对象列表
     * @param type Result结果用户定义的类型
     * @param resultSet Result
     * @param metaData Result元数据
     * @param <T> 泛型
     * @return 结果集
     * @throws Exception 异常处理
     */
    @SuppressWarnings({"unchecked"})
    private <T> T getResultManyObjToList(Class<T> type, ResultSet resultSet, ResultSetMetaData metaData) throws Exception {
        // Uses the same per-row setter mapping as getResultOne, but appends each instance, so no
        // rows give an empty list instead of null.
        List<Object> list = new ArrayList<>();
        Class<?> clazz = Class.forName(type.getTypeName());
        //循坏遍历获取执行结果的字段
        while (resultSet.next()) {
            int columnCount = metaData.getColumnCount();
            //创建实体对象
            Object o = clazz.newInstance();
            //循环遍历匹配类型和字段名
            for (int i = 1; i <= columnCount; i++) {
                // 获取字段名
                String columnName = metaData.getColumnName(i);
                // 获取字段类型
                String columnTypeName = metaData.getColumnTypeName(i);
                //获取该字段对应的set方法名
                String methodName = "set" + columnName.toUpperCase().charAt(0) + columnName.substring(1);
                Method objMethod = null;
                if ("INT".equals(columnTypeName)) {
                    objMethod = clazz.getDeclaredMethod(methodName, Integer.class);
                    objMethod.invoke(o, resultSet.getInt(columnName));
                }
                if ("VARCHAR".equals(columnTypeName)) {
                    objMethod = clazz.getDeclaredMethod(methodName, String.class);
                    objMethod.invoke(o, resultSet.getString(columnName));
                }
            }
            list.add(o);
        }
        return (T) list;
    }

    @SuppressWarnings({"unchecked"})
    private <T> T getResultMany(Type type, ResultSet resultSet, ResultSetMetaData metaData) throws Exception {
        // resultList is only filled by the raw-type fallback below.
        List<Object> resultList = new ArrayList<>();
        // A declared List<User> is parameterized, and its first type argument decides the result.
        // Map or Object gives a list of maps; any other type gives a list of that class. A
        // parameterized argument such as Map<String, Object> counts as its raw class. A raw
        // return type skips this block and yields maps.
        if (type instanceof ParameterizedType){
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
            Type argument = actualTypeArguments[0];
            Class classType = (Class) (argument instanceof ParameterizedType ? ((ParameterizedType) argument).getRawType() : argument);
            if (classType == Map.class || classType == Object.class) {
                return convertResultToList(resultSet,metaData);
            }
            return (T) getResultManyObjToList(classType,resultSet,metaData);
        }
        // For a raw List return type, each row becomes a map exactly as in convertResultToList.
        while (resultSet.next()) {
            Map<String, Object> map = new HashMap<>(16);
            int columnCount = metaData.getColumnCount();
            for (int i = 1; i <= columnCount; i++) {
                // 获取字段名
                String columnName = metaData.getColumnName(i);
                // 获取字段类型
                String columnTypeName = metaData.getColumnTypeName(i);
                if ("INT".equals(columnTypeName)) {
                    map.put(columnName, resultSet.getInt(columnName));
                }
                if ("VARCHAR".equals(columnTypeName)) {
                    map.put(columnName, resultSet.getString(columnName));
                }
            }
            resultList.add(map);
        }
        return (T) resultList;
    }

    /**
     * 多行结果集转化为map列表
     * @param resultSet Result
     * @param metaData Result的元数据
     * @param <T> 泛型
     * @return 结果集
     * @throws Exception 异常处理
     */
    @SuppressWarnings({"unchecked"})
    private <T> T convertResultToList(ResultSet resultSet, ResultSetMetaData metaData) throws Exception {
        // The column count is only an initial capacity. The list grows to one map per row, and no
        // rows give an empty list.
        List<Map<String, Object>> list = new ArrayList<>(metaData.getColumnCount());
        while (resultSet.next()) {
            // Each row gets its own map, so rows stay separate, unlike in convertResultToMap.
            Map<String, Object> map = new HashMap<>(16);
            int columnCount = metaData.getColumnCount();
            for (int i = 1; i <= columnCount; i++) {
                // 获取字段名
                String columnName = metaData.getColumnName(i);
                // 获取字段类型
                String columnTypeName = metaData.getColumnTypeName(i);
                // INT values are stored as Integer and VARCHAR values as String under the column
                // name. Other column types are left out, so a row made only of such columns
                // becomes an empty map.
                if ("INT".equals(columnTypeName)) {
                    map.put(columnName, resultSet.getInt(columnName));
                }
                if ("VARCHAR".equals(columnTypeName)) {
                    map.put(columnName, resultSet.getString(columnName));
                }
            }
            list.add(map);
        }
        return (T) list;
    }

    /**
     * 单行结果转换成Map
     * @param resultSet Result
     * @param metaData Result的元数据
     * @param <T> 泛型
     * @return 结果集(Map)
     * @throws SQLException SQL异常
     */
    @SuppressWarnings({"unchecked"})
    private <T> T convertResultToMap(ResultSet resultSet, ResultSetMetaData metaData) throws SQLException {
        // One map is shared across all rows, so each row overwrites the same keys and the last
        // row's values remain. No rows give an empty map rather than null.
        Map<String, Object> map = new HashMap<>(16);
        while (resultSet.next()) {
            int columnCount = metaData.getColumnCount();
            for (int i = 1; i <= columnCount; i++) {
                // 获取字段名
                String columnName = metaData.getColumnName(i);
                // 获取字段类型
                String columnTypeName = metaData.getColumnTypeName(i);
                if ("INT".equals(columnTypeName)) {
                    map.put(columnName, resultSet.getInt(columnName));
                }
                if ("VARCHAR".equals(columnTypeName)) {
                    map.put(columnName, resultSet.getString(columnName));
                }
            }

        }
        return (T) map;
    }

    /**
     * 统计sql中占位符的数量
     * @param sql sql语句
     * @return count 占位符数量
     */
    private int getSqlCharCount(String sql) {
        if (!sql.contains(Const.SQL_WH)) {
            return 0;
        } else {
            int count = 0;
            // After each match the scan restarts one character past where that marker begins, so
            // each occurrence adds one to count.
            while (sql.contains(Const.SQL_WH)) {
                count++;
                sql = sql.substring(sql.indexOf(Const.SQL_WH) + 1);
            }
            return count;
        }
    }

    //===========================================================
    /**
     * 执行查询sql
     * @param declaredAnnotation 方法上的Select注解
     * @param method 被调用的方法
     * @param paramsList 方法参数值
     * @return 返回sql的结果集
     */
    public Object select(Annotation declaredAnnotation, Method method, List<Object> paramsList) {
        // The cast sits outside getResult's try block, so a wrong annotation type escapes as
        // ClassCastException without a rollback.
        Select annotation = (Select) declaredAnnotation;
        String sql = annotation.value();
        String selectType = annotation.selectType().getValue();
        // The generic return type keeps type arguments such as List<User>, which getResultMany
        // needs to choose between beans and maps.
        Type type = method.getGenericReturnType();
        Parameter[] parameters = method.getParameters();
        Connection connection = transaction.getConnection();
        Map<String, Object> sqlToMap = convertSqlAndPropertyIndexToMap(sql);
        Map<Integer, String> map = new HashMap<>(16);
        Map<Integer, Object> args = new HashMap<>(16);
        if (!sqlToMap.containsKey(Const.SQL_STRING)) {
            throw new GlobalException(method.getName() + " 该方法上缺少对应sql或sql不正确！");
        } else {
            // Parameter j pairs with paramsList.get(j), and its @Param value must name a
            // placeholder that is still in sqlToMap. Because remove consumes the name, a second
            // parameter naming the same placeholder fails the check.
            for (int j = 0; j < parameters.length; j++) {
                Parameter parameter = parameters[j];
                Param param = parameter.getAnnotation(Param.class);
                if (param == null || (!sqlToMap.isEmpty() && !sqlToMap.containsKey(param.value()))) {
                    throw new GlobalException(method.getName() + " 方法参数缺少对应的注解或者与占位符属性不匹配！");
                }
                Class<?> parameterType = parameter.getType();
                // index is the placeholder's zero-based position; a name at the second marker
                // gives 1. Both args and map are keyed by this position so that getResult can bind
                // by position.
                Integer index = (Integer) sqlToMap.remove(param.value());
                args.put(index, paramsList.get(j));
                // Only String and Integer (or int) parameters get a type entry. Parameters of other
                // types leave their placeholder unbound in getResult.
                if (parameterType == String.class) {
                    map.put(index,"String");
                }
                if (parameterType == Integer.class || parameterType == int.class){
                    map.put(index,"Integer");
                }
            }
            Object res = getResult(Const.TYPE_SELECT, type, connection, args, (String) sqlToMap.get(Const.SQL_STRING), map,selectType);
            // A failing statement throws from getResult after its rollback, so this commit runs
            // only after success.
            if (!transaction.isAutoCommit()) transaction.commit();
            return res;
        }
    }

    /**
     * Binds parameters exactly as select does and returns the affected row count shaped by
     * getResultForUpdate.
     */
    public Object delete(Annotation declaredAnnotation, Method method, List<Object> paramsList) {
        Delete annotation = (Delete) declaredAnnotation;
        String sql = annotation.value();
        Type type = method.getGenericReturnType();
        Parameter[] parameters = method.getParameters();
        Connection connection = transaction.getConnection();
        Map<String, Object> sqlToMap = convertSqlAndPropertyIndexToMap(sql);
        Map<Integer, String> map = new HashMap<>(16);
        Map<Integer, Object> args = new HashMap<>(16);
        if (!sqlToMap.containsKey(Const.SQL_STRING)) {
            throw new GlobalException(method.getName() + " 该方法上缺少对应sql或sql不正确！");
        } else {
            for (int j = 0; j < parameters.length; j++) {
                Parameter parameter = parameters[j];
                Param param = parameter.getAnnotation(Param.class);
                if (param == null || (!sqlToMap.isEmpty() && !sqlToMap.containsKey(param.value()))) {
                    throw new GlobalException(method.getName() + " 方法参数缺少对应的注解或者与占位符属性不匹配！");
                }
                Class<?> parameterType = parameter.getType();
                Integer charIndex = (Integer) sqlToMap.remove(param.value());
                args.put(charIndex, paramsList.get(j));
                if (parameterType == String.class) {
                    map.put(charIndex,"String");
                }
                if (parameterType == Integer.class || parameterType == int.class){
                    map.put(charIndex,"Integer");
                }
            }

            Object res = getResult(Const.TYPE_DELETE, type, connection, args, (String) sqlToMap.get(Const.SQL_STRING), map,null);
            // Runs only after getResult has returned normally, because a failure has already been
            // rolled back and thrown.
            isCommit();
            return res;
        }

    }

    /**
     * Same flow as delete, with the update type tag.
     */
    public Object update(Annotation declaredAnnotation, Method method, List<Object> paramsList) {
        Update annotation = (Update) declaredAnnotation;
        String sql = annotation.value();
        Type type = method.getGenericReturnType();
        Parameter[] parameters = method.getParameters();
        Connection connection = transaction.getConnection();
        Map<String, Object> sqlToMap = convertSqlAndPropertyIndexToMap(sql);
        Map<Integer, String> map = new HashMap<>(16);
        Map<Integer, Object> args = new HashMap<>(16);
        if (!sqlToMap.containsKey(Const.SQL_STRING)) {
            throw new GlobalException(method.getName() + " 该方法上缺少对应sql或sql不正确！");
        } else {
            for (int j = 0; j < parameters.length; j++) {
                Parameter parameter = parameters[j];
                Param param = parameter.getAnnotation(Param.class);
                if (param == null || (!sqlToMap.isEmpty() && !sqlToMap.containsKey(param.value()))) {
                    throw new GlobalException(method.getName() + " 方法参数缺少对应的注解或者与占位符属性不匹配！");
                }
                Class<?> parameterType = parameter.getType();
                Integer charIndex = (Integer) sqlToMap.remove(param.value());
                args.put(charIndex, paramsList.get(j));
                if (parameterType == String.class) {
                    map.put(charIndex,"String");
                }
                if (parameterType == Integer.class || parameterType == int.class){
                    map.put(charIndex,"Integer");
                }
            }
            Object res = getResult(Const.TYPE_UPDATE, type, connection, args, (String) sqlToMap.get(Const.SQL_STRING), map,null);
            isCommit();
            return res;
        }
    }



    /**
     * Same flow as delete, with the create type tag.
     */
    public Object create(Annotation declaredAnnotation, Method method, List<Object> paramsList) {
        Create annotation = (Create) declaredAnnotation;
        String sql = annotation.value();
        Type type = method.getGenericReturnType();
        Parameter[] parameters = method.getParameters();
        Connection connection = transaction.getConnection();
        Map<String, Object> sqlToMap = convertSqlAndPropertyIndexToMap(sql);
        Map<Integer, String> map = new HashMap<>(16);
        Map<Integer, Object> args = new HashMap<>(16);
        if (!sqlToMap.containsKey(Const.SQL_STRING)) {
            throw new GlobalException(method.getName() + " 该方法上缺少对应sql或sql不正确！");
        } else {
            for (int j = 0; j < parameters.length; j++) {
                Parameter parameter = parameters[j];
                Param param = parameter.getAnnotation(Param.class);
                if (param == null || (!sqlToMap.isEmpty() && !sqlToMap.containsKey(param.value()))) {
                    throw new GlobalException(method.getName() + " 方法参数缺少对应的注解或者与占位符属性不匹配！");
                }
                Class<?> parameterType = parameter.getType();
                Integer charIndex = (Integer) sqlToMap.remove(param.value());
                args.put(charIndex, paramsList.get(j));
                if (parameterType == String.class) {
                    map.put(charIndex,"String");
                }
                if (parameterType == Integer.class || parameterType == int.class){
                    map.put(charIndex,"Integer");
                }

            }
            Object res = getResult(Const.TYPE_CREATE, type, connection, args, (String) sqlToMap.get(Const.SQL_STRING), map,null);
            isCommit();
            return res;
        }
    }

    /**
     * 事务的提交
     */
    private void isCommit() {
        // Acts only when isAutoCommit reports false; otherwise this call does nothing.
        if (!transaction.isAutoCommit()) {
            transaction.commit();
        }
    }

    /**
     * 事务的回滚
     */
    private void isRollback() {
        // Called from getResult's catch block for any failure, including an unsupported return
        // type after a write has already executed.
        if (!transaction.isAutoCommit()) {
            transaction.rollback();
        }
    }
}
