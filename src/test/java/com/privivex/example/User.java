/*
 * Plain bean that mappers fill from the id and name columns; getName supplies #{name} for
 * session.insert, and toString formats the Example output.
 */
package com.privivex.example;

/**
 * 示例实体：对应 user 表
 */
public class User {

    private Integer id;

    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "User{id=" + id + ", name=" + name + '}';
    }
}
