/*
 * Entity with only a nullable Long primary key and plain accessors.
 */
package com.dorderex.lookstars.dao;

/**
 * 只有主键的表实体：项目里还没有代码存取这些表的其他列。
 */
public class KeyOnlyBean {

    private Long id;//表主键ID

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
