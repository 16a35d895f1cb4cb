/*
 * One drop-down menu entry, holding just its display name.
 */
package com.ixnoza.widget.dropdownmenu;

/**
 * 下拉菜单的一项
 */
public class DropBean {
    private String name;

    public DropBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
