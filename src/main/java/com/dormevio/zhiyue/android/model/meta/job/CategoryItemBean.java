/*
 * A job category that can nest child categories of the same type, forming a two-level parent and
 * child tree. Type and children play no part in equality, so two nodes with different children
 * still compare equal.
 */
package com.dormevio.zhiyue.android.model.meta.job;

import java.util.List;
import java.util.Objects;

/** A job category; parents carry their children. Two are equal when id and name are. */
public class CategoryItemBean implements java.io.Serializable {
    private String categoryId;
    private String name;
    private int type;
    private List<CategoryItemBean> children;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<CategoryItemBean> getChildren() {
        return children;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals treats two null ids, or two null names, as equal. The instanceof check
        // rejects null and accepts subclasses.
        return o instanceof CategoryItemBean && Objects.equals(categoryId, ((CategoryItemBean) o).categoryId)
                && Objects.equals(name, ((CategoryItemBean) o).name);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal categories always share a hash code
        // in sets and maps.
        return Objects.hash(categoryId, name);
    }
}
