/*
 * Shared base of the v3 beans, holding an id and an index used for display order.
 */
package com.torvidor.laikanxing.bean.base.v3;

public class BaseBean {

    protected long id;
    /** 这个主要用在前端的某些地方要显示数字排序时，用这个值来判断具体应该排在第几个 **/
    private long index;

    @Override
    public boolean equals(Object obj) {
        // Equality is decided through getId() alone and ignores index, so a subclass that
        // overrides getId is compared by its own id field.
        BaseBean myBean = (BaseBean) obj;
        return myBean.getId() == getId();
    }

    public long getId() {
        return id;
    }

    public long getIndex() {
        return index;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIndex(long index) {
        this.index = index;
    }
}
