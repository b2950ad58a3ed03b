/*
 * Declares the example user-table operations as annotated methods; the return type decides the
 * result shape: an int count, one row as a User or a Map, or many rows as a List of either.
 */
package com.privivex.example;

import com.privivex.annotation.Create;
import com.privivex.annotation.Delete;
import com.privivex.annotation.Param;
import com.privivex.annotation.Repository;
import com.privivex.annotation.Select;
import com.privivex.annotation.Update;
import com.privivex.common.SelectType;

import java.util.List;
import java.util.Map;

/**
 * 示例 Mapper：configuration.xml 的 mappers 中列出
 */
@Repository
public interface UserMapper {

    @Create("insert into user(name) values(#{name})")
    int add(@Param("name") String name);

    @Select(value = "select id, name from user where id = #{id}", selectType = SelectType.SELECT_ONE)
    User findById(@Param("id") Integer id);

    @Select(value = "select id, name from user where id = #{id}", selectType = SelectType.SELECT_ONE)
    Map findMapById(@Param("id") Integer id);

    @Select("select id, name from user order by id")
    List<User> findAll();

    @Select("select id, name from user order by id")
    List<Map> findAllMaps();

    @Update("update user set name = #{name} where id = #{id}")
    int rename(@Param("id") Integer id, @Param("name") String name);

    /**
     * Returns 0 when no row has this id.
     */
    @Delete("delete from user where id = #{id}")
    int remove(@Param("id") int id);
}
